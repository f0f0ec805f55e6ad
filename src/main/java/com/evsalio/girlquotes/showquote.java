/*
 * Shows one quote from the starter's database on a full-screen page, with its text shifted
 * character by character before display. The user can cycle the text colour, typeface, text size
 * and background image, and can save or share the quote panel as a PNG. Startup runs in stages:
 * onCreate builds the process BA once and a BALayout, WaitForLayout polls until that layout has a
 * width, and afterFirstLayout then raises globals, activity_create and activity_resume, which
 * route to the static underscore methods. Those methods reach views and the cursor through
 * mostCurrent, and keep the user's choices (colour step, font index, image number) in the starter,
 * so they outlast this activity. Save and share run as resumable subs that wait for the storage
 * permission result raised by onRequestPermissionsResult before they draw the panel into a bitmap.
 */
package com.evsalio.girlquotes;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implements B4AActivity so the framework can add menu items and drive events. Most logic is
 * static and reaches the live instance through mostCurrent, so static code that runs while no
 * instance is current cannot use the views.
 */
public class showquote extends Activity implements B4AActivity {
    /**
     * The instance whose views the static event methods use. It is set in onCreate and onResume
     * and cleared in onPause unless dontPause is set. afterFirstLayout, ResumeMessage and onPause
     * compare it against the running instance to ignore stale ones.
     */
    public static showquote mostCurrent;
    /**
     * When true, onPause still raises activity_pause, but it keeps mostCurrent and does not mark
     * the process paused.
     */
    public static boolean dontPause;
    /**
     * Set by WaitForLayout once the layout has been measured. Each onCreate resets it to false, so
     * a new instance waits for its own layout.
     */
    static boolean afterFirstLayout;
    /**
     * Passed as the firsttime flag of activity_create and cleared right after, so only the first
     * creation in the process sees true.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    BALayout layout;
    /**
     * Created once per process in onCreate and reused by later instances. It dispatches events to
     * the static underscore methods registered by loadHtSubs.
     */
    public static BA processBA;
    /**
     * Per-instance BA tied to the layout. It stays null until afterFirstLayout, which lets
     * onResume tell a first creation apart from a later resume.
     */
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Filled by addMenuItem and turned into real menu entries in onCreateOptionsMenu.
     */
    ArrayList<B4AMenuItem> menuItems;
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = false;
    /**
     * Weak handle to a paused, unfinished instance, so the next onCreate can finish it. onDestroy
     * clears it.
     */
    public static WeakReference<Activity> previousOne;

