// Stands in for Msgbox of the B4A core library, which closes open message boxes when an activity
// pauses. This app opens no message box, so there is nothing to close.
package anywheresoftware.b4a;

public class Msgbox {
    public static boolean isDismissing;

    public static void dismiss(boolean force) {
    }
}
