/*
 * Dense matrix of Scalar values held in cells[row][col], with an optional parallel auxCells grid
 * that gives each entry a second, complex part. The static operations copy or allocate their
 * result rather than writing into their operands, and most return null for empty or mismatched
 * operands. Several of them end with compact, so a result whose aux parts are all zero drops
 * auxCells and later takes the cheaper real-only paths. Inversion is Gauss-Jordan elimination with
 * row pivoting; it also yields the determinant and is used by divide, power, scaleInverse and the
 * determinant method.
 */
package app.ui;

public final class Matrix {
  /**
   * auxCells is either null, meaning every aux part is zero, or a grid the same shape as cells;
   * each element is its own Scalar, so in-place arithmetic on one cell never touches another.
   */
  public Scalar[][] cells, auxCells;
  /**
   * cols and rows are 0 whenever cells is null; rows indexes the first array dimension and cols
   * the second.
   */
  public int cols, rows, spare;

  public static final boolean isEmpty(Matrix m) {
    return m == null || m.cells == null || m.cols <= 0 || m.rows <= 0;
  }

  private final void clear() {
    cells = auxCells = null;
    rows = cols = spare = 0;
  }

  private final void allocate(int c, int r) {
    // Clearing first means a call with a non-positive size leaves an empty matrix rather than
    // stale contents.
    clear();
    if (c <= 0 || r <= 0) return;
    cells = new Scalar[r][c];
    for (int row = 0; row < r; row++)
      for (int col = 0; col < c; col++)
        cells[row][col] = new Scalar();
    cols = c; rows = r;
  }

  private final void allocateAux() {
    // Does nothing if auxCells already exists, and is sized from the current rows and cols, so it
    // must come after allocate.
    if (auxCells != null) return;
    auxCells = new Scalar[rows][cols];
    for (int row = 0; row < rows; row++)
      for (int col = 0; col < cols; col++)
        auxCells[row][col] = new Scalar();
  }

  // default constructor
  public Matrix() {
    clear();
  }

  public Matrix(int c, int r, boolean hasAux) {
    allocate(c, r);
    if (hasAux) allocateAux();
  }

  public Matrix(int c, int r) {
    allocate(c, r);
  }

  public Matrix(int c) {
    allocate(c, c);
  }

  public Matrix(Matrix source) {
    // Deep copy: an empty source gives an empty matrix, and auxCells is made only when the source
    // has one.
    if (isEmpty(source)) {
      clear();
      return;
    }
    allocate(source.cols, source.rows);
    if (source.auxCells != null) allocateAux();
    for (int row = 0; row < rows; row++)
      for (int col = 0; col < cols; col++) {
        cells[row][col].set(source.cells[row][col]);
        if (source.auxCells != null) auxCells[row][col].set(source.auxCells[row][col]);
      }
  }

  final void setEntry(int col, int row, Scalar realVal, Scalar auxVal) {
    // Out-of-range positions are ignored silently; a null realVal keeps the current real part.
    if (col < 0 || col >= cols || row < 0 || row >= rows) return;
    if (realVal != null) cells[row][col].set(realVal);
    // A zero aux value never creates auxCells, so a matrix built from real values stays on the
    // real-only paths.
    if (auxVal != null && !auxVal.isZero()) {
      allocateAux();
      auxCells[row][col].set(auxVal);
    }
  }

  final void getEntry(int col, int row, Scalar realOut, Scalar auxOut) {
    // Out of range reads as NaN with zero aux; a matrix without auxCells reads an aux of zero.
    if (col < 0 || col >= cols || row < 0 || row >= rows) {
      if (realOut != null) realOut.setNaN();
      if (auxOut != null) auxOut.setZero();
      return;
    }
    if (realOut != null) realOut.set(cells[row][col]);
    if (auxOut != null) auxOut.set(auxCells != null ? auxCells[row][col] : Scalar.ZERO);
  }

