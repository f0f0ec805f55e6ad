// Stands in for RuntimePermissions of B4A's RuntimePermissions library.
package anywheresoftware.b4a.objects;

import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
    // A granted permission raises activity_permissionresult (permission, true) at once, through
    // the handler; otherwise the current activity asks the user, and its
    // onRequestPermissionsResult raises the event.
    public void CheckAndRequest(BA ba, String permission) {
        // Calls the API 23 checkSelfPermission directly, where B4A's library also serves older
        // Android.
        if (BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)
            ba.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", false, new Object[]{permission, true});
        else
            ba.sharedProcessBA.activityBA.get().activity.requestPermissions(new String[]{permission}, 1);
    }
}
