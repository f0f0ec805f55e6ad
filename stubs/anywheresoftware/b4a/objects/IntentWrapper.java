// Stands in for IntentWrapper of the B4A core library: an Intent.
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import anywheresoftware.b4a.AbsObjectWrapper;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
    // An empty uri gives an intent without data.
    public void Initialize(String action, String uri) {
        setObject(new Intent(action, uri.isEmpty() ? null : Uri.parse(uri)));
    }

    public void SetType(String type) {
        getObject().setType(type);
    }

    // The app passes Parcelables only (a content Uri).
    public void PutExtra(String name, Object value) {
        // Casts to Parcelable, so a String throws, unlike B4A, which accepts strings.
        getObject().putExtra(name, (Parcelable) value);
    }

    public void setFlags(int flags) {
        getObject().setFlags(flags);
    }
}
