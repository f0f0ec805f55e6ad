/*
 * Sets up the process-wide state that showquote reads from static fields. onCreate builds the
 * process BA once, registers this class's underscore methods as subs, runs the process globals to
 * give the fields their start values, then raises service_create, which reaches _service_create.
 * Only after that are the database, typefaces and file provider ready, and then the waiting
 * activities are let go.
 */
package com.evsalio.girlquotes;

import android.app.Service;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.sql.SQL;

public class starter extends Service {
    public static BA processBA;

    public static SQL _database = null;
    public static int _db_pass = 0;
    public static String _heading = "";
    public static int _quoteid = 0;
    public static TypefaceWrapper _defaulttypeface = null;
    public static TypefaceWrapper[] _typefaces = null;
    public static int _colorstep = 0;
    public static int _fontindex = 0;
    public static int _imagenumber = 0;
    public static fileprovider _provider = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A second onCreate in the same process keeps the BA and the subs already loaded.
        if (processBA == null) {
            processBA = new BA(this, null, null, "com.evsalio.girlquotes", "com.evsalio.girlquotes.starter");
            processBA.loadHtSubs(this.getClass());
        }
        main.initializeProcessGlobals();
        BA.LogInfo("** Service (starter) Create **");
        // Must follow initializeProcessGlobals: _service_create uses _database, _typefaces and
        // _provider, which are null before _process_globals runs.
        processBA.raiseEvent(null, "service_create");
        // The activities that waited for the starter go on now.
        ServiceHelper.StarterHelper.onStarterCreated();
    }

    public static String _process_globals() throws Exception {
        _database = new SQL();
        // The Quote column holds each quote shifted by -_db_pass; showquote shifts it back.
        _db_pass = 3;
        // The heading and the ID of the quote that showquote opens on.
        _heading = "Quote of the Day";
        _quoteid = 1;
        _defaulttypeface = new TypefaceWrapper();
        _typefaces = new TypefaceWrapper[10];
        _colorstep = 0;
        _fontindex = 0;
        _imagenumber = 0;
        _provider = new fileprovider();
        return "";
    }

    public static String _service_create() throws Exception {
        // The database ships in the assets and is copied to the internal folder on the first run.
        if (Common.File.Exists(Common.File.getDirInternal(), "quotes.db") == Common.False) {
            Common.File.Copy(Common.File.getDirAssets(), "quotes.db", Common.File.getDirInternal(), "quotes.db");
        }
        // False keeps SQL from creating an empty database when the file is missing; the copy above
        // makes sure it is there.
        _database.Initialize(Common.File.getDirInternal(), "quotes.db", Common.False);
        _defaulttypeface.setObject(Typeface.DEFAULT);
        // Ten typefaces that every device has: three families in normal, bold, italic and bold
        // italic.
        Typeface[] _families = {Typeface.SANS_SERIF, Typeface.SERIF, Typeface.MONOSPACE};
        // The family is _i % 3 and the style is _i / 3 (0 normal, 1 bold, 2 italic, 3 bold
        // italic): _i 4 gives bold serif and _i 9 bold italic sans serif, so only sans serif gets
        // bold italic.
        for (int _i = 0; _i <= 9; _i++) {
            _typefaces[_i] = new TypefaceWrapper();
            _typefaces[_i].setObject(Typeface.create(_families[_i % 3], _i / 3));
        }
        _provider._initialize(processBA);
        return "";
    }
}
