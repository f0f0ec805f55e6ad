/*
 * Runs the app as a device would, under Robolectric: it opens showquote, creates the starter the
 * screen asks for, replays the taps named in system properties, then prints the heading, quote,
 * last toast, started intents and saved files and writes the screen to target/screen.png. open and
 * tap are also what ShowquoteTest drives the app with; tap must follow open, since it works on
 * showquote.mostCurrent.
 */
package com.evsalio.girlquotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric hosts the app as Android would. Not a test; the README's start command
 * runs it with -Dtest=Start, the views to tap in -Dtap and the answer to a permission request in
 * -Danswer (yes or no).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void run() throws Exception {
        // The external folders are kept in target/external, so that saved and shared files stay.
        Path external = Paths.get("target", "external").toAbsolutePath();
        Files.createDirectories(external);
        ShadowEnvironment.setExternalStorageDirectory(external);
        ShadowEnvironment.setExternalStoragePublicDirectory(external);
        open();
        // Any answer but no, including none given, counts as yes.
        boolean yes = !System.getProperty("answer", "yes").equals("no");
        // Ids are split on spaces or commas, so img_color,img_font gives two taps; an empty tap
        // property splits to one empty string, which the check skips.
        for (String id : System.getProperty("tap", "").split("[ ,]+")) {
            if (!id.isEmpty())
                tap(id, yes);
        }
        showquote screen = showquote.mostCurrent;
        System.out.println("Heading: " + screen._lbl_heading.getObject().getText());
        System.out.println("Quote: " + screen._lbl_quote.getObject().getText());
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        for (Intent started; (started = shadowOf(app()).getNextStartedActivity()) != null; )
            System.out.println("Started: " + started + " " + started.getExtras());
        try (Stream<Path> files = Files.walk(external)) {
            files.filter(Files::isRegularFile).forEach(file -> System.out.println("File: " + file));
        }
        // createBitmap throws IllegalArgumentException if the layout has zero width or height.
        Bitmap picture = Bitmap.createBitmap(screen.layout.getWidth(), screen.layout.getHeight(), Bitmap.Config.ARGB_8888);
        screen.layout.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screen.png");
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    // Builds showquote, creates the starter service that it asks for and runs the main looper
    // until the screen is up.
    static ActivityController<showquote> open() {
        ActivityController<showquote> controller = Robolectric.buildActivity(showquote.class).setup();
        // Robolectric does not run started services by itself, so the service intent is taken and
        // the starter created by hand; with no intent, no starter is created.
        Intent service = shadowOf(app()).getNextStartedService();
        if (service != null)
            Robolectric.buildService(starter.class, service).create();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        return controller;
    }

    // Taps the view with that id; a permission request that follows is answered, and a yes
    // grants the permission, as Android does.
    static void tap(String id, boolean yes) {
        Activity screen = showquote.mostCurrent;
        // The shadow keeps the last request made, so comparing with the one from before the click
        // is what tells a new request from an old one already answered.
        ShadowActivity.PermissionsRequest before = shadowOf(screen).getLastRequestedPermission();
        // An id name with no resource gives 0, which matches no view here, so findViewById returns
        // null and performClick throws.
        screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName())).performClick();
        // Clicks raise their event through raiseEventFromUI, which posts it, so the sub only runs
        // when the looper does.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        if (request != null && request != before) {
            if (yes)
                shadowOf(app()).grantPermissions(request.requestedPermissions);
            screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{yes ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        }
    }
}
