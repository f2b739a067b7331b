/*
 * Exercises LanguageManagerActivity under Robolectric by finding rows through their code text and
 * tapping them. A tap on a missing language confirms and queues a DownloadManager request, and a
 * tap on a present one confirms and deletes its data file, while English and offline taps only
 * toast. A language counts as downloaded when its traineddata file is in the tessdata folder, so
 * the tests create files there and restart the screen to see the state change.
 */
package com.teldavan.imagetotext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavan.imagetotext.activity.LanguageManagerActivity;
import com.teldavan.imagetotext.ocr.OcrEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LanguageManagerTest {

    private LanguageManagerActivity activity;

    private void start() {
        activity = Robolectric.buildActivity(LanguageManagerActivity.class).setup().get();
        TestSupport.idle();
    }

    /** The row of the language with this code. */
    private View row(String code) {
        // Looks only at attached children; all five rows fit in the list, so every code is found.
        RecyclerView list = activity.findViewById(R.id.rvLanguage);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvCodeItemLanguage)).getText().toString().equals(code)) {
                return row;
            }
        }
        throw new AssertionError("no row " + code);
    }

    private String state(String code) {
        return ((TextView) row(code).findViewById(R.id.tvStateItemLanguage)).getText().toString();
    }

    private void tapAndAccept(String code) {
        row(code).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    @Test
    public void listsEveryLanguageWithItsState() {
        start();
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.rvLanguage)).getChildCount());
        // eng is already present from the copy made at start, so it offers Delete.
        assertEquals("Delete", state("eng"));
        assertEquals("Download", state("fra"));
        assertEquals("French", ((TextView) row("fra").findViewById(R.id.tvNameItemLanguage)).getText().toString());
    }

    @Test
    public void downloadIsConfirmedThenQueuedWhileOnline() throws Exception {
        start();
        tapAndAccept("fra");
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
        // The request targets the url that language.json gives for fra.
        assertEquals("https://github.com/tesseract-ocr/tessdata/raw/main/fra.traineddata", request.getUri().toString());
        assertEquals("Downloading", state("fra"));
        // A second tap while downloading only toasts and queues nothing.
        row("fra").performClick();
        assertEquals("Downloading OCR data French", ShadowToast.getTextOfLatestToast());

        // With no active network the screen treats itself as offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Dialog before = ShadowDialog.getLatestDialog();
        row("deu").performClick();
        assertEquals("Check connect your internet! Please.", ShadowToast.getTextOfLatestToast());
        // No new dialog opened, and the request count stays at 1.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(1, shadowOf(manager).getRequestCount());

        // The download finishes: the screen opened again lists French as downloaded.
        new File(request.getDestination().getPath()).createNewFile();
        start();
        assertEquals("Delete", state("fra"));
    }

    @Test
    public void deleteRemovesTheDataExceptEnglish() throws Exception {
        // Data placed here by hand is recognized on start, so this is the folder the screen
        // checks.
        File data = new File(Environment.getExternalStorageDirectory(), "imagetotext/tessdata/fra.traineddata");
        data.getParentFile().mkdirs();
        data.createNewFile();
        start();
        assertEquals("Delete", state("fra"));
        tapAndAccept("fra");
        assertFalse(data.exists());
        assertEquals("Download", state("fra"));

        // English opens no dialog; the tap only warns, and its data file stays.
        row("eng").performClick();
        assertEquals("This is language default, ca'nt delete!", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(OcrEngine.getStorageDir(RuntimeEnvironment.getApplication()), "tessdata/eng.traineddata").exists());
    }
}
