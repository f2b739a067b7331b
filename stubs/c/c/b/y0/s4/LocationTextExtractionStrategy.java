// Stand-in for the bundled PDF library's class, written over OpenPDF.
package c.c.b.y0.s4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The default strategy: joins the strings shown in reading order, one line of text per baseline.
 */
public class LocationTextExtractionStrategy implements TextExtractionStrategy {

    /** How far apart two baselines may lie and still count as one line. */
    private static final float SAME_LINE = 1f;

    private final List<Piece> collected = new ArrayList<Piece>();

    @Override
    public void renderImage(final ImageRenderInfo image) {
    }

    @Override
    public void renderText(final TextRenderInfo line) {
        final String text = line.getText();
        if (text.isEmpty()) {
            return;
        }
        final LineSegment base = line.getBaseline();
        collected.add(new Piece(text, base.getStartPoint(), base.getEndPoint(), line.getSingleSpaceWidth()));
    }

    @Override
    public void beginTextBlock() {
    }

    @Override
    public void endTextBlock() {
    }

    /**
     * The text so far: lines top to bottom, pieces left to right on each line.
     */
    @Override
    public String getResultantText() {
        final List<Piece> pieces = new ArrayList<Piece>(collected);
        Collections.sort(pieces, (x, y) -> x.angle != y.angle ? Integer.compare(x.angle, y.angle)
                : Float.compare(x.across, y.across));

        final StringBuilder out = new StringBuilder();
        int start = 0;
        while (start < pieces.size()) {
            final Piece first = pieces.get(start);
            int end = start + 1;
            while (end < pieces.size() && pieces.get(end).angle == first.angle
                    && pieces.get(end).across - first.across <= SAME_LINE) {
                end++;
            }
            final List<Piece> line = new ArrayList<Piece>(pieces.subList(start, end));
            Collections.sort(line, (x, y) -> Float.compare(x.from, y.from));
            if (out.length() > 0) {
                out.append('\n');
            }
            Piece previous = null;
            for (final Piece piece : line) {
                if (previous != null && piece.from - previous.to > Math.max(piece.space, previous.space) / 2f
                        && !previous.text.endsWith(" ") && !piece.text.startsWith(" ")) {
                    out.append(' ');
                }
                out.append(piece.text);
                previous = piece;
            }
            start = end;
        }
        return out.toString();
    }

    /** A string shown, placed along and across its baseline's direction. */
    private static final class Piece {

        final String text;
        final int angle;
        final float across;
        final float from;
        final float to;
        final float space;

        Piece(final String text, final Vector start, final Vector end, final float space) {
            this.text = text;
            Vector dir = end.c(start);
            dir = dir.a() == 0f ? new Vector(1f, 0f, 0f) : dir.c();
            this.angle = Math.round((float) Math.toDegrees(Math.atan2(dir.a(1), dir.a(0))));
            // Distance from the origin across the direction: grows downwards for left-to-right text.
            this.across = start.a(0) * dir.a(1) - start.a(1) * dir.a(0);
            this.from = start.b(dir);
            this.to = end.b(dir);
            this.space = space;
        }

    }

}
