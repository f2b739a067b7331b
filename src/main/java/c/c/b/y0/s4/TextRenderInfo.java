/*
 * Measures and decodes one run of PDF text drawn under a graphics state. The constructor combines
 * the given transform with the state's ctm into c. Every width, rise and baseline is first worked
 * out in text space and then passed through c. Widths split the raw string into one-byte codes, or
 * two-byte codes when a byte decodes to nothing, and add each code's font width to the character
 * and word spacing. The decoded text and the unscaled width are computed on first request and
 * cached in b and e.
 */
package c.c.b.y0.s4;

import com.lowagie.text.pdf.PdfString;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Represents a line of rendered text.
 *
 */
public class TextRenderInfo {

    /**
     * a holds the raw string as shown, c is the transform multiplied by the state's ctm, and d
     * supplies the font, size, rise and spacing for every measurement.
     */
    private final PdfString a;
    private final Matrix c;
    private final GraphicsState d;

    /**
     * b and e start as null and are filled once, by getText and getUnscaledWidth.
     */
    private double[] f = null;
    private String b = null;
    private Float e = null;

    TextRenderInfo(final PdfString text, final GraphicsState style,
            final Matrix transform, final Collection<MarkedContentInfo> annotations) {
        this.a = text;
        this.c = transform.multiply(style.ctm);
        this.d = style;

        new ArrayList<MarkedContentInfo>(annotations);

        // Only f[0] is read, to scale each glyph width in b(PdfString, boolean).
        f = style.font.getFontMatrix();
    }

    private LineSegment c(final float indentOffset) {
        final String decoded = a.toUnicodeString();
        // Uses toUnicodeString on the raw string, rather than the font's decode that getText uses,
        // to tell whether the text ends in a space.
        final boolean endsWithSpace = decoded.length() > 0 && decoded.charAt(decoded.length() - 1) == ' ';
        final float lastCharSpacing = endsWithSpace ? d.wordSpacing : 0f;
        // Removes what was added after the last glyph: d.characterSpacing, plus d.wordSpacing if
        // the text ends in a space. The segment then ends at the final glyph.
        final float endWidth = getUnscaledWidth() - (d.characterSpacing + lastCharSpacing) * d.horizontalScaling;
        // Both ends use z = 1, so when getBaseline transforms the segment, any translation in c
        // moves both ends.
        return new LineSegment( new Vector(0f, indentOffset, 1f), new Vector(endWidth, indentOffset, 1f) );
    }

    private float f() {
        // Falls back to U+00A0 when the font gives a plain space zero width.
        final char spaceCh = d.font.getWidth(' ') != 0 ? ' ' : '\u00a0';
        return b(String.valueOf(spaceCh));
    }

    /**
     * Returns the text as a line segment at the baseline.
     */
    public LineSegment getBaseline() {
        // The segment lies at height rise in text space, and transformBy(c) then carries it out of
        // text space.
        return c(0f + d.rise).transformBy(c);
    }

    public float getRise() {
        final float indent = d.rise;
        // A zero rise is returned as 0 directly; any other rise is measured as the length of a
        // vertical segment of that size after c.
        return indent == 0f ? 0f : a(indent);
    }

    public String getText() {
        // Null means the text is not yet decoded; once decoded, the string is cached here.
        if (b == null) {
            b = a(a);
        }
        return b;
    }

    float getUnscaledWidth() {
        // The Float box lets null mean not yet measured; the cached width stays in text space,
        // before c.
        if (e == null) {
            e = a(a, false);
        }
        return e;
    }

    private float a(final float size) {
        // Both points use z = 1, so any translation in c cancels out of the length and only scale
        // and rotation count; b(float) does the same along x. For example, if c doubles the y
        // axis, a(3) gives 6.
        return new LineSegment(new Vector(0f, 0f, 1f), new Vector(0f, size, 1f)).transformBy(c).getLength();
    }

    private float b(final float size) {
        return new LineSegment(new Vector(0f, 0f, 1f), new Vector(size, 0f, 1f)).transformBy(c).getLength();
    }

