/*
 * Tests that PDFs written by AppUtils.saveFile read back through PdfTextExtractor, as plain text
 * per page, through a TextExtractionStrategy of the test's own and with an extra operator handler.
 * A PDF placed by hand with the PDF library checks that spaces and line breaks come from where the
 * words sit, not from the order they were drawn. savedPdf writes into the folder the home list
 * reads, so the last test can also open and share a saved PDF from MainActivity.
 */
package com.teldavan.imagetotext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import c.c.b.y0.s4.ImageRenderInfo;
import c.c.b.y0.s4.LineSegment;
import c.c.b.y0.s4.LocationTextExtractionStrategy;
import c.c.b.y0.s4.OperatorHandler;
import c.c.b.y0.s4.PdfTextExtractor;
import c.c.b.y0.s4.TextExtractionStrategy;
import c.c.b.y0.s4.TextRenderInfo;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.teldavan.imagetotext.activity.MainActivity;
import com.teldavan.imagetotext.activity.contentscan.ContentScanActivity;
import com.teldavan.imagetotext.ocr.OcrEngine;
import com.teldavan.imagetotext.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PdfTextTest {

    private Context context;
    private File documents;

    @Before
    public void setUp() throws Exception {
        // Cleared before anything builds a FileProvider uri, so the share uri in the last test is
        // resolved against this test's files folder.
        TestSupport.forgetFileProviderRoots();
        context = RuntimeEnvironment.getApplication();
        documents = new File(OcrEngine.getStorageDir(context), "document");
        documents.mkdirs();
    }

    /** Saves text as a PDF the way the save form does. */
    private PdfReader savedPdf(String name, String text) throws Exception {
        File file = new File(documents, name + ".pdf");
        AppUtils.saveFile(context, text, file.getPath(), false);
        // Reopened from disk, so the reader sees exactly the bytes saveFile wrote.
        return new PdfReader(file.getPath());
    }

    @Test
    public void aSavedPdfGivesBackItsLinesInOrder() throws Exception {
        String text = "First line of the scan\nSecond line, with 42 numbers\nThe last one.";
        // The three lines come back joined by single newlines, with no trailing newline.
        assertEquals(text, PdfTextExtractor.getTextFromPage(savedPdf("three", text), 1));
    }

    @Test
    public void eachPageOfATwoPageDocumentGivesItsOwnText() throws Exception {
        StringBuilder text = new StringBuilder("line 1");
        // 70 lines are more than one page holds, and the assertions fix the result at exactly two
        // pages.
        for (int n = 2; n <= 70; n++) {
            text.append("\nline ").append(n);
        }
        PdfReader document = savedPdf("long", text.toString());
        assertEquals(2, document.getNumberOfPages());
        String first = PdfTextExtractor.getTextFromPage(document, 1);
        String second = PdfTextExtractor.getTextFromPage(document, 2);
        assertTrue(first.startsWith("line 1\nline 2\n"));
        assertTrue(second.endsWith("\nline 70"));
        // Joining the two pages with one newline gives the original text back, so no line is lost
        // or repeated at the page break.
        assertEquals(text.toString(), first + "\n" + second);
    }

    @Test
    public void aStrategyOfItsOwnGetsEachStringWithItsMeasurements() throws Exception {
        final List<TextRenderInfo> strings = new ArrayList<>();
        // blocks[0] counts begins and blocks[1] counts ends; an array lets the anonymous class
        // update counters held in a final local.
        final int[] blocks = new int[2];
        TextExtractionStrategy strategy = new TextExtractionStrategy() {
            public void renderImage(ImageRenderInfo image) {
            }

            public void renderText(TextRenderInfo line) {
                strings.add(line);
            }

            public void beginTextBlock() {
                blocks[0]++;
            }

            public void endTextBlock() {
                blocks[1]++;
            }

            public String getResultantText() {
                // The result is the string count, so the test sees that the extractor returns
                // whatever the strategy produces.
                return strings.size() + " strings";
            }
        };
        // Two lines give exactly two renderText calls, one per line.
        assertEquals("2 strings", PdfTextExtractor.getTextFromPage(savedPdf("two", "Hello world\nSecond"), 1, strategy));
        assertEquals(blocks[0], blocks[1]);
        assertTrue(blocks[0] > 0);
        TextRenderInfo hello = strings.get(0);
        assertEquals("Hello world", hello.getText());
        LineSegment baseline = hello.getBaseline();
        // The baseline is as long as the string, wider than ten spaces of Helvetica 12.
        assertTrue(baseline.getLength() > 10 * hello.getSingleSpaceWidth());
        assertEquals(3.336f, hello.getSingleSpaceWidth(), 0.01f);
        // No rise is applied, so the text sits on its baseline.
        assertEquals(0f, hello.getRise(), 0f);
        assertTrue(strings.get(1).getBaseline().getStartPoint().a(1) < baseline.getStartPoint().a(1));
    }

    @Test
    public void aRegisteredOperatorIsInvokedWhereItsNameAppears() throws Exception {
        final List<String> seen = new ArrayList<>();
        Map<String, OperatorHandler> operators = new HashMap<>();
        // Records the operator name and its operand list each time Tf appears.
        operators.put("Tf", (processor, operator, operands) -> seen.add(operator + " " + operands));
        String text = PdfTextExtractor.getTextFromPage(savedPdf("ops", "Some text"), 1, new LocationTextExtractionStrategy(), operators);
        // With the extra handler registered, the extracted text is unchanged.
        assertEquals("Some text", text);
        assertEquals(1, seen.size());
        // The single Tf sets font /F1 at size 12; the recorded string is passed as the failure
        // message.
        assertTrue(seen.get(0), seen.get(0).startsWith("Tf [/F1, 12"));
    }

    @Test
    public void wordsApartGetASpaceAndWordsTogetherNone() throws Exception {
        File file = new File(documents, "placed.pdf");
        Document document = new Document();
        PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        PdfContentByte canvas = writer.getDirectContent();
        BaseFont font = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, BaseFont.NOT_EMBEDDED);
        canvas.beginText();
        canvas.setFontAndSize(font, 12);
        // Word2 is drawn before Word1, so the expected order proves the extractor sorts by
        // position and not by drawing order.
        canvas.showTextAligned(PdfContentByte.ALIGN_LEFT, "Word2", 200, 700, 0);
        canvas.showTextAligned(PdfContentByte.ALIGN_LEFT, "Word1", 100, 700, 0);
        // glued starts exactly where Word2 ends (200 plus Word2's width at 12 points), so no space
        // is inserted between them.
        canvas.showTextAligned(PdfContentByte.ALIGN_LEFT, "glued", 200 + font.getWidthPoint("Word2", 12), 700, 0);
        // 50 points lower than the first line, which puts Below on a new line; Word1 ends well
        // before x 200, which gives the space between Word1 and Word2.
        canvas.showTextAligned(PdfContentByte.ALIGN_LEFT, "Below", 100, 650, 0);
        canvas.endText();
        document.close();
        assertEquals("Word1 Word2glued\nBelow", PdfTextExtractor.getTextFromPage(new PdfReader(file.getPath()), 1));
    }

    @Test
    public void aSavedPdfOpensFromTheHomeListOnTheContentScreenAndSharesAsAFile() throws Exception {
        // The home list load inside setup then runs inline, and idle() delivers it.
        TestSupport.inlineAsyncTasks();
        savedPdf("letter", "Dear reader\nThank you");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        View row = ((RecyclerView) activity.findViewById(R.id.rvListPdfMain)).getChildAt(0);
        row.performClick();
        assertEquals(ContentScanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The PDF's text is read back into the content screen with its line break kept.
        assertEquals("Dear reader\nThank you", ContentScanActivity.contentText);

        row.findViewById(R.id.tvShareItemFile).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // A PDF is shared as a file through a content uri rather than as text.
        assertEquals("application/pdf", share.getType());
        Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(activity.getString(R.string.file_provider), file.getAuthority());
        // The uri uses the app's FileProvider authority and points at the saved file in the
        // document folder.
        assertTrue(file.getPath().endsWith("/document/letter.pdf"));
    }
}