  final void setBlock(int offCol, int offRow, Matrix source) {
    // The whole source must fit at the offset or nothing is copied: a 2x2 source fits a 3x3 target
    // at offset (1,1) since 3 >= 1+2, but at column offset 2 it needs 4 columns and is rejected.
    if (isEmpty(source) || offCol < 0 || offRow < 0
        || cols < offCol + source.cols || rows < offRow + source.rows)
      return;
    if (source.auxCells != null) allocateAux();
    for (int row = 0; row < source.rows; row++)
      for (int col = 0; col < source.cols; col++) {
        cells[row + offRow][col + offCol].set(source.cells[row][col]);
        if (source.auxCells != null) auxCells[row + offRow][col + offCol].set(source.auxCells[row][col]);
      }
  }

  final Matrix subMatrix(int offCol, int offRow, int c, int r) {
    // Returns null instead of clipping when the requested block leaves the matrix; the copy has
    // auxCells exactly when this matrix does.
    if (offCol < 0 || offRow < 0 || c <= 0 || r <= 0
        || cols < offCol + c || rows < offRow + r)
      return null;
    Matrix result = new Matrix(c, r, auxCells != null);
    for (int row = 0; row < r; row++)
      for (int col = 0; col < c; col++) {
        result.cells[row][col].set(cells[row + offRow][col + offCol]);
        if (auxCells != null) result.auxCells[row][col].set(auxCells[row + offRow][col + offCol]);
      }
    return result;
  }

  final void compact() {
    // A NaN in either part turns the whole entry into NaN with zero aux, and auxCells is dropped
    // once no entry has a nonzero aux part; a real matrix returns at once.
    if (auxCells == null) return;
    boolean hasComplex = false;
    for (int row = 0; row < rows; row++)
      for (int col = 0; col < cols; col++) {
        if (cells[row][col].isNaN() || auxCells[row][col].isNaN()) {
          cells[row][col].setNaN();
          auxCells[row][col].setZero();
        }
        if (!auxCells[row][col].isZero()) hasComplex = true;
      }
    if (!hasComplex) auxCells = null;
  }

  public static final Matrix add(Matrix a, Matrix b) {
    if (isEmpty(a) || isEmpty(b) || a.cols != b.cols || a.rows != b.rows)
      return null;
    // The result starts as a copy of a and b is added into it; aux is added only when b has it, so
    // when only a has aux its aux values pass through unchanged.
    Matrix result = new Matrix(a);
    if (b.auxCells != null) result.allocateAux();
    for (int row = 0; row < result.rows; row++)
      for (int col = 0; col < result.cols; col++) {
        result.cells[row][col].add(b.cells[row][col]);
        if (b.auxCells != null) result.auxCells[row][col].add(b.auxCells[row][col]);
      }
    result.compact();
    return result;
  }

  public static final Matrix subtract(Matrix a, Matrix b) {
    if (isEmpty(a) || isEmpty(b) || a.cols != b.cols || a.rows != b.rows)
      return null;
    // Same shape rules and aux handling as add, with b subtracted from the copy of a.
    Matrix result = new Matrix(a);
    if (b.auxCells != null) result.allocateAux();
    for (int row = 0; row < result.rows; row++)
      for (int col = 0; col < result.cols; col++) {
        result.cells[row][col].subtract(b.cells[row][col]);
        if (b.auxCells != null) result.auxCells[row][col].subtract(b.auxCells[row][col]);
      }
    result.compact();
    return result;
  }

