// Stand-in for the bundled PDF library's class, written over OpenPDF.
package c.c.b.y0.s4;

import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PRTokeniser;
import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfContentParser;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfIndirectReference;
import com.lowagie.text.pdf.PdfLiteral;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfNumber;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfString;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs a page's content: keeps the graphics and text state and hands each string shown, as a
 * TextRenderInfo, to the listener.
 */
public class PdfContentStreamProcessor {

    private final RenderListener listener;
    private final Map<String, OperatorHandler> operators = new HashMap<String, OperatorHandler>();
    private final Map<String, DocumentFont> loadedFonts = new HashMap<String, DocumentFont>();
    private final Deque<GraphicsState> savedStates = new ArrayDeque<GraphicsState>();
    private final Deque<MarkedContentInfo> markedContent = new ArrayDeque<MarkedContentInfo>();

    private GraphicsState gs = new GraphicsState();
    /** The text matrix and the text line matrix, null outside BT/ET. */
    private Matrix textMatrix;
    private Matrix textLineMatrix;

    public PdfContentStreamProcessor(final RenderListener listener) {
        this.listener = listener;
    }

    /**
     * Registers op under the operator name; it is invoked after the built-in handling each time
     * the name appears in the content.
     */
    public void registerContentOperator(final String operator, final OperatorHandler op) {
        // The built-in handling always runs first, and op only runs after it. Nothing is returned.
        // The library's processor differs: there, registering replaces the handler for that name
        // and returns the previous one.
        operators.put(operator, op);
    }

    /**
     * Runs content, with the page's resources (may be null).
     */
    public void processContent(final byte[] content, final PdfDictionary resources) throws IOException {
        final PRTokeniser tokens = new PRTokeniser(content);
        final PdfContentParser parser = new PdfContentParser(tokens);
        final List<PdfObject> read = new ArrayList<PdfObject>();
        while (!parser.parse(read).isEmpty()) {
            final PdfObject last = read.get(read.size() - 1);
            if (last.type() != PdfContentParser.COMMAND_TYPE) {
                break;
            }
            final ArrayList<PdfObject> operands = new ArrayList<PdfObject>();
            operands.addAll(read.subList(0, read.size() - 1));
            final String name = last.toString();
            applyOperator(name, operands, resources);
            final OperatorHandler op = operators.get(name);
            if (op != null) {
                op.invoke(this, new PdfLiteral(name), operands);
            }
        }
    }

    private void applyOperator(final String name, final List<PdfObject> ops, final PdfDictionary resources) {
        switch (name) {
            case "q":
                savedStates.push(new GraphicsState(gs));
                break;
            case "Q":
                if (!savedStates.isEmpty()) {
                    gs = savedStates.pop();
                }
                break;
            case "cm":
                gs.ctm = matrixOf(ops).multiply(gs.ctm);
                break;
            case "BT":
                textMatrix = new Matrix();
                textLineMatrix = textMatrix;
                listener.beginTextBlock();
                break;
            case "ET":
                textMatrix = null;
                textLineMatrix = null;
                listener.endTextBlock();
                break;
            case "Tc":
                gs.characterSpacing = numberAt(ops, 0);
                break;
            case "Tw":
                gs.wordSpacing = numberAt(ops, 0);
                break;
            case "Tz":
                gs.horizontalScaling = numberAt(ops, 0) / 100f;
                break;
            case "TL":
                gs.leading = numberAt(ops, 0);
                break;
            case "Ts":
                gs.rise = numberAt(ops, 0);
                break;
            case "Tf":
                gs.font = fontOf(resources, ops.isEmpty() ? null : ops.get(0));
                gs.fontSize = numberAt(ops, 1);
                break;
            case "Td":
                nextLine(numberAt(ops, 0), numberAt(ops, 1));
                break;
            case "TD":
                gs.leading = -numberAt(ops, 1);
                nextLine(numberAt(ops, 0), numberAt(ops, 1));
                break;
            case "Tm":
                textMatrix = matrixOf(ops);
                textLineMatrix = textMatrix;
                break;
            case "T*":
                nextLine(0f, -gs.leading);
                break;
            case "Tj":
                showText(ops.isEmpty() ? null : ops.get(0));
                break;
            case "'":
                nextLine(0f, -gs.leading);
                showText(ops.isEmpty() ? null : ops.get(0));
                break;
            case "\"":
                gs.wordSpacing = numberAt(ops, 0);
                gs.characterSpacing = numberAt(ops, 1);
                nextLine(0f, -gs.leading);
                showText(ops.size() < 3 ? null : ops.get(2));
                break;
            case "TJ":
                if (!ops.isEmpty() && ops.get(0).isArray()) {
                    for (final PdfObject item : ((PdfArray) ops.get(0)).getElements()) {
                        if (item.isNumber()) {
                            moveAlong(-((PdfNumber) item).floatValue() / 1000f * gs.fontSize * gs.horizontalScaling);
                        }
                        else {
                            showText(item);
                        }
                    }
                }
                break;
            case "BMC":
            case "BDC":
                markedContent.push(new MarkedContentInfo(nameAt(ops, 0)));
                break;
            case "EMC":
                if (!markedContent.isEmpty()) {
                    markedContent.pop();
                }
                break;
            case "Do":
                drawXObject(resources, nameAt(ops, 0));
                break;
            // Tr and every other operator not listed here have no built-in effect. Text render
            // mode is therefore never tracked, while the library's processor keeps it in the
            // graphics state.
            default:
                break;
        }
    }

