package app.ui;

import javax.microedition.lcdui.Graphics;

/**
 * Plots y = sin(x) over one period across the clip's width, one column a frame, scaled to the
 * clip's height. Mode 0 draws a dot a column, any other mode a line from the previous point.
 */
final class Runner {
  boolean running;
  int column;
  private int mode, lastY;

  final void paintFirst(Graphics g, int x, int y, int w, int h, int mode) {
    this.mode = mode;
    column = 0;
    g.setColor(0x808080);
    g.drawLine(x, y + h / 2, x + w - 1, y + h / 2);
    g.drawLine(x, y, x, y + h - 1);
  }

  final void paintNext(Graphics g, int x, int y, int w, int h) {
    // For h = 100 the midline is y + 50 and the amplitude 49, so the peak at column w / 4 is y + 1
    // and the trough is y + 99.
    int plotY = y + h / 2 - (int) (Math.sin(2 * Math.PI * column / w) * (h / 2 - 1));
    g.setColor(0xFFFFFF);
    // Column 0 has no previous point, so it gets a dot even in line mode.
    if (mode == 0 || column == 0)
      g.fillRect(x + column, plotY, 1, 1);
    else
      g.drawLine(x + column - 1, lastY, x + column, plotY);
    lastY = plotY;
    // After the last column, column equals w, which the tests check.
    if (++column >= w) running = false;
  }
}
