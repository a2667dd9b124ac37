/*
 * Builds small matrices from integer entries and checks Matrix's arithmetic, inversion, powers,
 * transposes, comparisons, traces and concatenation against hand-worked results. Entries are
 * addressed column first, then row, and each may carry an aux part that makes it complex.
 * Operations return a result matrix, or null when the sizes or a divisor allow none, so
 * assertMatrix rules out null first.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MatrixTest {
  private static Scalar s(int n) {
    Scalar s = new Scalar();
    s.setInt(n);
    return s;
  }

  /**
   * Gives 1/n for fractional entries such as one half that the int helpers cannot express.
   */
  private static Scalar over(int n) {
    Scalar s = s(n);
    s.reciprocal();
    return s;
  }

  /**
   * Real entries row by row, cols to a row.
   */
  private static Matrix m(int cols, int... entries) {
    // The constructor takes columns, then rows, with rows taken from the entry count: m(2, 1, 2,
    // 3, 4) has rows 1 2 and 3 4.
    Matrix m = new Matrix(cols, entries.length / cols);
    for (int i = 0; i < entries.length; i++) m.setEntry(i % cols, i / cols, s(entries[i]), null);
    return m;
  }

  private static Matrix withAux(Matrix m, int col, int row, Scalar aux) {
    m.setEntry(col, row, null, aux);
    return m;
  }

  private static void assertMatrix(Matrix expected, Matrix actual) {
    assertNotNull(actual);
    assertTrue(Matrix.isEqual(expected, actual));
  }

  @Test
  public void realArithmetic() {
    Matrix a = m(2, 1, 2, 3, 4), b = m(2, 5, 6, 7, 8);
    assertMatrix(m(2, 6, 8, 10, 12), Matrix.add(a, b));
    assertMatrix(m(2, -4, -4, -4, -4), Matrix.subtract(a, b));
    assertMatrix(m(2, 1, 2, 3, 4), a);
    assertMatrix(m(2, 2, 4, 6, 8), Matrix.scale(a, s(2), s(0)));
    assertMatrix(m(2, -1, -2, -3, -4), Matrix.negate(a));
    assertMatrix(m(1, 1, 2), Matrix.divideScalar(m(1, 2, 4), s(2), s(0)));
    assertNull(Matrix.divideScalar(a, s(0), s(0)));
    assertNull(Matrix.add(a, m(1, 1, 2)));
  }

  @Test
  public void multiplyTakesColumnsOfAAndRowsOfB() {
    // a has 2 columns and 3 rows, b 3 columns and 4 rows: the product has 2 columns and 4 rows.
    Matrix a = m(2, 1, 2, 3, 4, 5, 6), b = m(3, 1, 0, 0, 0, 1, 0, 0, 0, 1, 1, 1, 1);
    // b's last row 1 1 1 sums a's rows: 1 + 3 + 5 = 9 and 2 + 4 + 6 = 12.
    assertMatrix(m(2, 1, 2, 3, 4, 5, 6, 9, 12), Matrix.multiply(a, b));
    // Reversed, b's 4 rows would have to match a's 2 columns, so there is no product.
    assertNull(Matrix.multiply(b, a));
  }

  @Test
  public void complexArithmetic() {
    Matrix i = withAux(m(1, 0), 0, 0, s(1));
    assertMatrix(m(1, -1), Matrix.multiply(i, i));
    // i times i has a zero aux part, and the result then holds no aux cells at all.
    assertNull(Matrix.multiply(i, i).auxCells);
    Matrix sum = Matrix.add(withAux(m(1, 1), 0, 0, s(2)), withAux(m(1, 1), 0, 0, s(-2)));
    assertMatrix(m(1, 2), sum);
    assertNull(sum.auxCells);
    assertMatrix(withAux(m(1, 0), 0, 0, s(2)), Matrix.scale(m(1, 1), s(0), s(2)));
    // 2 / 2i = -i
    assertMatrix(withAux(m(1, 0), 0, 0, s(-1)), Matrix.divideScalar(m(1, 2), s(0), s(2)));
  }

  @Test
  public void invertGivesTheDeterminantWithTheSignOfARowSwap() {
    Scalar det = new Scalar(), detAux = new Scalar();
    // Rows 0 1 and 2 0: the first pivot must come from the second row, and that swap turns the
    // pivot product 2 * 1 into a determinant of -2.
    Matrix inverse = Matrix.invert(m(2, 0, 1, 2, 0), det, detAux);
    Matrix expected = m(2, 0, 0, 1, 0);
    expected.setEntry(1, 0, over(2), null);
    assertMatrix(expected, inverse);
    assertEquals(-2, det.value, 0);

    assertNull(Matrix.invert(m(2, 1, 2, 2, 4), det, detAux));
    assertTrue(det.isZero());

    m(2, 1, 2, 3, 4).determinant(det, detAux);
    assertEquals(-2, det.value, 1e-12);
  }

  @Test
  public void nonSquareMatrixHasAPseudoInverseAndNoDeterminant() {
    Matrix half = m(1, 0, 0);
    half.setEntry(0, 0, over(2), null);
    half.setEntry(0, 1, over(2), null);
    // The row 1 1 has the column 1/2 1/2 as pseudo-inverse, since 1/2 + 1/2 = 1.
    assertMatrix(half, Matrix.inverse(m(2, 1, 1)));
    Scalar det = new Scalar(), detAux = new Scalar();
    assertNull(Matrix.invert(m(2, 1, 1), det, detAux));
    assertTrue(det.isNaN());
  }

  @Test
  public void complexInverseTakesAPivotOfMagnitudeBelowOne() {
    // Rows 0 i/2 and i/2 0; the inverse has -2i off the diagonal, since (i/2)(-2i) = 1, and the
    // determinant is 0 - (i/2)(i/2) = 1/4.
    Matrix m = withAux(withAux(m(2, 0, 0, 0, 0), 1, 0, over(2)), 0, 1, over(2));
    Scalar det = new Scalar(), detAux = new Scalar();
    Matrix inverse = Matrix.invert(m, det, detAux);
    assertMatrix(withAux(withAux(m(2, 0, 0, 0, 0), 1, 0, s(-2)), 0, 1, s(-2)), inverse);
    assertEquals(0.25, det.value, 0);
    assertTrue(detAux.isZero());
  }

  @Test
  public void power() {
    Matrix m = m(2, 1, 1, 0, 1);
    assertMatrix(m(2, 1, 0, 0, 1), Matrix.power(m, 0));
    // Each power adds to the top-right entry: the cube has 3, and the power -2 has -2.
    assertMatrix(m(2, 1, 3, 0, 1), Matrix.power(m, 3));
    assertMatrix(m(2, 1, -2, 0, 1), Matrix.power(m, -2));
    assertNull(Matrix.power(m(2, 1, 2), 2));
  }

  @Test
  public void transposeAndCompare() {
    Matrix m = withAux(m(2, 1, 3), 0, 0, s(2));
    assertMatrix(withAux(m(1, 1, 3), 0, 0, s(2)), Matrix.transpose(m, false));
    // With true the aux part is negated as well as moved, giving the conjugate transpose.
    assertMatrix(withAux(m(1, 1, 3), 0, 0, s(-2)), Matrix.transpose(m, true));

    assertTrue(Matrix.isEqual(new Matrix(1, 1, true), new Matrix(1, 1)));
    assertFalse(Matrix.isNotEqual(m(2, 1, 3), m(2, 1, 3)));
    assertFalse(Matrix.isEqual(m, m(2, 1, 3)));
    assertTrue(Matrix.isNotEqual(m, m(2, 1, 3)));
    assertFalse(Matrix.isEqual(m(2, 1, 3), m(1, 1, 3)));
    // For different sizes neither isEqual nor isNotEqual holds, so they are not each other's
    // negation.
    assertFalse(Matrix.isNotEqual(m(2, 1, 3), m(1, 1, 3)));
  }

  @Test
  public void traceSumsTheDiagonalOfBothParts() {
    Scalar re = s(7), aux = s(7);
    // The diagonal is 1 and 5 with aux 2 at (1, 1); re and aux start at 7, so the asserts show
    // trace overwrites them rather than adding.
    withAux(m(3, 1, 2, 3, 4, 5, 6), 1, 1, s(2)).trace(re, aux);
    assertEquals(6, re.value, 0);
    assertEquals(2, aux.value, 0);
  }

  @Test
  public void buildFromPieces() {
    assertMatrix(m(2, 1, 2, 3, 4, 5, 6), Matrix.appendRows(m(2, 1, 2), m(2, 3, 4, 5, 6)));
    // Stacking rows needs equal column counts; 2 against 1 gives null.
    assertNull(Matrix.appendRows(m(2, 1, 2), m(1, 3)));
    assertMatrix(m(3, 1, 2, 3, 4, 5, 6), Matrix.appendColumns(m(1, 1, 4), m(2, 2, 3, 5, 6)));
    assertNull(Matrix.appendColumns(m(1, 1, 4), m(1, 2)));
    assertMatrix(m(1, 1, 2, 3), Matrix.appendRow(m(1, 1, 2), s(3), s(0)));
    assertMatrix(m(1, 0, 1, 2), Matrix.prependRow(s(0), s(0), m(1, 1, 2)));
    assertNull(Matrix.appendRow(m(2, 1, 2), s(3), s(0)));
    // rowOf2 gives one column of two entries, and columnOf2 one row of two.
    assertMatrix(m(1, 1, 2), Matrix.rowOf2(s(1), s(0), s(2), s(0)));
    assertMatrix(m(2, 1, 2), Matrix.columnOf2(s(1), s(0), s(2), s(0)));
  }
}