  public static final Matrix multiply(Matrix a, Matrix b) {
    // Shapes match when a.rows equals b.cols; the result has a.cols columns and b.rows rows, e.g.
    // a with 2 columns and 3 rows times b with 3 columns and 4 rows gives 2 columns and 4 rows.
    if (isEmpty(a) || isEmpty(b) || a.rows != b.cols)
      return null;
    Matrix result = new Matrix(a.cols, b.rows);
    Scalar scratch = new Scalar();
    if (a.auxCells == null && b.auxCells == null) {
      // Each result cell [row][col] sums a.cells[inner][col] times b.cells[row][inner] over inner,
      // building each product in scratch so neither operand is changed.
      for (int row = 0; row < b.rows; row++)
        for (int col = 0; col < a.cols; col++)
          for (int inner = 0; inner < a.rows; inner++) {
            scratch.set(a.cells[inner][col]);
            scratch.multiply(b.cells[row][inner]);
            result.cells[row][col].add(scratch);
          }
    } else {
      // When either side has aux parts, the other side's missing aux reads as ZERO;
      // ScalarOps.multiply leaves the complex product in scratch and auxScratch.
      result.allocateAux();
      Scalar auxScratch = new Scalar();
      for (int row = 0; row < b.rows; row++)
        for (int col = 0; col < a.cols; col++)
          for (int inner = 0; inner < a.rows; inner++) {
            scratch.set(a.cells[inner][col]);
            auxScratch.set(a.auxCells != null ? a.auxCells[inner][col] : Scalar.ZERO);
            ScalarOps.multiply(scratch, auxScratch,
                        b.cells[row][inner],
                        b.auxCells != null ? b.auxCells[row][inner] : Scalar.ZERO);
            result.cells[row][col].add(scratch);
            result.auxCells[row][col].add(auxScratch);
          }
    }
    result.compact();
    return result;
  }

  public static final Matrix scale(Matrix m, Scalar scRe, Scalar scAux) {
    // Either scale part being non-finite yields null.
    if (isEmpty(m) || !scRe.isFinite() || !scAux.isFinite())
      return null;
    Matrix result = new Matrix(m);
    // A real matrix times a real factor needs only real multiplies; otherwise auxCells is made so
    // each entry can take a complex product in place.
    if (result.auxCells == null && scAux.isZero()) {
      for (int row = 0; row < result.rows; row++)
        for (int col = 0; col < result.cols; col++)
          result.cells[row][col].multiply(scRe);
    } else {
      result.allocateAux();
      for (int row = 0; row < result.rows; row++)
        for (int col = 0; col < result.cols; col++)
          ScalarOps.multiply(result.cells[row][col], result.auxCells[row][col], scRe, scAux);
    }
    result.compact();
    return result;
  }

  public static final Matrix divide(Matrix a, Matrix b) {
    // Multiplies a by the inverse of b; a singular b makes inverse return null, which multiply's
    // emptiness check turns into a null result.
    if (isEmpty(a) || isEmpty(b) || a.rows != b.rows)
      return null;
    return multiply(a, inverse(b));
  }

  public static final Matrix divideScalar(Matrix m, Scalar scRe, Scalar scAux) {
    // A NaN real part or a divisor whose parts are both zero gives null.
    if (isEmpty(m) || scRe.isNaN() || (scRe.isZero() && scAux.isZero()))
      return null;
    // The reciprocal is applied to new Scalar objects made from the divisor, not to the argument
    // objects; dividing by 4 scales by 0.25.
    scRe = new Scalar(scRe);
    if (scAux.isZero()) {
      scRe.reciprocal();
      return scale(m, scRe, scAux);
    }
    scAux = new Scalar(scAux);
    ScalarOps.reciprocal(scRe, scAux);
    return scale(m, scRe, scAux);
  }

  public static final Matrix scaleInverse(Scalar scRe, Scalar scAux, Matrix m) {
    // Returns the scalar times the inverse of m; a singular m gives null through scale's emptiness
    // check.
    if (!scRe.isFinite() || !scAux.isFinite() || isEmpty(m))
      return null;
    return scale(inverse(m), scRe, scAux);
  }

