/*
 * Static helpers the tests call to control timing and files. inlineAsyncTasks and idle work as a
 * pair: the first runs background parts at once and the second drains the main looper that
 * receives their results. forgetFileProviderRoots empties FileProvider's static cache through
 * reflection so roots are resolved again for the current test, and textImage draws lines of text
 * into a PNG for the scan tests to read.
 */
package com.teldavan.imagetotext;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import androidx.core.content.FileProvider;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Helpers shared by the tests.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** AsyncTasks run their background part at once; their results wait for idle(). */
    public static void inlineAsyncTasks() {
        // Runnable::run executes each task on the calling thread, so the background work finishes
        // before execute returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * FileProvider keeps the roots it first resolved in a static cache, but every test has its
     * own files folder.
     */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        // Private static field read by reflection; getDeclaredField throws NoSuchFieldException if
        // FileProvider has no field of that name.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    public static void idle() {
        // Runs only tasks due now; delayed posts need idleFor, as the back-press tests use.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A PNG of black lines of text on white, as a photo of a printed page would give. */
    public static File textImage(File file, String... lines) throws IOException {
        // 900 px wide and 90 px per line plus 120, so two lines give a 900 × 300 image.
        Bitmap bitmap = Bitmap.createBitmap(900, 120 + 90 * lines.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(56);
        for (int i = 0; i < lines.length; i++) {
            // Baselines start at y 120 and step 90 px, with a 40 px left margin and 56 px text.
            canvas.drawText(lines[i], 40, 120 + 90 * i, paint);
        }
        // Parents such as the cache or storage folder may not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
