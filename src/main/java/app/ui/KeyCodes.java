package app.ui;

import javax.microedition.lcdui.Command;

/**
 * Command types in pairs, one pair per soft-key layout. BreakScreen picks the pair with the low
 * seven bits of Calc.softKeyFlags and the even entry when bit 0x80 is set.
 */
final class KeyCodes {
  /**
   * Layout n uses entries 2n and 2n+1, so layouts 0 to 3 exist.
   */
  static final int[] commandTypes = {
    Command.STOP, Command.CANCEL,
    Command.BACK, Command.STOP,
    Command.CANCEL, Command.BACK,
    Command.EXIT, Command.STOP
  };
}
