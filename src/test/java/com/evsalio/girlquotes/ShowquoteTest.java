/*
 * Robolectric tests of the showquote screen, driven through Start.open and Start.tap: each test
 * opens the screen afresh, taps icons by view id and reads the labels, picture and panel through
 * showquote.mostCurrent's wrappers, or what the app sent out: toasts, started intents, files and
 * media-scanner paths. State moves between the modules through statics of showquote and starter,
 * so the @Before step clears them before each open.
 */
package com.evsalio.girlquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowquoteTest {
    private ActivityController<showquote> controller;

    // Robolectric keeps static fields from one test to the next: each test starts as a new process.
    @Before
    public void newProcess() throws Exception {
        // Clears every static, non-final field: booleans to false, ints to 0, everything else to
        // null. Clearing main.processGlobalsRun makes the process globals run again, and a null
        // starter.processBA makes the starter build a new BA with freshly loaded subs. A static of
        // another primitive type, such as a float, would get null here and set would throw
        // IllegalArgumentException.
        for (Class<?> module : new Class<?>[]{showquote.class, starter.class, main.class, ServiceHelper.StarterHelper.class}) {
            for (Field field : module.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, field.getType() == boolean.class ? false : field.getType() == int.class ? (Object) 0 : null);
                }
            }
        }
        showquote.isFirst = true;
        controller = Start.open();
    }

    private static TextView quote() {
        return showquote.mostCurrent._lbl_quote.getObject();
    }

    // The comments in _layoutviews work the numbers out for a 1080x1920 screen.
    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void opensTheStartersQuoteLaidOutAndRereadsItOnResume() {
        // The mdpi qualifier makes one dp one pixel, so the screen is 1080 by 1920 pixels and the
        // positions below are checked in pixels.
        showquote screen = showquote.mostCurrent;
        assertEquals("Quote of the Day", screen._lbl_heading.getObject().getText().toString());
        assertEquals("Be the sunshine on somebody's cloudy day.", quote().getText().toString());
        View panel = screen._pnl_quote.getObject();
        assertEquals(Arrays.asList(153, 1920 - 2 * 153), Arrays.asList(panel.getTop(), panel.getHeight()));
        assertEquals(Arrays.asList(960, 480, 77), Arrays.asList(screen._img_share.getObject().getLeft(), screen._img_fontsize.getObject().getLeft(), screen._img_share.getObject().getWidth()));

        // The starter's statics change while the screen is up; pausing and resuming then shows
        // whether showquote reads them again on resume rather than keeping what it showed at
        // creation.
        starter._quoteid = 2;
        starter._heading = "Kindness";
        controller.pause().resume();
        // Work posted to the main looper, as raiseEventFromUI does, is run before the labels are
        // read.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertEquals("Kindness", screen._lbl_heading.getObject().getText().toString());
        assertEquals("Your kindness is the crown you never take off.", quote().getText().toString());
    }

    @Test
    public void shiftcharsMovesEachCharacterAndKeepsEmptyTextEmpty() throws Exception {
        // Each character code moves by the shift: a (97) plus 3 is d (100), and shifting by -3
        // undoes it.
        assertEquals("def", showquote._shiftchars("abc", 3));
        assertEquals("abc", showquote._shiftchars("def", -3));
        assertEquals("", showquote._shiftchars("", 3));
    }

    @Test
    public void colourIconWalksTenColoursThenBlackAgain() {
        List<Integer> colours = new ArrayList<Integer>();
        for (int tap = 1; tap <= 11; tap++) {
            Start.tap("img_color", true);
            colours.add(quote().getCurrentTextColor());
        }
        assertEquals(Color.BLACK, (int) colours.get(0));
        assertEquals(Color.WHITE, (int) colours.get(9));
        assertEquals(10, new HashSet<Integer>(colours.subList(0, 10)).size());
        assertEquals(Color.BLACK, (int) colours.get(10));
    }

    // After the tenth, typeface 0 shows on two taps.
    @Test
    public void fontIconWalksTheTenTypefacesThenShowsTheFirstTwice() {
        int[] expected = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 0, 0, 1};
        for (int index : expected) {
            Start.tap("img_font", true);
            assertSame(starter._typefaces[index].getObject(), quote().getTypeface());
        }
        // The ten typefaces must be distinct objects, or assertSame by index could pass with the
        // wrong index.
        HashSet<Object> distinct = new HashSet<Object>();
        for (TypefaceWrapper typeface : starter._typefaces)
            distinct.add(typeface.getObject());
        assertEquals(10, distinct.size());
    }

    @Test
    public void sizeIconStepsByTwoUpToFortyThenEighteen() {
        List<Float> sizes = new ArrayList<Float>();
        for (int tap = 1; tap <= 10; tap++) {
            Start.tap("img_fontsize", true);
            sizes.add(showquote.mostCurrent._lbl_quote.getTextSize());
        }
        // The size is read after each tap, so the list starts at the first step, not at the size
        // the screen opened with.
        assertEquals(Arrays.asList(26f, 28f, 30f, 32f, 34f, 36f, 38f, 40f, 18f, 20f), sizes);
    }

    @Test
    public void pictureIconWalksM1ToM52ThenM1FittedToThePanel() throws Exception {
        ImageView picture = showquote.mostCurrent._img_quote.getObject();
        View panel = showquote.mostCurrent._pnl_quote.getObject();
        // Tap t expects asset m((t-1) % 52 + 1): tap 1 gives m1, tap 52 gives m52 and tap 53 gives
        // (52 % 52) + 1, m1 again.
        for (int tap = 1; tap <= 53; tap++) {
            Start.tap("img_gallery", true);
            Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
            try (InputStream in = Start.app().getAssets().open("m" + ((tap - 1) % 52 + 1) + ".jpg")) {
                Bitmap asset = BitmapFactory.decodeStream(in);
                assertEquals(asset.getPixel(32, 24), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
            }
            assertEquals(panel.getWidth(), shown.getWidth());
            assertTrue(shown.getHeight() <= panel.getHeight());
        }
    }

    @Test
    public void backIconOpensShowcard() {
        Start.tap("img_back", true);
        Intent started = shadowOf(Start.app()).getNextStartedActivity();
        assertEquals(showcard.class.getName(), started.getComponent().getClassName());
        // The recorded intent alone does not show that showcard is declared; resolveActivity
        // finding a match shows the manifest declares it.
        assertNotNull(Start.app().getPackageManager().resolveActivity(started, 0));
    }

    @Test
    public void saveWritesThePanelToTheGalleryOnlyWhenAllowed() {
        java.io.File root = Environment.getExternalStorageDirectory();
        Start.tap("img_save", false);
        assertEquals("Error saving to Gallery", ShadowToast.getTextOfLatestToast());
        // File.list returns null when root is not a directory, which would fail here with
        // NullPointerException rather than an assertion.
        assertEquals(0, root.list((dir, name) -> name.startsWith("Quote")).length);

        Start.tap("img_save", true);
        assertEquals("Quote saved in Gallery", ShadowToast.getTextOfLatestToast());
        java.io.File[] saved = root.listFiles((dir, name) -> name.matches("Quote\\d+\\.png"));
        assertEquals(1, saved.length);
        assertEquals(showquote.mostCurrent._pnl_quote.getObject().getWidth(), BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
    }

    /**
     * Drains the recorded started activities, keeping only ACTION_SEND intents; draining empties
     * the queue, so each call sees only what was started since the last one, which the share loop
     * relies on.
     */
    private static List<Intent> sent() {
        List<Intent> sent = new ArrayList<Intent>();
        for (Intent started; (started = shadowOf(Start.app()).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_SEND.equals(started.getAction()))
                sent.add(started);
        }
        return sent;
    }

    // The second share finds the permission granted already.
    @Test
    public void shareSendsThePanelThroughTheFileProviderOnlyWhenAllowed() throws Exception {
        Start.tap("img_share", false);
        assertTrue(sent().isEmpty());
        for (int tap = 1; tap <= 2; tap++) {
            Start.tap("img_share", true);
            List<Intent> sent = sent();
            assertEquals(1, sent.size());
            assertEquals("image/*", sent.get(0).getType());
            // The read grant lets the receiving app open the content Uri, which the provider does
            // not otherwise serve to other apps.
            assertTrue((sent.get(0).getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            Uri uri = sent.get(0).getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
            try (InputStream in = Start.app().getContentResolver().openInputStream(uri)) {
                assertEquals(showquote.mostCurrent._pnl_quote.getObject().getWidth(), BitmapFactory.decodeStream(in).getWidth());
            }
        }
    }
}
