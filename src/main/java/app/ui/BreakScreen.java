/*
 * Shows a screen while the board's runner works, advancing it by one paintNext step per repaint,
 * and offers a Break command that stops it and returns to the main screen. After setClip the first
 * paint redraws the board, blacks out the clip rectangle and calls paintFirst. callSerially then
 * calls run, whose repaint makes each later paint take the paintNext branch until the runner
 * stops.
 */
package app.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class BreakScreen extends SoftKeyCanvas implements CommandListener, Runnable {
  private Board panel;
  private final Calc calc;
  private final Command breakCommand;
  private int clipX, clipY, clipWidth, clipHeight;
  private boolean repaintPending = false;

  public BreakScreen(Calc calc, Board panel) {
    this.calc = calc;
    this.panel = panel;
    // Bit 0x80 picks the first of the command-type pair at (flags & 0x7F) * 2, otherwise the
    // second: flags 0x83 uses index 6, flags 0x03 uses index 7.
    if ((calc.softKeyFlags & 0x80) != 0) {
      addCommand(breakCommand = new Command("Break",
          KeyCodes.commandTypes[(calc.softKeyFlags & 0x7F) * 2], 1));
    } else {
      addCommand(breakCommand = new Command("Break",
          KeyCodes.commandTypes[(calc.softKeyFlags & 0x7F) * 2 + 1], 1));
    }
  }

  public final void setClip(int x, int y, int w, int h) {
    clipX = x; clipY = y; clipWidth = w; clipHeight = h;
    // Clearing the flag makes the next paint a full first-phase redraw.
    repaintPending = false;
  }

  @Override
  public final void paint(Graphics g) {
    try {
      if (!repaintPending) {
        panel.paintScreen(g, false);
        g.setColor(0);
        g.fillRect(clipX, clipY, clipWidth, clipHeight);
        panel.runner.paintFirst(g, clipX, clipY, clipWidth, clipHeight, calc.paintMode);
        calc.display.callSerially(this);
      } else {
        repaintPending = false;
        if (panel.runner.running) {
          panel.paintScreen(g, true);
          panel.runner.paintNext(g, clipX, clipY, clipWidth, clipHeight);
          if (!panel.runner.running) {
            calc.returnToMain();
          } else {
            calc.display.callSerially(this);
          }
        } else {
          panel.paintScreen(g, false);
        }
      }
    } catch (OutOfMemoryError e) {
      calc.onOutOfMemory();
    }
  }

  @Override
  public final void run() {
    // The flag check keeps repeated serial calls from queuing a repaint that is already pending.
    if (isShown() && !repaintPending) {
      repaintPending = true;
      repaint();
    }
  }

  @Override
  public final void keyPressed(int key) {
    if (!keysEnabled()) return;
    // Digit and star keys do nothing; pound, the listed codes and game actions A to D all break.
    switch (key) {
      case -23: case -10: case -8: case 8: case KEY_POUND:
        commandAction(breakCommand, this);
        break;
      case -11:
        commandAction(breakCommand, this);
        break;
      case KEY_STAR:
      case KEY_NUM0: case KEY_NUM1: case KEY_NUM2: case KEY_NUM3: case KEY_NUM4:
      case KEY_NUM5: case KEY_NUM6: case KEY_NUM7: case KEY_NUM8: case KEY_NUM9:
        break;
      default:
        switch (getGameAction(key)) {
          case GAME_A: case GAME_B: case GAME_C: case GAME_D:
            commandAction(breakCommand, this);
        }
    }
  }

  @Override
  public final void commandAction(Command command, Displayable displayable) {
    // The command is not inspected: every command stops the runner.
    panel.runner.running = false;
    repaintPending = false;
    calc.returnToMain();
  }
}
