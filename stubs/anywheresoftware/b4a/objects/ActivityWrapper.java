// Stands in for ActivityWrapper of the B4A core library: the activity's own panel, into which
// layout files are loaded.
package anywheresoftware.b4a.objects;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ActivityWrapper extends ViewWrapper<BALayout> {
    public ActivityWrapper(BA ba, String eventName) {
        setObject(ba.vg);
    }

    // There is no B4A shell here.
    public void reinitializeForShell(BA ba, String eventName) {
    }

    // Inflates res/layout/<name>.xml. Each view with an id becomes the object of the activity's
    // wrapper _<id>, and its clicks raise <id>_click.
    public void LoadLayout(String layoutFile, BA ba) throws Exception {
        // This stub inflates an XML layout resource; B4A's LoadLayout reads a designer .bal file
        // from the assets instead.
        LayoutInflater.from(ba.context).inflate(ba.context.getResources().getIdentifier(layoutFile, "layout", ba.context.getPackageName()), ba.vg, true);
        bind(ba, ba.vg);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void bind(BA ba, ViewGroup parent) throws Exception {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (view.getId() != View.NO_ID) {
                String name = view.getResources().getResourceEntryName(view.getId());
                ((ViewWrapper) ba.activity.getClass().getField("_" + name).get(ba.activity)).setObject(view);
                if (ba.subExists(name + "_click"))
                    view.setOnClickListener(v -> ba.raiseEventFromUI(v, name + "_click"));
            }
            if (view instanceof ViewGroup)
                bind(ba, (ViewGroup) view);
        }
    }
}