    /**
     * Last row index of the cursor opened by _loadquote: the row count minus one, so 0 for one row
     * and -1 for an empty result.
     */
    public static int _maxindex = 0;
    /**
     * Row the cursor sits on; _loadquote resets it to 0.
     */
    public static int _currentindex = 0;
    /**
     * Asset name last chosen by the gallery button, such as m7.jpg.
     */
    public static String _currentimagename = "";
    public Common __c = null;
    /**
     * Holds the rows for the current quote ID; _loadquotetext reads column Quote from its current
     * position.
     */
    public SQL.CursorWrapper _cursor = null;
    /**
     * Used by save and share to request WRITE_EXTERNAL_STORAGE.
     */
    public RuntimePermissions _permission = null;
    public LabelWrapper _lbl_quote = null;
    public PanelWrapper _pnl_quote = null;
    public ImageViewWrapper _img_quote = null;
    public PanelWrapper _pnl_top = null;
    public ImageViewWrapper _img_back = null;
    public LabelWrapper _lbl_heading = null;
    public ImageViewWrapper _img_save = null;
    public ImageViewWrapper _img_gallery = null;
    public ImageViewWrapper _img_color = null;
    public ImageViewWrapper _img_font = null;
    public ImageViewWrapper _img_share = null;
    public PanelWrapper _pnl_bottom = null;
    public ImageViewWrapper _img_fontsize = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public dbutils _dbutils = null;
    public launch _launch = null;
    public showcard _showcard = null;
    public showcategory _showcategory = null;
    /**
     * Shared state read and written here: heading, quote ID, database, typefaces, colour step,
     * font index, image number, the shift value and the file provider used by sharing.
     */
    public starter _starter = null;
    public xuiviewsutils _xuiviewsutils = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so WaitForLayout and the framework treat this instance as current.
        mostCurrent = this;
        // The first instance in the process builds processBA and records the screen density. Later
        // instances instead finish a leftover instance recorded by onPause, so the older copy does
        // not stay open.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "com.evsalio.girlquotes", "com.evsalio.girlquotes.showquote");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (showquote).");
                previous.finish();
            }
        }
        // The process stays marked paused until afterFirstLayout has raised create and resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // no title bar, full screen
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // requestFeature above must come before setContentView below, or Android rejects the
        // window feature.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Clears the old activity BA, so events cannot reach a previous instance's views until
        // afterFirstLayout stores the new one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // Starts the starter service first. The first layout poll is posted here only when this
        // call returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false))
            BA.handler.postDelayed(waitForLayout, 5L);
    }

    private void afterFirstLayout() {
        // Runs once the layout has a size. If a newer instance is already current, this one does
        // nothing.
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "com.evsalio.girlquotes", "com.evsalio.girlquotes.showquote");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view ID numbering for the views this instance is about to load.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "com.evsalio.girlquotes.showquote", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals are set up through main, found by reflection from the package name. Any
        // failure is rethrown unchecked and stops creation.
        initializeProcessGlobals();
        // Raises globals, which reaches _globals. That replaces every view wrapper and the cursor
        // with fresh ones before activity_create loads the layout into them.
        initializeGlobals();

        BA.LogInfo("** Activity (showquote) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // activity_create may have started another activity that became current; if so, the resume
        // step is skipped.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (showquote) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists from API 11. It is called by reflection so
        // onCreateOptionsMenu reruns and picks up menu items added during create.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void initializeProcessGlobals() {
        try {
            // Invokes main's static initializeProcessGlobals with no arguments. Any reflection
            // failure, including a missing class or method, ends up as the RuntimeException below.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String _activity_create(boolean _firsttime) throws Exception {
        // Order matters: the layout must be loaded before _layoutviews reads view heights, and
        // _loadquote must open the cursor before _loadquotetext reads it.
        mostCurrent._activity.LoadLayout("showquote", mostCurrent.activityBA);
        _layoutviews();
        mostCurrent._lbl_heading.setTypeface(mostCurrent._starter._defaulttypeface.getObject());
        mostCurrent._lbl_heading.setText(BA.ObjectToCharSequence(mostCurrent._starter._heading));
        _loadquote(mostCurrent._starter._heading, mostCurrent._starter._quoteid);
        // _loadquote has already set the quote text, so this sets the same text again.
        _loadquotetext();
        return "";
    }

    public static String _activity_pause(boolean _userclosed) throws Exception {
        // Nothing is saved on pause; the selected quote lives in the starter.
        return "";
    }

    public static String _activity_resume() throws Exception {
        // Re-reads the heading and quote ID from the starter, so a quote chosen elsewhere shows
        // when this activity returns to the front. The label's colour, font and size are left as
        // they were.
        mostCurrent._lbl_heading.setText(BA.ObjectToCharSequence(mostCurrent._starter._heading));
        _loadquote(mostCurrent._starter._heading, mostCurrent._starter._quoteid);
        return "";
    }

    // Shifts the code of every character by the given offset.
    public static String _shiftchars(String _txt, int _offset) throws Exception {
        // Example: "abc" with offset 1 gives "bcd", and offset -1 turns it back. An empty string
        // makes limit -1, skips the loop and returns "".
        String _outtxt = "";
        final int limit = _txt.length() - 1;
        for (int _i = 0; _i <= limit; _i++) {
            _outtxt = _outtxt + BA.ObjectToString(Common.Chr(Common.Asc(_txt.charAt(_i)) + _offset));
        }
        return _outtxt;
    }

    public static String _layoutviews() throws Exception {
        // Places every view as a fraction of the activity size. Worked example for a 1000 x 2000
        // activity: marginy = 2000 - 1840 = 160, marginx = 1000 - 960 = 40, buttonsize = 1000 / 14
        // = 71, finalwidth = 1000 - 200 = 800.
        int _marginy = 0;
        int _marginx = 0;
        int _buttonsize = 0;
        int _finalwidth = 0;
        int _finalheight = 0;
        _marginy = (int) (mostCurrent._activity.getHeight() - Common.PerYToCurrent(92.0F, mostCurrent.activityBA));
        _marginx = (int) (mostCurrent._activity.getWidth() - Common.PerXToCurrent(96.0F, mostCurrent.activityBA));
        _buttonsize = (int) (mostCurrent._activity.getWidth() / (double) 14);
        _finalwidth = (int) (mostCurrent._activity.getWidth() - Common.PerXToCurrent(20.0F, mostCurrent.activityBA));
        // Uses the pnl_top and pnl_bottom heights as loaded from the layout file, because both
        // panels are only resized further down.
        _finalheight = mostCurrent._activity.getHeight() - mostCurrent._pnl_top.getHeight() - mostCurrent._pnl_bottom.getHeight();
        // The top bar takes 10% of the height: 2000 - 1800 = 200 in the example.
        mostCurrent._pnl_top.SetLayout(0, 0, mostCurrent._activity.getWidth(), (int) (mostCurrent._activity.getHeight() - Common.PerYToCurrent(90.0F, mostCurrent.activityBA)));
        // The back button goes at 10% of the width and 3% of the height, which is 100, 60 in the
        // example.
        mostCurrent._img_back.SetLayout((int) (mostCurrent._activity.getWidth() - Common.PerXToCurrent(90.0F, mostCurrent.activityBA)), (int) (mostCurrent._activity.getHeight() - Common.PerYToCurrent(97.0F, mostCurrent.activityBA)), _buttonsize, _buttonsize);
        // The heading goes at 25% of the width and 2% of the height, half the width wide and a
        // tenth of the width tall: 250, 40, 500, 100.
        mostCurrent._lbl_heading.SetLayout((int) (mostCurrent._activity.getWidth() - Common.PerXToCurrent(75.0F, mostCurrent.activityBA)), (int) (mostCurrent._activity.getHeight() - Common.PerYToCurrent(98.0F, mostCurrent.activityBA)), (int) (mostCurrent._activity.getWidth() / (double) 2), (int) (mostCurrent._activity.getWidth() / (double) 10));
        // The quote panel fills the space between equal top and bottom margins: y 160 and height
        // 2000 - 320 = 1680 in the example.
        mostCurrent._pnl_quote.SetLayout(0, _marginy, mostCurrent._activity.getWidth(), mostCurrent._activity.getHeight() - _marginy * 2);
        // The background image fills the quote panel, reading the height set on the line above.
        mostCurrent._img_quote.SetLayout(0, 0, mostCurrent._activity.getWidth(), mostCurrent._pnl_quote.getHeight());
        // x is 10% of the width. y is half the height minus half of finalheight minus marginy;
        // with finalheight 1600 that gives 1000 - 800 - 160 = 40.
        mostCurrent._lbl_quote.SetLayout((int) ((mostCurrent._activity.getWidth() - Common.PerXToCurrent(90.0F, mostCurrent.activityBA))), (int) ((mostCurrent._activity.getHeight() / (double) 2 - _finalheight / (double) 2 - _marginy)), _finalwidth, _finalheight);
        // The bottom bar takes the last marginy pixels: y 1840 and height 160 in the example.
        mostCurrent._pnl_bottom.SetLayout(0, mostCurrent._activity.getHeight() - _marginy, mostCurrent._activity.getWidth(), _marginy);
        // Five buttons are right-aligned at steps of buttonsize + marginx, which is 111 in the
        // example. That gives x values 445, 556, 667, 778 and 889 for font size, colour, gallery,
        // font and share. Each y centres the button on 4% of the height: 80 - 35.5, truncated to
        // 44.
        mostCurrent._img_fontsize.SetLayout(mostCurrent._activity.getWidth() - (5 * _buttonsize) - (5 * _marginx), (int) (mostCurrent._activity.getHeight() - Common.PerYToCurrent(96.0F, mostCurrent.activityBA) - _buttonsize / (double) 2), _buttonsize, _buttonsize);
        mostCurrent._img_color.SetLayout(mostCurrent._activity.getWidth() - (4 * _buttonsize) - (4 * _marginx), (int) (mostCurrent._activity.getHeight() - Common.PerYToCurrent(96.0F, mostCurrent.activityBA) - _buttonsize / (double) 2), _buttonsize, _buttonsize);
        mostCurrent._img_gallery.SetLayout(mostCurrent._activity.getWidth() - (3 * _buttonsize) - (3 * _marginx), (int) (mostCurrent._activity.getHeight() - Common.PerYToCurrent(96.0F, mostCurrent.activityBA) - _buttonsize / (double) 2), _buttonsize, _buttonsize);
        mostCurrent._img_font.SetLayout(mostCurrent._activity.getWidth() - (2 * _buttonsize) - (2 * _marginx), (int) (mostCurrent._activity.getHeight() - Common.PerYToCurrent(96.0F, mostCurrent.activityBA) - _buttonsize / (double) 2), _buttonsize, _buttonsize);
        mostCurrent._img_share.SetLayout(mostCurrent._activity.getWidth() - (1 * _buttonsize) - (1 * _marginx), (int) (mostCurrent._activity.getHeight() - Common.PerYToCurrent(96.0F, mostCurrent.activityBA) - _buttonsize / (double) 2), _buttonsize, _buttonsize);
        // The save button sits at the left, at 5% of the width (50 in the example), on the same
        // row as the other buttons.
        mostCurrent._img_save.SetLayout((int) (mostCurrent._activity.getWidth() - Common.PerXToCurrent(95.0F, mostCurrent.activityBA)), (int) (mostCurrent._activity.getHeight() - Common.PerYToCurrent(96.0F, mostCurrent.activityBA) - _buttonsize / (double) 2), _buttonsize, _buttonsize);
        return "";
    }

    public static String _loadquotetext() throws Exception {
        // Reads column Quote at the cursor's current row and shifts each character by the
        // starter's _db_pass before showing it. The cursor must be positioned on a valid row.
        mostCurrent._lbl_quote.setText(BA.ObjectToCharSequence(_shiftchars(mostCurrent._cursor.GetString("Quote"), mostCurrent._starter._db_pass)));
        return "";
    }

    public static String _globals() throws Exception {
        // Reached through the globals event before activity_create. It replaces the views, cursor
        // and permission object with new wrappers and resets the indexes and the image name, so
        // nothing carries over from an earlier instance.
        mostCurrent._cursor = new SQL.CursorWrapper();
        _maxindex = 0;
        _currentindex = 0;
        mostCurrent._permission = new RuntimePermissions();
        mostCurrent._lbl_quote = new LabelWrapper();
        mostCurrent._pnl_quote = new PanelWrapper();
        mostCurrent._img_quote = new ImageViewWrapper();
        mostCurrent._pnl_top = new PanelWrapper();
        mostCurrent._img_back = new ImageViewWrapper();
        mostCurrent._lbl_heading = new LabelWrapper();
        mostCurrent._img_save = new ImageViewWrapper();
        mostCurrent._img_gallery = new ImageViewWrapper();
        mostCurrent._img_color = new ImageViewWrapper();
        mostCurrent._img_font = new ImageViewWrapper();
        mostCurrent._img_share = new ImageViewWrapper();
        mostCurrent._pnl_bottom = new PanelWrapper();
        _currentimagename = "";
        mostCurrent._img_fontsize = new ImageViewWrapper();
        return "";
    }

    public static String _img_back_click() throws Exception {
        // Returns to the card screen by starting showcard by name rather than by finishing this
        // activity.
        Common.StartActivity(processBA, "showcard");
        return "";
    }

    public static String _img_color_click() throws Exception {
        // _starter._colorstep keeps its value between clicks and across activity instances.
        // It runs from 1 to 10 here.
        mostCurrent._starter._colorstep = mostCurrent._starter._colorstep + 1;
        // switchObjectToInt returns the position of the step in the list 1 to 10, so step 1 maps
        // to case 0 (black) and step 10 to case 9 (white). When the increment reaches 11, the step
        // is set to 0 and the method calls itself once. That call raises the step to 1 and applies
        // black, so the click after white gives black.
        if (mostCurrent._starter._colorstep < 11) {
            switch (BA.switchObjectToInt(mostCurrent._starter._colorstep, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10)) {
                case 0:
                    mostCurrent._lbl_quote.setTextColor(Common.Colors.Black);
                    break;
                case 1:
                    mostCurrent._lbl_quote.setTextColor(Common.Colors.ARGB(255, 0, 51, 20));
                    break;
                case 2:
                    mostCurrent._lbl_quote.setTextColor(Common.Colors.ARGB(255, 255, 0, 42));
                    break;
                case 3:
                    mostCurrent._lbl_quote.setTextColor(Common.Colors.ARGB(255, 38, 38, 38));
                    break;
                case 4:
                    mostCurrent._lbl_quote.setTextColor(Common.Colors.Gray);
                    break;
                case 5:
                    mostCurrent._lbl_quote.setTextColor(Common.Colors.ARGB(255, 6, 22, 127));
                    break;
                case 6:
                    mostCurrent._lbl_quote.setTextColor(Common.Colors.ARGB(255, 25, 0, 61));
                    break;
                case 7:
                    mostCurrent._lbl_quote.setTextColor(Common.Colors.ARGB(255, 142, 0, 178));
                    break;
                case 8:
                    mostCurrent._lbl_quote.setTextColor(Common.Colors.ARGB(255, 102, 0, 17));
                    break;
                case 9:
                    mostCurrent._lbl_quote.setTextColor(Common.Colors.White);
                    break;
            }
        } else {
            mostCurrent._starter._colorstep = 0;
            _img_color_click();
        }
        return "";
    }

    public static String _img_font_click() throws Exception {
        // _starter._fontindex indexes _starter._typefaces and takes values 0 to 9 here, so that
        // array needs at least ten entries.
        if (mostCurrent._starter._fontindex < 10) {
            mostCurrent._lbl_quote.setTypeface(mostCurrent._starter._typefaces[mostCurrent._starter._fontindex].getObject());
            mostCurrent._starter._fontindex = mostCurrent._starter._fontindex + 1;
        } else {
            mostCurrent._starter._fontindex = 0;
            mostCurrent._lbl_quote.setTypeface(mostCurrent._starter._typefaces[mostCurrent._starter._fontindex].getObject());
        }
        return "";
    }

    public static String _img_fontsize_click() throws Exception {
        // The size grows by 2 per click, and any value of 42 or more drops back to 18. From 18 the
        // sizes run 20, 22 and so on up to 40; then 42 becomes 18.
        mostCurrent._lbl_quote.setTextSize(mostCurrent._lbl_quote.getTextSize() + 2);
        if (mostCurrent._lbl_quote.getTextSize() >= 42) {
            mostCurrent._lbl_quote.setTextSize(18);
        }
        return "";
    }

    public static String _img_gallery_click() throws Exception {
        // _starter._imagenumber selects the assets m1.jpg to m52.jpg, wrapping from 52 back to 1.
        // The value lives in the starter, so it carries over between instances.
        mostCurrent._starter._imagenumber = mostCurrent._starter._imagenumber + 1;
        // 52 becomes 53 here and wraps to 1, giving m1.jpg.
        if (mostCurrent._starter._imagenumber > 52) {
            mostCurrent._starter._imagenumber = 1;
        }
        _currentimagename = "m" + BA.NumberToString(mostCurrent._starter._imagenumber) + ".jpg";
        // Loads the asset scaled to the quote panel's current size with its aspect ratio kept, so
        // the panel must already be laid out.
        mostCurrent._img_quote.setBitmap(Common.LoadBitmapResize(Common.File.getDirAssets(), _currentimagename, mostCurrent._pnl_quote.getWidth(), mostCurrent._pnl_quote.getHeight(), true).getObject());
        return "";
    }

    public static void _img_save_click() throws Exception {
        // Runs the save state machine synchronously up to the permission request, then returns
        // while that request is pending.
        ResumableSub_img_Save_Click rsub = new ResumableSub_img_Save_Click(null);
        rsub.resume(processBA, null);
    }

    /**
     * Save flow as a state machine. State 0 requests the permission and waits; state 7 receives
     * the (permission, granted) pair; state 1 branches on granted to 3 (screenshot) or 5 (toast);
     * both go to 6, and -1 ends. Each break re-enters the loop with the new state, and each return
     * gives up control.
     */
    public static class ResumableSub_img_Save_Click extends BA.ResumableSub {
        public ResumableSub_img_Save_Click(showquote parent) {
            this.parent = parent;
        }

        showquote parent;
        /**
         * Taken from result[0] and result[1] of the activity_permissionresult event.
         */
        String _permission = "";
        boolean _result = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        Common.LogImpl("25898241", "Saving", 0);
                        // CheckAndRequest leads to activity_permissionresult once the permission
                        // is known. WaitFor makes that event resume this object rather than only
                        // calling the empty handler.
                        mostCurrent._permission.CheckAndRequest(processBA, "android.permission.WRITE_EXTERNAL_STORAGE");
                        Common.WaitFor("activity_permissionresult", processBA, this, null);
                        // State 7 is set after WaitFor, so the resumed call lands on the unpacking
                        // step.
                        this.state = 7;
                        return;

                    case 7:
                        this.state = 1;
                        _permission = (String) result[0];
                        // The result order matches what onRequestPermissionsResult passes: name
                        // first, granted flag second.
                        _result = (Boolean) result[1];
                        break;

                    case 1:
                        this.state = 6;
                        if (_result) {
                            this.state = 3;
                        } else {
                            this.state = 5;
                        }
                        break;

                    case 3:
                        this.state = 6;
                        // The file name is Quote plus a number from Rnd, for example Quote4821.
                        // _takescreenshot runs on as its own resumable sub, and this one does not
                        // wait for it.
                        _takescreenshot(mostCurrent._pnl_quote, "Quote" + BA.NumberToString(Common.Rnd(1, 100000)));
                        break;

                    case 5:
                        this.state = 6;
                        Common.ToastMessageShow(BA.ObjectToCharSequence("Error saving to Gallery"), Common.False);
                        break;

                    case 6:
                        this.state = -1;
                        break;
                }
            }
        }
    }

    /**
     * Left empty because the permission outcome is consumed by the save and share subs through
     * WaitFor.
     */
    public static void _activity_permissionresult(String _permission, boolean _result) throws Exception {
    }

    public static void _img_share_click() throws Exception {
        // Uses the same permission flow as save. On success it shares the panel under the name
        // SnapShare; on refusal it only logs.
        ResumableSub_img_Share_Click rsub = new ResumableSub_img_Share_Click(null);
        rsub.resume(processBA, null);
    }

    public static class ResumableSub_img_Share_Click extends BA.ResumableSub {
        public ResumableSub_img_Share_Click(showquote parent) {
            this.parent = parent;
        }

        showquote parent;
        String _permission = "";
        boolean _result = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        mostCurrent._permission.CheckAndRequest(processBA, "android.permission.WRITE_EXTERNAL_STORAGE");
                        Common.WaitFor("activity_permissionresult", processBA, this, null);
                        this.state = 7;
                        return;

                    case 7:
                        this.state = 1;
                        _permission = (String) result[0];
                        _result = (Boolean) result[1];
                        break;

                    case 1:
                        this.state = 6;
                        if (_result) {
                            this.state = 3;
                        } else {
                            this.state = 5;
                        }
                        break;

                    case 3:
                        this.state = 6;
                        // The name SnapShare produces SnapShare.png, which is the fixed name
                        // _sharescreenshot copies and shares.
                        _sharescreenshot(mostCurrent._pnl_quote, "SnapShare");
                        break;

                    case 5:
                        this.state = 6;
                        Common.LogImpl("25963783", "Error Getting access", 0);
                        break;

                    case 6:
                        this.state = -1;
                        break;
                }
            }
        }
    }

    public static String _process_globals() throws Exception {
        return "";
    }

    public static Object _scancompleted_event(String _methodname, Object[] _args) throws Exception {
        // Raised by the OnScanCompletedListener proxy built in _takescreenshot. args[0] is the
        // scanned path and args[1] the content URI; both are only logged.
        Common.LogImpl("25767169", BA.ObjectToString(_args[0]), 0);
        Common.LogImpl("25767170", BA.ObjectToString(_args[1]), 0);
        return Common.Null;
    }

    public static String _loadquote(String _heading, int _quoteid) throws Exception {
        // Records the heading in the starter, queries the quotes table for the ID, and shows row
        // 0.
        mostCurrent._starter._heading = _heading;
        mostCurrent._cursor = AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._starter._database.ExecQuery("SELECT * FROM quotes where ID = " + BA.NumberToString(_quoteid)));
        // One matching row gives _maxindex 0. No row gives -1, and then there is no row 0 for
        // _loadquotetext to read, so the ID is expected to exist.
        _maxindex = mostCurrent._cursor.getRowCount() - 1;
        _currentindex = 0;
        mostCurrent._cursor.setPosition(_currentindex);
        _loadquotetext();
        return "";
    }

    public static Common.ResumableSubWrapper _sharescreenshot(PanelWrapper _pnl, String _bmpfilename) throws Exception {
        // Returns a wrapper a caller can Wait For to receive the bitmap. The sub has no wait step,
        // so it runs to completion inside this resume call.
        ResumableSub_ShareAScreenShot rsub = new ResumableSub_ShareAScreenShot(null, _pnl, _bmpfilename);
        rsub.resume(processBA, null);
        return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * States: 0 draws the panel; 1 writes the file only if the name is non-empty (state 3); 4
     * shares only if the PNG exists in DirDefaultExternal (state 6); 7 returns the bitmap.
     */
    public static class ResumableSub_ShareAScreenShot extends BA.ResumableSub {
        public ResumableSub_ShareAScreenShot(showquote parent, PanelWrapper _pnl, String _bmpfilename) {
            this.parent = parent;
            this._pnl = _pnl;
            this._bmpfilename = _bmpfilename;
        }

        showquote parent;
        PanelWrapper _pnl;
        String _bmpfilename;
        Reflection _obj1 = null;
        Reflection _obj2 = null;
        CanvasWrapper.BitmapWrapper _bmp = null;
        CanvasWrapper _c = null;
        String _fsharename = "";
        Object[] _args = null;
        String[] _types = null;
        File.OutputStreamWrapper _out = null;
        IntentWrapper _in = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;

                    case 0:
                        this.state = 1;
                        _obj1 = new Reflection();
                        _obj2 = new Reflection();
                        _bmp = new CanvasWrapper.BitmapWrapper();
                        _c = new CanvasWrapper();
                        _fsharename = "";
                        _obj1.Target = _pnl.getObject();
                        // The bitmap matches the panel's current size. The panel must have a
                        // non-zero width and height, since Android cannot create an empty bitmap.
                        _bmp.InitializeMutable(_pnl.getWidth(), _pnl.getHeight());
                        _c.Initialize2(_bmp.getObject());
                        _args = new Object[1];
                        // These placeholder objects are overwritten below before use.
                        for (int index = 0; index < _args.length; index++) {
                            _args[index] = new Object();
                        }
                        _types = new String[1];
                        Arrays.fill(_types, "");
                        // draws the panel into the bitmap through its canvas
                        _obj2.Target = _c;
                        // GetField reads the Android Canvas inside the CanvasWrapper. RunMethod4
                        // then calls the panel's draw(Canvas) with it, so the bitmap receives the
                        // panel and its children as currently drawn.
                        _obj2.Target = _obj2.GetField("canvas");
                        _args[0] = _obj2.Target;
                        _types[0] = "android.graphics.Canvas";
                        _obj1.RunMethod4("draw", _args, _types);
                        break;

                    case 1:
                        this.state = 4;
                        if ((_bmpfilename.length() > 0)) {
                            this.state = 3;
                        }
                        break;

                    case 3:
                        this.state = 4;
                        // Writes name.png to DirDefaultExternal, replacing any earlier file of
                        // that name. Android ignores the quality value 100 for PNG.
                        _out = Common.File.OpenOutput(Common.File.getDirDefaultExternal(), _bmpfilename.trim() + ".png", Common.False);
                        _bmp.WriteToStream(_out.getObject(), 100, BA.getEnumFromString(Bitmap.CompressFormat.class, "PNG"));
                        // Closing the stream finishes the write before the existence check below.
                        _out.Close();
                        break;

                    case 4:
                        this.state = 7;
                        if (Common.File.Exists(Common.File.getDirDefaultExternal(), _bmpfilename.trim() + ".png")) {
                            this.state = 6;
                        }
                        break;

                    case 6:
                        this.state = 7;
                        // Copies into the provider's shared folder, so the receiving app reads the
                        // image through the content URI from _getfileuri rather than a file path.
                        Common.File.Copy(Common.File.getDirDefaultExternal(), "SnapShare.png", mostCurrent._starter._provider._sharedfolder, "SnapShare.png");
                        Common.LogImpl("26029342", "File Exist Hurray : " + _bmpfilename.trim() + ".png", 0);
                        _in = new IntentWrapper();
                        _in.Initialize("android.intent.action.SEND", "");
                        _in.SetType("image/*");
                        Common.LogImpl("26029347", BA.ObjectToString(mostCurrent._starter._provider._getfileuri("SnapShare.png")), 0);
                        _in.PutExtra("android.intent.extra.STREAM", mostCurrent._starter._provider._getfileuri("SnapShare.png"));
                        // Grants the receiving app read access to that URI.
                        _in.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Common.StartActivity(processBA, _in.getObject());
                        break;

                    case 7:
                        this.state = -1;
                        // Hands the bitmap to any caller waiting on the returned wrapper, whether
                        // or not a share was started.
                        Common.ReturnFromResumableSub(this, _bmp);
                        return;
                }
            }
        }
    }

    public static Common.ResumableSubWrapper _takescreenshot(PanelWrapper _pnl, String _bmpfilename) throws Exception {
        // Draws the panel the same way as _sharescreenshot, but writes to DirRootExternal and asks
        // the media scanner to index the file.
        ResumableSub_TakeAScreenShot rsub = new ResumableSub_TakeAScreenShot(null, _pnl, _bmpfilename);
        rsub.resume(processBA, null);
        return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * States: 0 draws; 1 goes to 3 to write when named; 4 builds the path; 5 picks the scanner by
     * SDK level; 7 or 9 scans; 10 toasts and returns.
     */
    public static class ResumableSub_TakeAScreenShot extends BA.ResumableSub {
        public ResumableSub_TakeAScreenShot(showquote parent, PanelWrapper _pnl, String _bmpfilename) {
            this.parent = parent;
            this._pnl = _pnl;
            this._bmpfilename = _bmpfilename;
        }

        showquote parent;
        PanelWrapper _pnl;
        String _bmpfilename;
        Reflection _obj1 = null;
        Reflection _obj2 = null;
        CanvasWrapper.BitmapWrapper _bmp = null;
        CanvasWrapper _c = null;
        Object[] _args = null;
        String[] _types = null;
        File.OutputStreamWrapper _out = null;
        String _filepath = "";
        Phone _phone = null;
        IntentWrapper _i = null;
        JavaObject _ctxt = null;
        JavaObject _mediascannerconnection = null;
        Object _interface = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;

                    case 0:
                        this.state = 1;
                        _obj1 = new Reflection();
                        _obj2 = new Reflection();
                        _bmp = new CanvasWrapper.BitmapWrapper();
                        _c = new CanvasWrapper();
                        _obj1.Target = _pnl.getObject();
                        _bmp.InitializeMutable(_pnl.getWidth(), _pnl.getHeight());
                        _c.Initialize2(_bmp.getObject());
                        _args = new Object[1];
                        for (int index = 0; index < _args.length; index++) {
                            _args[index] = new Object();
                        }
                        _types = new String[1];
                        Arrays.fill(_types, "");
                        // draws the panel into the bitmap through its canvas
                        _obj2.Target = _c;
                        _obj2.Target = _obj2.GetField("canvas");
                        _args[0] = _obj2.Target;
                        _types[0] = "android.graphics.Canvas";
                        _obj1.RunMethod4("draw", _args, _types);
                        break;

                    case 1:
                        this.state = 4;
                        if ((_bmpfilename.length() > 0)) {
                            this.state = 3;
                        }
                        break;

                    case 3:
                        this.state = 4;
                        _out = Common.File.OpenOutput(Common.File.getDirRootExternal(), _bmpfilename.trim() + ".png", Common.False);
                        _bmp.WriteToStream(_out.getObject(), 100, BA.getEnumFromString(Bitmap.CompressFormat.class, "PNG"));
                        _out.Close();
                        break;

                    case 4:
                        this.state = 5;
                        // File.Combine joins the directory and name into the absolute path the
                        // scanner needs.
                        _filepath = Common.File.Combine(Common.File.getDirRootExternal(), _bmpfilename.trim() + ".png");
                        _phone = new Phone();
                        break;

                    case 5:
                        this.state = 10;
                        // Up to API 18 a MEDIA_SCANNER_SCAN_FILE broadcast is sent; newer versions
                        // go through MediaScannerConnection.scanFile.
                        if (_phone.getSdkVersion() <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            this.state = 7;
                        } else {
                            this.state = 9;
                        }
                        break;

                    case 7:
                        this.state = 10;
                        _i = new IntentWrapper();
                        _i.Initialize("android.intent.action.MEDIA_SCANNER_SCAN_FILE", "file://" + _filepath);
                        _phone.SendBroadcastIntent(_i.getObject());
                        break;

                    case 9:
                        this.state = 10;
                        _ctxt = new JavaObject();
                        _ctxt.InitializeContext(processBA);
                        _mediascannerconnection = new JavaObject();
                        _mediascannerconnection.InitializeStatic("android.media.MediaScannerConnection");
                        // CreateEventFromUI builds a listener proxy whose onScanCompleted raises
                        // ScanCompleted, which _scancompleted_event handles.
                        _interface = _mediascannerconnection.CreateEventFromUI(processBA, "android.media.MediaScannerConnection.OnScanCompletedListener", "ScanCompleted", Common.Null);
                        // The arguments follow scanFile(Context, String[] paths, String[]
                        // mimeTypes, listener): one path, typed image/png.
                        _mediascannerconnection.RunMethod("scanFile", new Object[]{_ctxt.getObject(), new String[]{_filepath}, new String[]{"image/png"}, _interface});
                        break;

                    case 10:
                        this.state = -1;
                        // The toast appears as soon as the scan is requested, before it completes,
                        // on both scan paths.
                        Common.ToastMessageShow(BA.ObjectToCharSequence("Quote saved in Gallery"), Common.False);
                        Common.ReturnFromResumableSub(this, _bmp);
                        return;
                }
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        // The list is created on first use. Items added before onCreateOptionsMenu runs become
        // menu entries.
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when an activity_actionbarhomeclick
            // handler exists. Reflection keeps this call from failing to link on API levels
            // without ActionBar; any exception is just printed.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                        getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over menu creation entirely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu}))
            return true;

        // With no items, returning false shows no menu.
        if (menuItems == null)
            return false;
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    // addToBar items appear in the action bar when there is room.
                    if (bmi.addToBar) {
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Event names are lower-cased with BA.cul so they match the static method names. A
            // click raises the name plus _click.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button raises its own event instead of the standard navigation.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The focus event is raised only when a handler exists.
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    public static Class<?> getObject() {
        return showquote.class;
    }

    /**
     * Cached results of subExists, looked up on the first key event only.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook that returns true consumes the key before any event is raised.
        if (processBA.runHook("onkeydown", this, new Object[]{keyCode, event}))
            return true;
        boolean handled = true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // For BACK on API 18 and above, the keypress event is posted to run after this call,
            // and the key is reported handled at once; the posted run may still finish the
            // activity.
            if (keyCode == KeyEvent.KEYCODE_BACK &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
            } else {
                // Other keys run the event inline. A false result lets the system handle the key.
                if (!new HandleKeyDelayed().runDirectly(keyCode))
                    handled = false;
            }
        } else
            handled = false;
        if (handled)
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }

    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            // A null or true result from activity_keypress consumes the key. A false result
            // consumes BACK by finishing the activity and leaves any other key unhandled.
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true) {
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event}))
            return true;
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            // Key up follows the same rule: a null or true result consumes the key.
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it.
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Skips pause handling for an instance that never finished creation or is no longer
        // current.
        if (_activity == null || this != mostCurrent)
            return;
        // Open message boxes are dismissed before the pause event is raised.
        Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (showquote) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (showquote) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        // Only a real pause clears mostCurrent; with dontPause set, the instance stays current.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // A paused but unfinished instance is remembered so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
            // Resume is raised on a later pass of the main loop through ResumeMessage, not inline.
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * Holds the instance weakly. run does nothing if another instance became current or this one
     * has been collected.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            showquote mc = mostCurrent;
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (showquote) Resume **");
            if (mc != mostCurrent)
                return;
            processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // Passes the result to processBA for whatever is waiting on it; the hook receives only the
        // two codes.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // Raises globals synchronously, which reaches _globals.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            Object[] o;
            // Each permission raises its own activity_permissionresult event with (name, granted).
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                o = new Object[]{permissions[i], true};
            else
                o = new Object[]{permissions[i], false};
            // Each permission in the callback is reported as a separate event.
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    // Polls until the layout has a size, then finishes the activity setup.
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Stops once the layout is done, or if no instance is current, for example after a
            // pause before the first layout.
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;

            // A width of 0 means the layout has not been measured yet, so the check repeats every
            // 5 ms.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5L);
                return;
            }
            // Fixes the layout params to the measured size before afterFirstLayout places views
            // against it.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            // Set before the call, so any poll that runs later returns at once.
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

}
