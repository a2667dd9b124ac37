package app.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts. Its three settings are read from a record store at start and
 * written back at exit.
 */
public final class Calc extends MIDlet {
  private static final String SETTINGS = "settings";

  Display display;
  int softKeyFlags, paintMode, fontFlags;
  private Board board;

  protected final void startApp() {
    // startApp runs again when the phone resumes the app, which keeps its Board.
    if (board == null) {
      display = Display.getDisplay(this);
      // These defaults stay when the store does not open or openReader gives null.
      softKeyFlags = 0; paintMode = 1; fontFlags = 1;
      RecordStoreStream store = RecordStoreStream.open(SETTINGS);
      DataInputStream in = store != null ? store.openReader() : null;
      if (in != null) {
        try {
          // If a read fails partway, the values read before it are kept and the rest keep their
          // defaults.
          softKeyFlags = in.readInt(); paintMode = in.readInt(); fontFlags = in.readInt();
        } catch (Exception e) {
        }
      }
      board = new Board(this);
    }
    // This runs on every start and resume, so the Board is always brought back.
    returnToMain();
  }

  protected final void pauseApp() {
  }

  /**
   * close() stores whatever the buffer holds, so it runs only after the settings are written.
   */
  protected final void destroyApp(boolean unconditional) {
    RecordStoreStream store = RecordStoreStream.open(SETTINGS);
    // Without a store, exit goes on and the settings are not saved.
    if (store == null) return;
    try {
      DataOutputStream out = store.openWriter();
      out.writeInt(softKeyFlags); out.writeInt(paintMode); out.writeInt(fontFlags);
      store.close();
    } catch (Exception e) {
    }
  }

  final void returnToMain() {
    display.setCurrent(board);
  }

  final void onOutOfMemory() {
    // The run is stopped before the alert; the Board is shown once the alert is dismissed.
    board.runner.running = false;
    display.setCurrent(new Alert("Error", "Out of memory", null, AlertType.ERROR), board);
  }
}
