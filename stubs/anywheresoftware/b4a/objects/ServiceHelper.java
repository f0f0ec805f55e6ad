// Stands in for ServiceHelper of the B4A core library: the starter service runs before any
// activity of the app.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
    public static class StarterHelper {
        private static boolean starterCreated;
        private static Runnable waitingForStarter;

        // True when the starter service already runs. Else it is started, and whenReady is
        // posted once it has been created.
        public static boolean startFromActivity(Activity activity, BA ba, Runnable whenReady, boolean fromBackground) {
            if (starterCreated)
                return true;
            waitingForStarter = whenReady;
            activity.startService(new Intent().setClassName(activity, activity.getPackageName() + ".starter"));
            return false;
        }

        public static void onStarterCreated() {
            starterCreated = true;
            if (waitingForStarter != null)
                BA.handler.post(waitingForStarter);
            waitingForStarter = null;
        }
    }
}