  public static final Matrix power(Matrix m, int exponent) {
    if (isEmpty(m) || m.rows != m.cols)
      return null;
    boolean negate = false;
    if (exponent < 0) { exponent = -exponent; negate = true; }
    Matrix result = new Matrix(m.rows);
    for (int d = 0; d < m.rows; d++) result.cells[d][d].set(Scalar.ONE);
    // Binary exponentiation: for exponent 5 (binary 101) result takes m, then m squares twice to
    // m^4 while the exponent shifts down to 1, and result becomes m times m^4, which is m^5.
    // Powers of one matrix commute, so the order of the multiply does not matter, and exponent 0
    // returns the identity built above.
    while (exponent != 0) {
      if ((exponent & 1) != 0)
        result = multiply(result, m);
      m = multiply(m, m);
      exponent >>>= 1;
    }
    // A negative exponent inverts the positive power, so a singular matrix gives null.
    if (negate) result = inverse(result);
    return result;
  }

  public static final Matrix negate(Matrix m) {
    if (isEmpty(m)) return null;
    Matrix result = new Matrix(m);
    for (int row = 0; row < result.rows; row++)
      for (int col = 0; col < result.cols; col++) {
        result.cells[row][col].negate();
        if (result.auxCells != null) result.auxCells[row][col].negate();
      }
    return result;
  }

  public static final boolean isEqual(Matrix a, Matrix b) {
    // A missing auxCells counts as all zeros, so a real matrix equals a complex one whose aux
    // parts are all zero.
    if (isEmpty(a) || isEmpty(b) || a.cols != b.cols || a.rows != b.rows)
      return false;
    for (int row = 0; row < a.rows; row++)
      for (int col = 0; col < a.cols; col++)
        if (!a.cells[row][col].equalTo(b.cells[row][col])
            || (a.auxCells != null && b.auxCells == null && !a.auxCells[row][col].isZero())
            || (a.auxCells == null && b.auxCells != null && !b.auxCells[row][col].isZero())
            || (a.auxCells != null && b.auxCells != null
                && !a.auxCells[row][col].equalTo(b.auxCells[row][col])))
          return false;
    return true;
  }

  public static final boolean isNotEqual(Matrix a, Matrix b) {
    // Empty or differently shaped operands give false here too, so for them isNotEqual is not the
    // opposite of isEqual.
    if (isEmpty(a) || isEmpty(b) || a.cols != b.cols || a.rows != b.rows)
      return false;
    return !isEqual(a, b);
  }

  public static final Matrix conjugate(Matrix m) {
    if (isEmpty(m)) return null;
    // A real matrix is its own conjugate and is returned as the same object, not a copy.
    if (m.auxCells == null) return m;
    Matrix result = new Matrix(m);
    for (int row = 0; row < result.rows; row++)
      for (int col = 0; col < result.cols; col++)
        result.auxCells[row][col].negate();
    return result;
  }

  public static final Matrix transpose(Matrix m, boolean conjugate) {
    if (isEmpty(m)) return null;
    // The result swaps the sizes and takes [row][col] from m's [col][row]; the conjugate flag only
    // matters when aux parts exist.
    Matrix result = new Matrix(m.rows, m.cols, m.auxCells != null);
    for (int row = 0; row < result.rows; row++)
      for (int col = 0; col < result.cols; col++) {
        result.cells[row][col].set(m.cells[col][row]);
        if (result.auxCells != null) {
          result.auxCells[row][col].set(m.auxCells[col][row]);
          if (conjugate)
            result.auxCells[row][col].negate();
        }
      }
    return result;
  }

  public static final Matrix inverse(Matrix m) {
    return invert(m, null, null);
  }

