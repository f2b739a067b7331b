package c.c.b.y0.s4;

import com.lowagie.text.pdf.PdfLiteral;
import com.lowagie.text.pdf.PdfObject;

import java.util.ArrayList;

public interface ContentOperator {

    void invoke(PdfContentStreamProcessor processor, PdfLiteral operator, ArrayList<PdfObject> operands);

}
