package app.ui;

/**
 * A real number held as a double. Every operation changes this value in place.
 */
public final class Scalar {
  /**
   * Both are shared and mutable, so an in-place operation on either changes it for every user.
   */
  public static final Scalar ZERO = new Scalar(), ONE = new Scalar();
  static {
    // The constructor leaves the value at 0, so ONE is set here.
    ONE.setInt(1);
  }

  // ScalarOps reads and writes the value directly.
  double value;

  public Scalar() {
  }

  public Scalar(Scalar source) {
    value = source.value;
  }

  public final void set(Scalar source) {
    value = source.value;
  }

  public final void setNaN() {
    value = Double.NaN;
  }

  public final void setZero() {
    value = 0;
  }

  public final void setInt(int i) {
    value = i;
  }

  public final boolean isZero() {
    // -0.0 also counts as zero; NaN never does.
    return value == 0;
  }

  public final boolean isNaN() {
    return Double.isNaN(value);
  }

  public final boolean isFinite() {
    // False for NaN and for both infinities.
    return !Double.isNaN(value) && !Double.isInfinite(value);
  }

  public final void add(Scalar other) {
    value += other.value;
  }

  public final void subtract(Scalar other) {
    value -= other.value;
  }

  public final void multiply(Scalar other) {
    value *= other.value;
  }

  public final void negate() {
    value = -value;
  }

  /**
   * Zero gives an infinite result, which isFinite reports.
   */
  public final void reciprocal() {
    value = 1 / value;
  }

  public final void square() {
    value *= value;
  }

  public final void sqrt() {
    // A negative value gives NaN.
    value = Math.sqrt(value);
  }

  /**
   * Compares absolute values: |this| < |other|.
   */
  public final boolean magnitudeLessThan(Scalar other) {
    // Any comparison with NaN gives false.
    return Math.abs(value) < Math.abs(other.value);
  }

  public final boolean greaterThan(Scalar other) {
    return value > other.value;
  }

  public final boolean equalTo(Scalar other) {
    // NaN never equals anything, itself included; 0.0 equals -0.0.
    return value == other.value;
  }
}