  public static final Matrix invert(Matrix m, Scalar detRe, Scalar detAux) {
    if (isEmpty(m)) return null;

    // non-square: pseudo-inverse via normal equations
    if (m.cols > m.rows) {
      // A non-square matrix has no determinant, so the determinant form reports NaN with zero aux
      // and returns no inverse.
      if (detRe != null) {
        detRe.setNaN(); detAux.setZero();
        return null;
      }
      // Both products are square (m.rows on a side here, m.cols in the branch below), so the inner
      // inverse takes the square path; e.g. 3 columns by 2 rows gives a 2x2 product.
      Matrix mt = transpose(m, true);
      return multiply(inverse(multiply(mt, m)), mt);
    }
    if (m.cols < m.rows) {
      if (detRe != null) {
        detRe.setNaN(); detAux.setZero();
        return null;
      }
      Matrix mt = transpose(m, true);
      return multiply(mt, inverse(multiply(m, mt)));
    }

    // Elimination runs on a copy, and result starts as the identity and receives every row
    // operation applied to work, so it ends as the inverse.
    Matrix work = new Matrix(m);
    Matrix result = new Matrix(m.cols);
    Scalar scratch = new Scalar();

    if (detRe != null) {
      // The determinant starts at one and collects each pivot and each sign flip from a row swap.
      detRe.set(Scalar.ONE);
      detAux.setZero();
    }

    // result = I
    for (int i = 0; i < result.cols; i++)
      result.cells[i][i].set(Scalar.ONE);

    if (m.auxCells == null) {
      for (int diag = 0; diag < result.cols; diag++) {
        // partial pivoting
        int pivotRow = diag;
        // Picks the row from diag down with the largest-magnitude entry in column diag; ties keep
        // the earlier row.
        for (int r = diag + 1; r < result.cols; r++)
          if (work.cells[pivotRow][diag].magnitudeLessThan(work.cells[r][diag]))
            pivotRow = r;
        if (pivotRow != diag) {
          // Rows are swapped by exchanging row array references in both work and result, which
          // copies no cells; each swap flips the determinant's sign.
          Scalar[] tmp = work.cells[diag];
          work.cells[diag] = work.cells[pivotRow];
          work.cells[pivotRow] = tmp;
          tmp = result.cells[diag];
          result.cells[diag] = result.cells[pivotRow];
          result.cells[pivotRow] = tmp;
          if (detRe != null) detRe.negate();
        }
        // The pivot enters the determinant before being replaced in place by its reciprocal; from
        // here on work.cells[diag][diag] holds 1/pivot.
        if (detRe != null) detRe.multiply(work.cells[diag][diag]);

        work.cells[diag][diag].reciprocal();
        // A non-finite reciprocal after pivoting means the matrix is singular: the determinant is
        // set to zero and null is returned.
        if (!work.cells[diag][diag].isFinite()) {
          if (detRe != null) detRe.setZero();
          return null;
        }

        // For each column col, the pivot row is scaled, then multiples of it are subtracted from
        // every other row. Work columns at or left of diag are no longer needed, hence col > diag.
        // Column diag of work is never updated in this loop, so work.cells[row][diag] stays a valid
        // multiplier for every col.
        for (int col = 0; col < result.cols; col++) {
          result.cells[diag][col].multiply(work.cells[diag][diag]);
          if (col > diag) work.cells[diag][col].multiply(work.cells[diag][diag]);
          for (int row = 0; row < result.cols; row++) {
            if (row == diag) continue;
            scratch.set(work.cells[row][diag]);
            scratch.multiply(result.cells[diag][col]);
            result.cells[row][col].subtract(scratch);
            if (col > diag) {
              scratch.set(work.cells[row][diag]);
              scratch.multiply(work.cells[diag][col]);
              work.cells[row][col].subtract(scratch);
            }
          }
        }
      }
    } else {
      result.allocateAux();
      Scalar auxScratch = new Scalar();
      Scalar maxMag = new Scalar();

      for (int diag = 0; diag < result.cols; diag++) {
        // partial pivoting by magnitude
        maxMag.setInt(0);
        int pivotRow = diag;
        for (int r = diag; r < result.cols; r++) {
          scratch.set(work.cells[r][diag]);
          scratch.square();
          auxScratch.set(work.auxCells[r][diag]);
          auxScratch.square();
          scratch.add(auxScratch);
          if (scratch.greaterThan(maxMag)) {
            maxMag.set(scratch);
            pivotRow = r;
          }
        }
        if (pivotRow != diag) {
          Scalar[] tmp = work.cells[diag];
          work.cells[diag] = work.cells[pivotRow];
          work.cells[pivotRow] = tmp;
          // Aux rows move with their real rows so the two parts of each entry stay together.
          tmp = work.auxCells[diag];
          work.auxCells[diag] = work.auxCells[pivotRow];
          work.auxCells[pivotRow] = tmp;
          tmp = result.cells[diag];
          result.cells[diag] = result.cells[pivotRow];
          result.cells[pivotRow] = tmp;
          tmp = result.auxCells[diag];
          result.auxCells[diag] = result.auxCells[pivotRow];
          result.auxCells[pivotRow] = tmp;
          if (detRe != null) { detRe.negate(); detAux.negate(); }
        }
        // The determinant takes in the complex pivot with an in-place complex multiply.
        if (detRe != null)
          ScalarOps.multiply(detRe, detAux, work.cells[diag][diag], work.auxCells[diag][diag]);

        ScalarOps.reciprocal(work.cells[diag][diag], work.auxCells[diag][diag]);
        if (!work.cells[diag][diag].isFinite() || !work.auxCells[diag][diag].isFinite()) {
          if (detRe != null) { detRe.setZero(); detAux.setZero(); }
          return null;
        }

        // Same elimination as the real branch, with each product formed as a complex multiply in
        // scratch and auxScratch before it is subtracted.
        for (int col = 0; col < result.cols; col++) {
          ScalarOps.multiply(result.cells[diag][col], result.auxCells[diag][col],
                      work.cells[diag][diag], work.auxCells[diag][diag]);
          if (col > diag)
            ScalarOps.multiply(work.cells[diag][col], work.auxCells[diag][col],
                        work.cells[diag][diag], work.auxCells[diag][diag]);
          for (int row = 0; row < result.cols; row++) {
            if (row == diag) continue;
            scratch.set(work.cells[row][diag]);
            auxScratch.set(work.auxCells[row][diag]);
            ScalarOps.multiply(scratch, auxScratch, result.cells[diag][col], result.auxCells[diag][col]);
            result.cells[row][col].subtract(scratch);
            result.auxCells[row][col].subtract(auxScratch);
            if (col > diag) {
              scratch.set(work.cells[row][diag]);
              auxScratch.set(work.auxCells[row][diag]);
              ScalarOps.multiply(scratch, auxScratch, work.cells[diag][col], work.auxCells[diag][col]);
              work.cells[row][col].subtract(scratch);
              work.auxCells[row][col].subtract(auxScratch);
            }
          }
        }
      }
      // Drops auxCells if the inverse came out real.
      result.compact();
    }
    return result;
  }

