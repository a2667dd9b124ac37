/*
 * An abstract full-screen canvas that keeps up to two commands itself instead of handing them to
 * the platform. drawSoftKeys paints a bottom bar with their labels at the left and right edges
 * and, when space allows, a centred title. setCommandListener does nothing.
 */
package app.ui;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class SoftKeyCanvas extends FullCanvas
{
	private Command leftCommand;
	private Command rightCommand;

	public final boolean shouldShowTitle () {
		return false;
	}

	public final boolean isFocusable () {
		return true;
	}

	public final boolean isAnimated () {
		return false;
	}

	public final boolean keysEnabled () {
		return isShown ();
	}

	/**
	 * The first command fills the left slot. Every later one overwrites the right slot, so adding
	 * a third command replaces the second.
	 */
	public final void addCommand (Command cmd) {
		if (leftCommand == null)
			leftCommand = cmd;
		else
			rightCommand = cmd;
	}

	public final void removeCommand (Command cmd) {
		if (cmd == leftCommand)
			leftCommand = null;
		else if (cmd == rightCommand)
			rightCommand = null;
	}

	/**
	 * The listener is discarded, so no listener is registered through this method.
	 */
	public final void setCommandListener (CommandListener listener) {
		// no-op
	}

	protected final void drawSoftKeys (Graphics dc, Font font, String title, Font title_font)
	{
		dc.setColor (0xFFFFFF);
		// The bar is exactly one font height tall, with a one-pixel black line drawn just above
		// it.
		dc.fillRect (0, getHeight () - font.getHeight (), getWidth (), font.getHeight ());
		dc.setColor (0x000000);
		dc.fillRect (0, getHeight () - font.getHeight () - 1, getWidth (), 1);
		dc.setFont (font);
		if (leftCommand != null) {
			dc.drawString (leftCommand.getLabel (), 5, getHeight () - font.getHeight (),
				Graphics.TOP | Graphics.LEFT);
		}
		if (rightCommand != null) {
			dc.drawString (rightCommand.getLabel (), getWidth () - 5, getHeight () - font.getHeight (),
				Graphics.TOP | Graphics.RIGHT);
		}
		if (title != null && title_font != null) {
			// The title is drawn only if, for each label present, the label width plus five sixths
			// of the title width is under half the screen width. For example, with width 176,
			// label 40 and title 60: 40+50=90 is not under 88, so the title is skipped.
			if ((leftCommand == null || font.stringWidth (leftCommand.getLabel ()) +
					title_font.stringWidth(title) * 5 / 6 < getWidth() / 2)
					&& (rightCommand == null || font.stringWidth (rightCommand.getLabel ()) +
					title_font.stringWidth(title) * 5 / 6 < getWidth () / 2))
			{
				dc.setFont (title_font);
				dc.drawString (title, getWidth () / 2, getHeight () - font.getHeight (),
					Graphics.TOP | Graphics.HCENTER);
			}
		}
	}
}
