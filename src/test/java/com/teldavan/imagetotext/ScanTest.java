/*
 * Tests that EditPhotoActivity turns a picture into text and hands it to ContentScanActivity. The
 * "id" extra picks the source: 1 starts a gallery chooser and 0 a camera capture, and the test
 * answers that request with a PNG that TestSupport.textImage draws. The scan button runs OCR,
 * inline thanks to setUp, and starts ContentScanActivity with the result in its static
 * contentText, which scan() returns. Other tests check that missing eng data is restored, that the
 * chosen language is stored and shown, and that a cancelled pick starts nothing.
 */
package com.teldavan.imagetotext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.teldavan.imagetotext.activity.EditPhotoActivity;
import com.teldavan.imagetotext.activity.contentscan.ContentScanActivity;
import com.teldavan.imagetotext.ocr.OcrEngine;
import com.teldavan.imagetotext.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Before
    public void setUp() throws Exception {
        // Cleared first because the camera test builds a FileProvider uri against this test's
        // files folder.
        TestSupport.forgetFileProviderRoots();
        TestSupport.inlineAsyncTasks();
        // The field is static, so it is reset so nothing left by an earlier test can satisfy or
        // break assertNull in nothingPickedScansNothing.
        ContentScanActivity.contentText = null;
    }

    private EditPhotoActivity open(int source) {
        // The "id" extra chooses the image source the activity asks for on create.
        return Robolectric.buildActivity(EditPhotoActivity.class,
                new Intent().putExtra("id", source)).setup().get();
    }

    /** The gallery picker returns an image of two printed lines. */
    private EditPhotoActivity pickFromGallery() throws Exception {
        EditPhotoActivity activity = open(1);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        File png = TestSupport.textImage(new File(activity.getCacheDir(), "page.png"), "HELLO WORLD", "SECOND LINE 42");
        // Delivers the chosen file's uri to the activity as if the picker had returned it.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        return activity;
    }

    private String scan(EditPhotoActivity activity) {
        activity.findViewById(R.id.btScanEdit).performClick();
        // Idling delivers the OCR result, after which ContentScanActivity has been started.
        TestSupport.idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentScanActivity.class.getName(), next.getComponent().getClassName());
        return ContentScanActivity.contentText;
    }

    @Test
    public void galleryImageIsReadIntoTheContentScreen() throws Exception {
        EditPhotoActivity activity = pickFromGallery();
        String text = scan(activity);
        // OCR output is passed as the failure message; contains is used so extra whitespace or
        // lines around the text do not fail it.
        assertTrue(text, text.contains("HELLO WORLD"));
        assertTrue(text, text.contains("SECOND LINE 42"));
    }

    @Test
    public void engDataMissingFromItsFolderIsCopiedAgain() throws Exception {
        EditPhotoActivity activity = pickFromGallery();
        // The folder stays, as after a copy that failed.
        assertTrue(new File(OcrEngine.getStorageDir(activity), "tessdata/eng.traineddata").delete());
        // The scan still reads the text, so the activity checks for the data file itself and
        // copies it again, not only the folder.
        String text = scan(activity);
        assertTrue(text, text.contains("HELLO WORLD"));
    }

    @Test
    public void cameraPictureIsReadIntoTheContentScreen() throws Exception {
        EditPhotoActivity activity = open(0);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera app writes into the file behind the FileProvider uri it is given.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        TestSupport.textImage(new File(OcrEngine.getStorageDir(activity), output.getLastPathSegment()), "CAMERA TEXT", "LINE TWO");
        // No result data is given, because with EXTRA_OUTPUT the picture comes through the file.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

        String text = scan(activity);
        assertTrue(text, text.contains("CAMERA TEXT"));
        assertTrue(text, text.contains("LINE TWO"));
    }

    @Test
    public void theScanUsesTheChosenLanguage() throws Exception {
        EditPhotoActivity activity = pickFromGallery();
        // A second language beside eng, which the app copied at start, put where its download lands.
        File tessdata = new File(Environment.getExternalStorageDirectory(), "imagetotext/tessdata");
        tessdata.mkdirs();
        // fra is a copy of the eng data, so English print still reads; the test checks that the
        // choice is stored, shown and usable for a scan.
        Files.copy(new File(OcrEngine.getStorageDir(activity), "tessdata/eng.traineddata").toPath(), new File(tessdata, "fra.traineddata").toPath());

        activity.findViewById(R.id.tvLanguageEdit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        int french = 0;
        // Finds the list position whose label is "French (fra)".
        while (!list.getItemAtPosition(french).toString().equals("French (fra)")) {
            french++;
        }
        // A null view is enough here; the dialog's click listener gets the position.
        list.performItemClick(null, french, french);
        assertEquals("fra", AppPreferences.getOcrLanguage(activity));
        assertTrue(((TextView) activity.findViewById(R.id.tvLanguageEdit)).getText().toString().contains("French"));

        String text = scan(activity);
        assertTrue(text, text.contains("HELLO WORLD"));
    }

    @Test
    public void nothingPickedScansNothing() {
        EditPhotoActivity activity = open(1);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // A cancelled picker leaves the activity with no image.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        activity.findViewById(R.id.btScanEdit).performClick();
        TestSupport.idle();
        // With no image the scan button starts nothing and leaves contentText null.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ContentScanActivity.contentText);
    }
}
