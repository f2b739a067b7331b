// Stand-in for the bundled PDF library's class, written over OpenPDF.
package c.c.b.y0.s4;

/**
 * An operator registered with p under its name; p calls w's a(builder, operator, operands) each
 * time that name appears in the content.
 */
public interface b_2 extends w {

}
