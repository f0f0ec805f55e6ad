// Stands in for B4AActivity of the B4A core library: what the runtime asks of a B4A activity.
package anywheresoftware.b4a;

public interface B4AActivity {
    void addMenuItem(B4AMenuItem item);
}