  /**
   * Runs invert for its determinant outputs alone; the inverse is not kept.
   */
  public final void determinant(Scalar detRe, Scalar detAux) {
    // A singular matrix leaves zero in the outputs, and a non-square one leaves NaN with zero aux.
    invert(this, detRe, detAux);
  }

  public final void trace(Scalar realOut, Scalar auxOut) {
    // Sums the diagonal up to the shorter side, so non-square matrices work; e.g. 2 columns by 3
    // rows sums two entries. An empty matrix gives zero.
    realOut.setZero(); auxOut.setZero();
    for (int i = 0; i < rows && i < cols; i++) {
      realOut.add(cells[i][i]);
      if (auxCells != null) auxOut.add(auxCells[i][i]);
    }
  }

  /**
   * Complex entries are squared, summed and rooted as complex numbers.
   */
  public final void rootSumOfSquares(Scalar realOut, Scalar auxOut) {
    Scalar scratch = new Scalar();
    realOut.setZero(); auxOut.setZero();
    // The real case is the square root of the sum of squared entries, e.g. entries 3 and 4 give 5.
    if (auxCells == null) {
      for (int row = 0; row < rows; row++)
        for (int col = 0; col < cols; col++) {
          scratch.set(cells[row][col]);
          scratch.square();
          realOut.add(scratch);
        }
      realOut.sqrt();
      return;
    }
    Scalar auxScratch = new Scalar();
    // These are complex squares, not squared moduli, so an entry of i adds -1 and the sum can
    // cancel or come out negative before the complex root.
    for (int row = 0; row < rows; row++)
      for (int col = 0; col < cols; col++) {
        scratch.set(cells[row][col]);
        auxScratch.set(auxCells[row][col]);
        ScalarOps.square(scratch, auxScratch);
        realOut.add(scratch);
        auxOut.add(auxScratch);
      }
    ScalarOps.sqrt(realOut, auxOut);
  }

