package app.ui;

/**
 * Operations on a (real, aux) pair taken as the complex number real + aux * i. Each writes its
 * result into the pair it is given first.
 */
final class ScalarOps {
  private ScalarOps() {
  }

  static final void multiply(Scalar re, Scalar aux, Scalar re2, Scalar aux2) {
    // The real part goes into a local because the next line still reads the old re.value.
    double real = re.value * re2.value - aux.value * aux2.value;
    aux.value = re.value * aux2.value + aux.value * re2.value;
    re.value = real;
  }

  /**
   * Zero gives NaN parts, which isFinite reports.
   */
  static final void reciprocal(Scalar re, Scalar aux) {
    // For 3 + 4i the norm is 25, giving 0.12 - 0.16i.
    double norm = re.value * re.value + aux.value * aux.value;
    re.value = re.value / norm;
    aux.value = -aux.value / norm;
  }

  static final void square(Scalar re, Scalar aux) {
    // Kept in a local because the next line reads the old re.value.
    double real = re.value * re.value - aux.value * aux.value;
    aux.value = 2 * re.value * aux.value;
    re.value = real;
  }

  /**
   * The principal root: its real part is never negative, and its aux part takes the sign of aux.
   */
  static final void sqrt(Scalar re, Scalar aux) {
    double magnitude = Math.sqrt(re.value * re.value + aux.value * aux.value);
    // For 3 + 4i the magnitude is 5, so real is 2 and imaginary is 1, giving 2 + i.
    double real = Math.sqrt((magnitude + re.value) / 2);
    double imaginary = Math.sqrt((magnitude - re.value) / 2);
    re.value = real;
    // An aux of 0 or -0.0 takes the positive root, so -4 gives +2i.
    aux.value = aux.value < 0 ? -imaginary : imaginary;
  }
}
