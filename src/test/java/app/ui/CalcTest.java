/*
 * Runs Calc in a headless MicroEmulator and drives it with display key events, then waits for the
 * current screen and the runner's fields to follow. Each start goes through shown, so keys are
 * pressed only once the Board is on screen. Settings are checked by exiting, which writes them,
 * and starting again.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.ui.EventDispatcher;

/**
 * Starts Calc in MicroEmulator with no window, as the phone starts it, and presses its keys.
 */
public class CalcTest {
  private static DisplayAccess display() {
    return MIDletBridge.getMIDletAccess().getDisplayAccess();
  }

  private static Displayable current() {
    return display().getCurrent();
  }

  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    // Polls every 10 ms for up to 1000 rounds, about ten seconds, then asserts once more so a
    // timeout fails the test.
    for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) Thread.sleep(10);
    assertTrue(condition.getAsBoolean());
  }

  /**
   * Waits until the Board is shown, as the Board ignores keys before that.
   */
  private static Calc shown() throws InterruptedException {
    waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Calc && current() instanceof Board
        && current().isShown());
    return (Calc) MIDletBridge.getCurrentMIDlet();
  }

  static Calc start() throws InterruptedException {
    Headless.main(new String[] {"--appclassloader", "system", "app.ui.Calc"});
    return shown();
  }

  /**
   * Exit is the right soft key; the emulator then starts the app again with the same record
   * stores.
   */
  private static Calc exitAndStart(byte[] settingsRecord) throws Exception {
    display().keyPressed(-7);
    waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof Calc));
    if (settingsRecord != null) {
      // Record 1 exists because the exit just wrote the settings; replacing it feeds the next
      // start other bytes.
      RecordStore store = MIDletBridge.getRecordStoreManager().openRecordStore("settings", false);
      store.setRecord(1, settingsRecord, 0, settingsRecord.length);
      store.closeRecordStore();
    }
    ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
    return shown();
  }

  @After
  public void fullSpeed() {
    // Puts maxFps back to -1 after each test, undoing the limit of 20 that one test sets.
    EventDispatcher.maxFps = -1;
  }

  @Test
  public void startShowsTheBoard() throws Exception {
    start();
  }

  @Test
  public void runDrawsToTheEndAndReturnsToTheBoard() throws Exception {
    Board board = (Board) start().display.getCurrent();
    display().keyPressed(-6);
    waitFor(() -> current() instanceof BreakScreen);
    waitFor(() -> current() == board);
    assertFalse(board.runner.running);
    // The run stops once column reaches the Board's width, and the Board is current again.
    assertEquals(board.getWidth(), board.runner.column);
  }

  @Test
  public void hashBreaksTheRunAndDigitsAreSwallowed() throws Exception {
    Board board = (Board) start().display.getCurrent();
    // At 20 frames a second the run is slow enough for keys to arrive before it ends.
    EventDispatcher.maxFps = 20;
    display().keyPressed(-6);
    waitFor(() -> current() instanceof BreakScreen && board.runner.column > 0);
    display().keyPressed('5');
    int column = board.runner.column;
    // Columns keep advancing after '5' and the run screen stays, so a digit neither stops nor
    // leaves the run.
    waitFor(() -> board.runner.column > column + 2);
    assertTrue(current() instanceof BreakScreen);
    display().keyPressed('#');
    waitFor(() -> current() == board);
    assertFalse(board.runner.running);
    // '#' stops the run part way, so column stays below the width.
    assertTrue(board.runner.column < board.getWidth());
  }

  @Test
  public void settingsAreKeptBetweenStartsUnlessTheHeaderDiffers() throws Exception {
    Calc calc = start();
    // All three values differ from the defaults 0, 1 and 1, so matching them after the restart
    // shows they came from the stored record.
    calc.softKeyFlags = 0x83; calc.paintMode = 0; calc.fontFlags = 2;
    calc = exitAndStart(null);
    assertEquals(0x83, calc.softKeyFlags);
    assertEquals(0, calc.paintMode);
    assertEquals(2, calc.fontFlags);

    // Sixteen zero bytes replace the stored record, and the restart keeps the defaults startApp
    // sets before reading.
    calc = exitAndStart(new byte[16]);
    assertEquals(0, calc.softKeyFlags);
    assertEquals(1, calc.paintMode);
    assertEquals(1, calc.fontFlags);
  }
}