  public static final Matrix appendRows(Matrix top, Matrix bottom) {
    if (isEmpty(top) || isEmpty(bottom) || top.cols != bottom.cols)
      return null;
    // Stacks bottom beneath top with aux parts carried by setBlock; e.g. 2 columns by 1 row over 2
    // columns by 3 rows gives 2 columns by 4 rows.
    Matrix result = new Matrix(top.cols, top.rows + bottom.rows);
    result.setBlock(0, 0, top);
    result.setBlock(0, top.rows, bottom);
    return result;
  }

  public static final Matrix appendRow(Matrix m, Scalar realVal, Scalar auxVal) {
    // Only single-column matrices qualify; the new entry goes into the extra last row.
    if (isEmpty(m) || m.cols != 1) return null;
    Matrix result = new Matrix(1, m.rows + 1);
    result.setBlock(0, 0, m);
    result.setEntry(0, m.rows, realVal, auxVal);
    return result;
  }

  public static final Matrix prependRow(Scalar realVal, Scalar auxVal, Matrix m) {
    if (isEmpty(m) || m.cols != 1) return null;
    // The new entry takes row 0 and m moves down by one row.
    Matrix result = new Matrix(1, m.rows + 1);
    result.setEntry(0, 0, realVal, auxVal);
    result.setBlock(0, 1, m);
    return result;
  }

  public static final Matrix rowOf2(Scalar re1, Scalar aux1, Scalar re2, Scalar aux2) {
    // Builds one column of two rows, holding the two values top to bottom.
    Matrix result = new Matrix(1, 2);
    result.setEntry(0, 0, re1, aux1);
    result.setEntry(0, 1, re2, aux2);
    return result;
  }

  public static final Matrix appendColumns(Matrix left, Matrix right) {
    // Places right beside left; both need the same row count.
    if (isEmpty(left) || isEmpty(right) || left.rows != right.rows)
      return null;
    Matrix result = new Matrix(left.cols + right.cols, left.rows);
    result.setBlock(0, 0, left);
    result.setBlock(left.cols, 0, right);
    return result;
  }

  public static final Matrix appendColumn(Matrix m, Scalar realVal, Scalar auxVal) {
    // Only single-row matrices qualify; the entry goes into the extra last column.
    if (isEmpty(m) || m.rows != 1) return null;
    Matrix result = new Matrix(m.cols + 1, 1);
    result.setBlock(0, 0, m);
    result.setEntry(m.cols, 0, realVal, auxVal);
    return result;
  }

  public static final Matrix prependColumn(Scalar realVal, Scalar auxVal, Matrix m) {
    if (isEmpty(m) || m.rows != 1) return null;
    // The new entry takes column 0 and m moves right by one column.
    Matrix result = new Matrix(m.cols + 1, 1);
    result.setEntry(0, 0, realVal, auxVal);
    result.setBlock(1, 0, m);
    return result;
  }

  public static final Matrix columnOf2(Scalar re1, Scalar aux1, Scalar re2, Scalar aux2) {
    // Builds one row of two columns, with the first value on the left.
    Matrix result = new Matrix(2, 1);
    result.setEntry(0, 0, re1, aux1);
    result.setEntry(1, 0, re2, aux2);
    return result;
  }
}
