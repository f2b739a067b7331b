// Stand-in for the bundled PDF library's class, written over OpenPDF.
package c.c.b.y0;

import com.lowagie.text.pdf.PdfObject;

import java.util.ArrayList;

/**
 * The operands that precede an operator in a content stream, in order (the operator not included).
 */
public class w1 extends ArrayList<PdfObject> {

    private static final long serialVersionUID = 1L;

}
