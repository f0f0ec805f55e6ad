// Stands in for Common of the B4A core library: the keywords that B4A code calls without an object.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.widget.Toast;

import java.io.InputStream;
import java.util.Random;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

public class Common {
    public static final boolean False = false;
    public static final Object Null = null;
    public static float Density = 1;
    public static final File File = new File();
    private static final Random random = new Random();

    public static class Colors {
        public static final int Black = Color.BLACK;
        public static final int White = Color.WHITE;
        public static final int Gray = Color.GRAY;

        public static int ARGB(int alpha, int red, int green, int blue) {
            return Color.argb(alpha, red, green, blue);
        }
    }

    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static int Asc(char c) {
        return c;
    }

    // A percentage of the activity's width, unrounded: 96% of 1080 is 1036.8.
    public static float PerXToCurrent(float percentage, BA ba) {
        return percentage / 100 * ba.vg.getWidth();
    }

    public static float PerYToCurrent(float percentage, BA ba) {
        return percentage / 100 * ba.vg.getHeight();
    }

    // Starts an activity module, given by name, or an Intent; from the current activity when
    // there is one.
    public static void StartActivity(BA mine, Object activity) throws ClassNotFoundException {
        BA current = mine.sharedProcessBA.activityBA == null ? null : mine.sharedProcessBA.activityBA.get();
        Context context = current == null ? BA.applicationContext : current.activity;
        Intent intent = activity instanceof Intent ? (Intent) activity
                : new Intent(context, Class.forName(BA.applicationContext.getPackageName() + "." + ((String) activity).toLowerCase(BA.cul)));
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // Loads a bitmap scaled to the given size; with keepAspectRatio, to the largest size that
    // fits in it.
    public static CanvasWrapper.BitmapWrapper LoadBitmapResize(String dir, String fileName, int width, int height, boolean keepAspectRatio) throws Exception {
        Bitmap bitmap;
        try (InputStream in = File.OpenInput(dir, fileName)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        float scaleX = (float) width / bitmap.getWidth();
        float scaleY = (float) height / bitmap.getHeight();
        if (keepAspectRatio)
            scaleX = scaleY = Math.min(scaleX, scaleY);
        bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scaleX), Math.round(bitmap.getHeight() * scaleY), true);
        return AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), bitmap);
    }

    // A random number from min to max - 1.
    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void LogImpl(String line, String message, int color) {
        Log.i("B4A", message);
    }

    // The sub goes on when the event is raised, with the event's arguments.
    public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object senderFilter) {
        // senderFilter is ignored here, so any raise of the event resumes the sub; in B4A, Wait
        // For with a sender filter resumes only for events from that sender.
        ba.waitFor(event, rs);
    }

    // No sub here waits for another resumable sub to complete, so the value has no taker.
    public static void ReturnFromResumableSub(BA.ResumableSub rs, Object value) {
    }
}
