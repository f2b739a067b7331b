/*
 * Drives ContentScanActivity under Robolectric with one fixed text that holds two digit runs, one
 * email and one link. The tests click views, menu items and popup rows, then read the started
 * intents, the clipboard, toasts and the saved files. Saved documents land in the folder that
 * AppUtils.listDocuments reads. setUp builds a new activity for each test, so view state never
 * carries over.
 */
package com.teldavan.imagetotext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.c.b.y0.s4.PdfTextExtractor;

import com.google.android.material.tabs.TabLayout;
import com.lowagie.text.pdf.PdfReader;
import com.teldavan.imagetotext.activity.contentscan.ContentScanActivity;
import com.teldavan.imagetotext.activity.contentscan.EditContentScanActivity;
import com.teldavan.imagetotext.ocr.OcrEngine;
import com.teldavan.imagetotext.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ContentScanTest {

    private static final String TEXT = "Call 555 0199 or mail ann.lee@example.com\nsee www.example.org";

    private ActivityController<ContentScanActivity> controller;
    private ContentScanActivity activity;

    @Before
    public void setUp() {
        // The screen reads this static field during setup, so it must be assigned before
        // buildActivity.
        ContentScanActivity.contentText = TEXT;
        controller = Robolectric.buildActivity(ContentScanActivity.class).setup();
        TestSupport.idle();
        activity = controller.get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        TestSupport.idle();
    }

    private float textSizeSp() {
        // Converts the view's pixel size back to sp so the limits can be checked in sp.
        return AppUtils.pxToSp(activity, ((TextView) activity.findViewById(R.id.tvContentText)).getTextSize());
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void zoomStaysWithinItsLimits() {
        click(R.id.lnZoomText);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cvModeZoomText).getVisibility());
        // Twenty taps are more than the range allows; the size stops at 31 sp and the last tap
        // shows the maximum toast.
        for (int i = 0; i < 20; i++) {
            click(R.id.imgZoomInText);
        }
        assertEquals(31f, textSizeSp(), 0.01f);
        assertEquals("Already maximun size used!", ShadowToast.getTextOfLatestToast());
        // Thirty taps down likewise stop at 7 sp.
        for (int i = 0; i < 30; i++) {
            click(R.id.imgZoomOutText);
        }
        assertEquals(7f, textSizeSp(), 0.01f);
        assertEquals("Already minimun size used!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTextIsCopiedSharedTranslatedAndEdited() {
        assertEquals(TEXT, ((TextView) activity.findViewById(R.id.tvContentText)).getText().toString());
        click(R.id.lnCopyText);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(TEXT, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(R.id.lnShareText);
        // Share starts a chooser, so the share intent carrying the text sits in its EXTRA_INTENT.
        assertEquals(TEXT, next().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // With no app able to take the text, the tap only shows a toast and hides the translate
        // button.
        click(R.id.fabTranslateText);
        assertEquals("You have not installed app google translate!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.fabTranslateText).getVisibility());
        // Registering an activity for ACTION_PROCESS_TEXT of type text/plain makes the package
        // manager find the translate app.
        ResolveInfo translate = new ResolveInfo();
        translate.activityInfo = new ActivityInfo();
        translate.activityInfo.packageName = "com.google.android.apps.translate";
        translate.activityInfo.name = "com.google.android.apps.translate.TranslateActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain"), translate);
        // performClick runs the listener even though the button is now hidden; the text goes in
        // EXTRA_PROCESS_TEXT to that package.
        click(R.id.fabTranslateText);
        Intent sent = next();
        assertEquals("com.google.android.apps.translate", sent.getComponent().getPackageName());
        assertEquals(TEXT, sent.getStringExtra(Intent.EXTRA_PROCESS_TEXT));

        click(R.id.lnEditText);
        assertEquals(EditContentScanActivity.class.getName(), next().getComponent().getClassName());
        // Robolectric does not launch started activities, so the edit screen is built here by
        // hand.
        EditContentScanActivity edit = Robolectric.buildActivity(EditContentScanActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.edtContentEdit)).setText("edited text");
        edit.findViewById(R.id.btSaveContentEdit).performClick();
        assertTrue(edit.isFinishing());
        // Pause and then resume make the content screen read the text again, which picks up what
        // the edit screen saved.
        controller.pause().resume();
        assertEquals("edited text", ((TextView) activity.findViewById(R.id.tvContentText)).getText().toString());
    }

    /** Opens the save form from the save action, then saves under the name in the form. */
    private File save(String name, boolean pdf) {
        // The form opens through the options menu item, and the radio choice sets the extension of
        // the file that btSaveFileSave writes.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        TestSupport.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnSaveFileText).getVisibility());
        activity.findViewById(pdf ? R.id.radPdfFileSave : R.id.radTxtFileSave).performClick();
        ((EditText) activity.findViewById(R.id.edtEditNameFileSave)).setText(name);
        click(R.id.btSaveFileSave);
        return new File(OcrEngine.getStorageDir(activity), "document/" + name + (pdf ? ".pdf" : ".txt"));
    }

    @Test
    public void savesAsTxtAndPdfIntoTheDocumentFolder() throws Exception {
        File txt = save("mine", false);
        assertEquals(TEXT, new String(Files.readAllBytes(txt.toPath())));
        assertEquals(View.GONE, activity.findViewById(R.id.lnSaveFileText).getVisibility());
        File pdf = save("mine", true);
        assertEquals(TEXT, PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1));
        // The txt and the pdf of the same name are both listed, so the name match ignores the
        // extension.
        assertEquals(2, AppUtils.listDocuments(activity, new String[]{"mine"}).size());
    }

    @Test
    public void anEmptyOrTakenNameWarnsAndSavesNothing() throws Exception {
        File taken = save("taken", false);
        // Changing the content makes any overwrite by the next save visible.
        Files.write(taken.toPath(), "old".getBytes());
        save("taken", false);
        TextView warning = activity.findViewById(R.id.tvWarningFileSave);
        assertEquals(activity.getString(R.string.warning_file_already), warning.getText().toString());
        assertEquals("old", new String(Files.readAllBytes(taken.toPath())));

        // An empty name is refused with its own warning, and no ".txt" file is created.
        File empty = save("", false);
        assertEquals(activity.getString(R.string.warning_file_empty), warning.getText().toString());
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertFalse(empty.exists());
    }

    /** Taps row 0 of the tab's list, then the popup's item. */
    private Intent popup(int tab, int item) {
        TabLayout tabs = activity.findViewById(R.id.tabContentScan);
        tabs.getTabAt(tab).select();
        RecyclerView list = activity.findViewById(R.id.rvResultContentScan);
        // An explicit measure and layout at a fixed 320 by 400 size make sure the list has
        // attached rows to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
        list.getChildAt(0).performClick();
        TestSupport.idle();
        // The popup's content is a ListView of actions, and item picks the action by position.
        ListView menu = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, item, item);
        TestSupport.idle();
        // May be null when the action starts nothing, as with the copy action.
        return next();
    }

    @Test
    public void numbersEmailsAndLinksAreListedAndActedOn() {
        TabLayout tabs = activity.findViewById(R.id.tabContentScan);
        RecyclerView list = activity.findViewById(R.id.rvResultContentScan);
        tabs.getTabAt(1).select();
        // Tab 1 lists numbers: 555 and 0199 are separate digit runs, giving two rows.
        assertEquals(2, list.getAdapter().getItemCount());
        tabs.getTabAt(3).select();
        assertEquals(View.GONE, activity.findViewById(R.id.flContentScan).getVisibility());

        // Row 0 is the first number, 555; popup items 0, 1 and 2 dial it, add it to a contact and
        // text it.
        assertEquals("tel:555", popup(1, 0).getDataString());
        assertEquals("555", popup(1, 1).getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("sms:555", popup(1, 2).getDataString());
        // Email goes through a chooser, and the address is passed as a one-element array.
        Intent mail = popup(2, 0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"ann.lee@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("http://www.example.org", popup(3, 0).getDataString());
        assertEquals("www.example.org", popup(3, 2).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        // Item 1 of the email popup copies the address to the clipboard instead of starting
        // anything.
        popup(2, 1);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ann.lee@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
