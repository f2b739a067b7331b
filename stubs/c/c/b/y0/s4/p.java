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
 * Runs a page's content: keeps the graphics and text state and hands each string shown, as a u,
 * to the listener.
 */
public class p {

    private final s a;
    private final Map<String, b_2> b = new HashMap<String, b_2>();
    private final Map<String, n> c = new HashMap<String, n>();
    private final Deque<d_2> d = new ArrayDeque<d_2>();
    private final Deque<k> e = new ArrayDeque<k>();

    private d_2 f = new d_2();
    /** The text matrix and the text line matrix, null outside BT/ET. */
    private l g;
    private l h;

    public p(final s listener) {
        this.a = listener;
    }

    /**
     * Registers op under the operator name; it is invoked after the built-in handling each time
     * the name appears in the content.
     */
    public void a(final String operator, final b_2 op) {
        b.put(operator, op);
    }

    /**
     * Runs content, with the page's resources (may be null).
     */
    public void a(final byte[] content, final PdfDictionary resources) throws IOException {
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
            a(name, operands, resources);
            final b_2 op = b.get(name);
            if (op != null) {
                op.a(this, new PdfLiteral(name), operands);
            }
        }
    }

    private void a(final String name, final List<PdfObject> ops, final PdfDictionary resources) {
        switch (name) {
            case "q":
                d.push(new d_2(f));
                break;
            case "Q":
                if (!d.isEmpty()) {
                    f = d.pop();
                }
                break;
            case "cm":
                f.a = a(ops).a(f.a);
                break;
            case "BT":
                g = new l();
                h = g;
                a.a();
                break;
            case "ET":
                g = null;
                h = null;
                a.b();
                break;
            case "Tc":
                f.b = a(ops, 0);
                break;
            case "Tw":
                f.c_4 = a(ops, 0);
                break;
            case "Tz":
                f.d = a(ops, 0) / 100f;
                break;
            case "TL":
                f.e = a(ops, 0);
                break;
            case "Ts":
                f.i = a(ops, 0);
                break;
            case "Tf":
                f.f = a(resources, ops.isEmpty() ? null : ops.get(0));
                f.g = a(ops, 1);
                break;
            case "Td":
                a(a(ops, 0), a(ops, 1));
                break;
            case "TD":
                f.e = -a(ops, 1);
                a(a(ops, 0), a(ops, 1));
                break;
            case "Tm":
                g = a(ops);
                h = g;
                break;
            case "T*":
                a(0f, -f.e);
                break;
            case "Tj":
                b(ops.isEmpty() ? null : ops.get(0));
                break;
            case "'":
                a(0f, -f.e);
                b(ops.isEmpty() ? null : ops.get(0));
                break;
            case "\"":
                f.c_4 = a(ops, 0);
                f.b = a(ops, 1);
                a(0f, -f.e);
                b(ops.size() < 3 ? null : ops.get(2));
                break;
            case "TJ":
                if (!ops.isEmpty() && ops.get(0).isArray()) {
                    for (final PdfObject item : ((PdfArray) ops.get(0)).getElements()) {
                        if (item.isNumber()) {
                            b(-((PdfNumber) item).floatValue() / 1000f * f.g * f.d);
                        }
                        else {
                            b(item);
                        }
                    }
                }
                break;
            case "BMC":
            case "BDC":
                e.push(new k(b(ops, 0)));
                break;
            case "EMC":
                if (!e.isEmpty()) {
                    e.pop();
                }
                break;
            case "Do":
                b(resources, b(ops, 0));
                break;
            default:
                break;
        }
    }

    /**
     * Shows a string: hands it to the listener, then moves the text matrix past it.
     */
    private void b(final PdfObject item) {
        if (!(item instanceof PdfString)) {
            return;
        }
        if (f.f == null) {
            f.f = new n(null);
        }
        if (g == null) {
            g = new l();
            h = g;
        }
        final PdfString raw = (PdfString) item;
        final u text = new u(new PdfString(raw.toString(), raw.getEncoding()), new d_2(f), g, new ArrayList<k>(e));
        a.a(text);
        b(text.e());
    }

    /** Moves the text matrix along the line by tx. */
    private void b(final float tx) {
        if (g != null) {
            g = new l(1f, 0f, 0f, 1f, tx, 0f).a(g);
        }
    }

    /** Starts a new line at offset (tx, ty) from the start of the current one. */
    private void a(final float tx, final float ty) {
        if (h == null) {
            h = new l();
        }
        h = new l(1f, 0f, 0f, 1f, tx, ty).a(h);
        g = h;
    }

    /** The font named in the resources' /Font, one n per font object. */
    private n a(final PdfDictionary resources, final PdfObject name) {
        final PdfDictionary fonts = resources == null ? null : resources.getAsDict(PdfName.FONT);
        final PdfObject entry = fonts == null || !(name instanceof PdfName) ? null : fonts.get((PdfName) name);
        final String key = entry instanceof PdfIndirectReference ? entry.toString() : null;
        n font = key == null ? null : c.get(key);
        if (font == null) {
            font = new n(entry);
            if (key != null) {
                c.put(key, font);
            }
        }
        return font;
    }

    /** Draws an XObject: reports an image. */
    private void b(final PdfDictionary resources, final PdfName name) {
        final PdfDictionary all = resources == null ? null : resources.getAsDict(PdfName.XOBJECT);
        final PdfObject object = all == null || name == null ? null : PdfReader.getPdfObject(all.get(name));
        if (object instanceof PRStream && PdfName.IMAGE.equals(((PRStream) object).getAsName(PdfName.SUBTYPE))) {
            a.a(new e_2(f.a));
        }
    }

    /** The matrix given by the first six numbers. */
    private static l a(final List<PdfObject> ops) {
        return new l(a(ops, 0), a(ops, 1), a(ops, 2), a(ops, 3), a(ops, 4), a(ops, 5));
    }

    /** Operand k as a number, 0 when missing. */
    private static float a(final List<PdfObject> ops, final int k) {
        final PdfObject value = k < ops.size() ? ops.get(k) : null;
        return value != null && value.isNumber() ? ((PdfNumber) value).floatValue() : 0f;
    }

    /** Operand k as a name, null when missing. */
    private static PdfName b(final List<PdfObject> ops, final int k) {
        final PdfObject value = k < ops.size() ? ops.get(k) : null;
        return value instanceof PdfName ? (PdfName) value : null;
    }

}