    /**
     * Atomic width is (glyph width × d.fontSize + d.characterSpacing + gap) × d.horizontalScaling.
     * Otherwise the text is split by b(PdfString) and the piece widths are summed.
     */
    private float a(final PdfString glyph, final boolean atomic) {
        if (atomic) {
            final float[] metrics = b(glyph, atomic);
            // With a glyph width of 0.5, fontSize 12, characterSpacing 1, no gap and
            // horizontalScaling 1, the width is (6 + 1 + 0) × 1 = 7.
            final float length = metrics[0] * d.fontSize + d.characterSpacing;
            final float gap = metrics[1];
            return (length + gap) * d.horizontalScaling;
        }
        else {
            float length = 0f;
            // Each piece from b(PdfString) is one glyph code, measured atomically.
            for (final PdfString element : b(glyph)) {
                length += a(element, true);
            }
            return length;
        }
    }

    public float getSingleSpaceWidth() {
        // f() gives the text-space width of one space, and b(float) turns it into a length along x
        // after c.
        return b( f() );
    }

    private float b(final String text) {
        float width = 0f;
        for (int i = 0; i < text.length(); i++) {
            final char ch = text.charAt(i);
            // Font widths come in thousandths of a text-space unit, hence the division: a width of
            // 250 at fontSize 12 gives 3.
            final float charLength = d.font.getWidth(ch) / 1000f;
            // Only a plain space gets d.wordSpacing added.
            final float wordSpace = ch == ' ' ? d.wordSpacing : 0f;
            width += (charLength * d.fontSize + d.characterSpacing + wordSpace) * d.horizontalScaling;
        }
        return width;
    }

    private String a(final PdfString text) {
        final byte[] fontData = text.getBytes();
        // Decodes every byte through the font's own mapping.
        return d.font.decode(fontData, 0, fontData.length);
    }

    private int a(final String str) {
        try {
            // Packs the UTF-16BE bytes into one big-endian int that font.getWidth takes as the
            // key: for A the bytes 0 and 65 give (0 << 8) + 65 = 65.
            final byte[] strData = str.getBytes("UTF-16BE");

            int sum = 0;
            for (int i = 0; i < strData.length - 1; i++) {
                sum = (sum + (strData[i] & 0xff)) << 8;
            }
            // An empty string skips both the loop and this step, and yields 0.
            if (strData.length > 0) {
                sum += strData[strData.length - 1] & 0xff;
            }
            return sum;
        }
        catch (final UnsupportedEncodingException cause) {
            // UTF-16BE is one of the charsets every Java platform must support.
            return 0;
        }
    }

    private float[] b(final PdfString glyph, final boolean atomic) {
        if (atomic) {
            final float[] metrics = new float[2];
            final String decoded = a(glyph);
            // If f[0] is 0.001, a font width of 500 becomes 0.5, which a(PdfString, boolean) then
            // multiplies by fontSize.
            metrics[0] = (float) (d.font.getWidth(a(decoded)) * f[0]);
            // A glyph that decodes to a single space carries d.wordSpacing as its gap.
            metrics[1] = decoded.equals(" ") ? d.wordSpacing : 0f;
            return metrics;
        }
        else {
            // Only the atomic form exists; a(PdfString, boolean) calls this only with true.
            throw new UnsupportedOperationException();
        }
    }

    private PdfString[] b(final PdfString glyph) {
        final List<PdfString> elements = new ArrayList<PdfString>();
        final String text = glyph.toString();

        for (int i = 0; i < text.length(); i++) {
            PdfString element = new PdfString(text.substring(i, i + 1), glyph.getEncoding());
            // A code that decodes to nothing is joined with the next character into a two-byte
            // code, and i++ skips that second character. The last character always stands alone.
            if (a(element).length() == 0 && i < text.length() - 1) {
                element = new PdfString(text.substring(i, i + 2), glyph.getEncoding());
                i++;
            }
            elements.add(element);
        }
        return elements.toArray(new PdfString[elements.size()]);
    }

}
