// Stands in for PanelWrapper of the B4A core library: a Panel.
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;

/**
 * Has no members of its own, unlike B4A's Panel with AddView.
 */
public class PanelWrapper extends ViewWrapper<ViewGroup> {
}
