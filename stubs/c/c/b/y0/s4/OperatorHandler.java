// Stand-in for the bundled PDF library's class, written over OpenPDF.
package c.c.b.y0.s4;

/**
 * An operator registered with PdfContentStreamProcessor under its name; the processor calls
 * ContentOperator's invoke(processor, operator, operands) each time that name appears in the content.
 */
public interface OperatorHandler extends ContentOperator {

}
