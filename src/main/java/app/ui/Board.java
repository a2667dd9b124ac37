package app.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The main screen: a status line with the runner's progress above the plot area, and the soft
 * keys Run (left) and Exit (right).
 */
final class Board extends SoftKeyCanvas {
  /**
   * Its column is both the progress shown in the status line and the next x to plot.
   */
  final Runner runner = new Runner();
  private final Calc calc;
  private final BitmapFont font;
  private final StringBuffer status = new StringBuffer();

  Board(Calc calc) {
    this.calc = calc;
    font = new BitmapFont(calc.fontFlags);
    addCommand(new Command("Run", Command.SCREEN, 1));
    addCommand(new Command("Exit", Command.EXIT, 1));
  }

  /**
   * The soft-key strip is one font height tall with a one-pixel line above it.
   */
  private int areaHeight() {
    return getHeight() - Font.getDefaultFont().getHeight() - 1;
  }

  protected final void paint(Graphics g) {
    paintScreen(g, false);
    drawSoftKeys(g, Font.getDefaultFont(), "Calc", Font.getDefaultFont());
  }

  /**
   * With statusOnly set, only the status line is redrawn and the plot area below it is left as
   * it is.
   */
  final void paintScreen(Graphics g, boolean statusOnly) {
    g.setColor(0x000000);
    g.fillRect(0, 0, getWidth(), statusOnly ? font.getCellHeight() : areaHeight());
    status.setLength(0);
    // Shows the next column over the screen width, as in "120/240"; the buffer is cleared first
    // because it is reused on every paint.
    status.append(runner.column).append('/').append(getWidth());
    font.drawBuffer(g, 0, 0, status, 0);
  }

  protected final void keyPressed(int key) {
    if (!keysEnabled()) return;
    // -6 is the left soft key, Run; -7 is the right one, Exit.
    if (key == -6) {
      runner.running = true;
      BreakScreen screen = new BreakScreen(calc, this);
      // The clip starts below the status line and ends above the soft-key strip, so the plot never
      // draws over either.
      screen.setClip(0, font.getCellHeight(), getWidth(), areaHeight() - font.getCellHeight());
      calc.display.setCurrent(screen);
    } else if (key == -7) {
      // notifyDestroyed does not call destroyApp, so it is called here to save the settings.
      calc.destroyApp(true);
      calc.notifyDestroyed();
    }
  }
}
