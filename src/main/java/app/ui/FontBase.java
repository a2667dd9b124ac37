/*
 * Package-private abstract base class that declares no fields or methods.
 */
package app.ui;

abstract class FontBase {
}