    /**
     * Shows a string: hands it to the listener, then moves the text matrix past it.
     */
    private void showText(final PdfObject item) {
        if (!(item instanceof PdfString)) {
            return;
        }
        if (gs.font == null) {
            gs.font = new DocumentFont(null);
        }
        if (textMatrix == null) {
            textMatrix = new Matrix();
            textLineMatrix = textMatrix;
        }
        final PdfString raw = (PdfString) item;
        final TextRenderInfo text = new TextRenderInfo(new PdfString(raw.toString(), raw.getEncoding()), new GraphicsState(gs), textMatrix, new ArrayList<MarkedContentInfo>(markedContent));
        listener.renderText(text);
        moveAlong(text.getUnscaledWidth());
    }

    /** Moves the text matrix along the line by tx. */
    private void moveAlong(final float tx) {
        if (textMatrix != null) {
            textMatrix = new Matrix(1f, 0f, 0f, 1f, tx, 0f).multiply(textMatrix);
        }
    }

    /** Starts a new line at offset (tx, ty) from the start of the current one. */
    private void nextLine(final float tx, final float ty) {
        if (textLineMatrix == null) {
            textLineMatrix = new Matrix();
        }
        textLineMatrix = new Matrix(1f, 0f, 0f, 1f, tx, ty).multiply(textLineMatrix);
        textMatrix = textLineMatrix;
    }

    /** The font named in the resources' /Font, one DocumentFont per font object. */
    private DocumentFont fontOf(final PdfDictionary resources, final PdfObject name) {
        final PdfDictionary fonts = resources == null ? null : resources.getAsDict(PdfName.FONT);
        final PdfObject entry = fonts == null || !(name instanceof PdfName) ? null : fonts.get((PdfName) name);
        final String key = entry instanceof PdfIndirectReference ? entry.toString() : null;
        DocumentFont font = key == null ? null : loadedFonts.get(key);
        if (font == null) {
            font = new DocumentFont(entry);
            if (key != null) {
                loadedFonts.put(key, font);
            }
        }
        return font;
    }

    /** Draws an XObject: reports an image. */
    private void drawXObject(final PdfDictionary resources, final PdfName name) {
        final PdfDictionary all = resources == null ? null : resources.getAsDict(PdfName.XOBJECT);
        final PdfObject object = all == null || name == null ? null : PdfReader.getPdfObject(all.get(name));
        // Only image XObjects are reported. A form XObject's own content is never run, so its text
        // never reaches the listener, while the library's processor runs form content as well.
        if (object instanceof PRStream && PdfName.IMAGE.equals(((PRStream) object).getAsName(PdfName.SUBTYPE))) {
            listener.renderImage(new ImageRenderInfo(gs.ctm));
        }
    }

    /** The matrix given by the first six numbers. */
    private static Matrix matrixOf(final List<PdfObject> ops) {
        return new Matrix(numberAt(ops, 0), numberAt(ops, 1), numberAt(ops, 2), numberAt(ops, 3), numberAt(ops, 4), numberAt(ops, 5));
    }

    /** Operand k as a number, 0 when missing. */
    private static float numberAt(final List<PdfObject> ops, final int k) {
        final PdfObject value = k < ops.size() ? ops.get(k) : null;
        return value != null && value.isNumber() ? ((PdfNumber) value).floatValue() : 0f;
    }

    /** Operand k as a name, null when missing. */
    private static PdfName nameAt(final List<PdfObject> ops, final int k) {
        final PdfObject value = k < ops.size() ? ops.get(k) : null;
        return value instanceof PdfName ? (PdfName) value : null;
    }

}
