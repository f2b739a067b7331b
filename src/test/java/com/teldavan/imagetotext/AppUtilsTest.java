/*
 * Runs AppUtils under Robolectric against real files, preferences and shadowed system services.
 * The document test writes three files with distinct sizes and times, so each of the six stored
 * sort codes gives a different order, and then checks the name filter. The other tests pin text
 * extraction, size formatting, bitmap sampling, the network check and the language lookups.
 */
package com.teldavan.imagetotext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.teldavan.imagetotext.model.FileItem;
import com.teldavan.imagetotext.ocr.OcrEngine;
import com.teldavan.imagetotext.util.AppPreferences;
import com.teldavan.imagetotext.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Lists documents for one search term and rebuilds each file name from the name plus the
     * extension chosen by type, joined with spaces, so no match gives "".
     */
    private String names(String search) {
        List<String> names = new ArrayList<>();
        for (FileItem item : AppUtils.listDocuments(context, new String[]{search})) {
            names.add(item.getName() + (item.getType() == 0 ? ".pdf" : ".txt"));
        }
        return String.join(" ", names);
    }

    @Test
    public void documentsAreFilteredByNameAndSortedByTheStoredOrder() throws Exception {
        File documents = new File(OcrEngine.getStorageDir(context), "document");
        documents.mkdirs();
        String[] files = {"Beta.txt", "alpha.pdf", "gamma.txt"};
        int[] sizes = {30, 10, 20};
        // Sizes make alpha smallest and Beta largest, while times run alpha, Beta, gamma, so name,
        // size and time each give a different order.
        long[] modified = {2000000000000L, 1000000000000L, 3000000000000L};
        for (int i = 0; i < files.length; i++) {
            File file = new File(documents, files[i]);
            Files.write(file.toPath(), new byte[sizes[i]]);
            // Set after writing, because writing the bytes moves the modification time to the
            // present.
            file.setLastModified(modified[i]);
        }

        // Codes 0 and 1 sort by name ignoring case, since plain ordering would put the capital B
        // first; 2 and 3 sort by size, 10, 20 and 30 bytes as alpha, gamma, Beta; 4 and 5 sort by
        // time.
        String[] orders = {
                "alpha.pdf Beta.txt gamma.txt", "gamma.txt Beta.txt alpha.pdf",
                "alpha.pdf gamma.txt Beta.txt", "Beta.txt gamma.txt alpha.pdf",
                "alpha.pdf Beta.txt gamma.txt", "gamma.txt Beta.txt alpha.pdf"};
        for (int order = 0; order < orders.length; order++) {
            // listDocuments takes no order argument and reads the stored preference, so the
            // preference is set before each call.
            AppPreferences.setSortOrder(context, order);
            assertEquals("order " + order, orders[order], names(""));
        }
        // Case and surrounding spaces are ignored, and the extension is not part of the name.
        assertEquals("Beta.txt", names(" ET "));
        assertEquals("", names("pdf"));
    }

    @Test
    public void numbersEmailsAndLinksAreFoundInText() {
        String text = "Tel 555-0199 ext 12, mail jo.smith+ocr@mail.example.co.uk; "
                + "see https://example.org/a?b=1 or www.example.com. (http://x.io/y)";
        // Numbers are every maximal run of digits anywhere in the text, including the 1 inside the
        // link's query; hyphens split runs, and the leading zero of 0199 is kept because results
        // are strings.
        assertEquals(Arrays.asList("555", "0199", "12", "1"), AppUtils.extractMatches(context, text, 1));
        assertEquals(Arrays.asList("jo.smith+ocr@mail.example.co.uk"), AppUtils.extractMatches(context, text, 2));
        assertEquals(Arrays.asList("https://example.org/a?b=1", "www.example.com", "(http://x.io/y)"),
                AppUtils.extractMatches(context, text, 3));
        // Type 4 matches nothing, and null text gives an empty list rather than an exception.
        assertTrue(AppUtils.extractMatches(context, text, 4).isEmpty());
        assertTrue(AppUtils.extractMatches(context, null, 1).isEmpty());
    }

    @Test
    public void fileSizesAreShownInTheLargestWholeUnit() {
        assertEquals("0 B", AppUtils.formatFileSize(0));
        // 1023 is below 1024, so it stays in bytes, with a grouping comma.
        assertEquals("1,023 B", AppUtils.formatFileSize(1023));
        // 1536 / 1024 = 1.5, while an exact 1024 * 1024 shows as 1 MB with no decimals.
        assertEquals("1.5 KB", AppUtils.formatFileSize(1536));
        assertEquals("1 MB", AppUtils.formatFileSize(1024 * 1024));
    }

    @Test
    public void bigPicturesAreDecodedAtAPowerOfTwoSampleAndOthersNotAtAll() throws Exception {
        File png = new File(context.getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4000, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The 4000 by 50 picture comes back 2000 wide, a sample size of 2.
        assertEquals(2000, AppUtils.loadScaledBitmap(context, Uri.fromFile(png)).getWidth());
        File text = new File(context.getCacheDir(), "note.txt");
        Files.write(text.toPath(), "not a picture".getBytes());
        // Text that does not decode and a file that does not exist both give null instead of
        // throwing.
        assertNull(AppUtils.loadScaledBitmap(context, Uri.fromFile(text)));
        assertNull(AppUtils.loadScaledBitmap(context, Uri.fromFile(new File(context.getCacheDir(), "none.png"))));
    }

    @Test
    public void onlyAConnectedWifiOrMobileNetworkCounts() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_ETHERNET};
        boolean[] counts = {true, true, false};
        for (int i = 0; i < types.length; i++) {
            // A connected network counts only when it is WIFI or MOBILE; ethernet does not, even
            // when connected.
            shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, types[i], 0, true, NetworkInfo.State.CONNECTED));
            assertEquals(counts[i], AppUtils.isNetworkConnected(context));
        }
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(AppUtils.isNetworkConnected(context));
    }

    @Test
    public void languagesComeFromTheAssetListAndUnknownCodesHaveNoName() {
        assertEquals(5, AppUtils.loadLanguages(context).size());
        assertEquals("eng", AppUtils.loadLanguages(context).get(0).getCode());
        assertEquals("German", AppUtils.getLanguageName(context, "deu"));
        // An unknown code gives an empty string, not null.
        assertEquals("", AppUtils.getLanguageName(context, "xxx"));
        // The app copied eng at start; the list holds file names.
        assertTrue(Arrays.asList(AppUtils.listLanguageFiles(context)).contains("eng.traineddata"));
    }
}
