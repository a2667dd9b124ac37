package app.ui;

import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class BitmapFont extends FontBase
{
	private Font        font;
	private byte[]      glyphData;
	private int         cellWidth, cellHeight;
	private Image[]     glyphImages;
	private byte[]      charIndex;
	private String      charset;
	private boolean     reverseChannels;
	private int         variant;

	public BitmapFont (int font_flags)
	{
		String font_data = null;
		glyphData = null;
		cellWidth = cellHeight = 0;
		// Flag 8 swaps the red and blue channels when glyphs are built; the low three
		// bits pick the variant.
		reverseChannels = ((font_flags & 8) != 0);
		// Variants 0, 1, 2 and 4 have bitmap data; any other value leaves font_data null and uses
		// the system font.
		variant = (font_flags & 0x07);
		if (variant == 1) {
			// build us a small font
			font = null;
			cellWidth = 6;
			cellHeight = 12;
			font_data = "/b.dat";
			charset = " \"$%&'*+,-./0123456789:=>ABCDEFMR[]_aefilmnoprtvxy";
		}
		else if (variant == 2) {
			// build us a normal font
			font = null;
			cellWidth = 8;
			cellHeight = 16;
			font_data = "/c.dat";
			charset = " \"$%&'*+,-./0123456789:=>ABCDEFMR[]_aefilmnoprtvxy";
		}
		else if (variant == 0) {
			// build us a tiny font
			font = null;
			cellWidth = 4;
			cellHeight = 8;
			font_data = "/a.dat";
			charset = " \"$%&'*+,-./0123456789:=>ABCDEFMR[]_aefilmnoprtvxy";
		}
		else if (variant == 4) {
			// build us a large font
			font = null;
			cellWidth = 10;
			cellHeight = 20;
			font_data = "/d.dat";
			charset = " \"$%&'*+,-./0123456789:=>ABCDEFMR[]_aefilmnoprtvxy";
		}

		// load the glyph data, if we have any to load.
		if (font_data != null) {
			try {
				// One slot per character from ' ' to 0x7F, so both arrays hold 96 entries.
				glyphImages = new Image[96];
				charIndex = new byte[96];
				for (char ch = ' '; ch < 0x80; ++ch) {
					// Characters not in charset get -1, and the draw methods skip them without
					// advancing x.
					charIndex[ch - ' '] = (byte)charset.indexOf(ch);
				}

				InputStream fp = getClass().getResourceAsStream(font_data);
				// Each pixel takes 4 bits, so one 6x12 glyph is 72 * 4 = 288 bits = 36 bytes, and
				// the file holds one such block per charset character.
				int read = 0, size = charset.length() * ((cellWidth * cellHeight * 2 * 2 + 7) / 8);
				byte[] data = new byte[size];
				while (read < data.length) {
					read += fp.read(data, read, data.length - read);
				}
				fp.close();
				glyphData = data;
			}
			catch (Throwable e) {}
		}

		// if we couldn't load our font data, fall back on a system font.
		if (glyphData == null) {
			font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
			cellWidth = font.charWidth('0');
			cellHeight = font.getHeight();
			charset = null;
		}
	}

	public final int getVariant() {
		return variant;
	}

	private final int glyphIndex(char ch) {
		return ch >= ' ' && ch < 0x80 ? charIndex[ch - ' '] : -1;
	}

	/**
	 * Builds each glyph image on first use and caches it per cell, so later draws are a single
	 * drawImage.
	 */
	private final void drawGlyph(Graphics dc, int x, int y, int cell) {
		Image glyph = glyphImages[cell];
		if (glyph == null) {
			glyph = Image.createImage(cellWidth, cellHeight);
			Graphics g = glyph.getGraphics();
			g.setColor(0x000000);
			g.fillRect(0, 0, cellWidth, cellHeight);
			for (int row = 0; row < cellHeight; ++row) {
				for (int col = 0; col < cellWidth; ++col) {
					// Green and blue come from the pixel's own 4 bits, and red from the 2 bits
					// just before them; the col > 0 guard keeps the first pixel of a row from
					// reading that earlier slot.
					int i = (cell * cellWidth * cellHeight + row * cellWidth + col) * 4 - 2;
					// A 2-bit level of 3 scales to 3 * 85 = 255, full intensity.
					int red = col > 0 ? ((glyphData[i / 8] >> (i & 7)) & 3) * 85 : 0;
					i += 2; int green = ((glyphData[i / 8] >> (i & 7)) & 3) * 85;
					i += 2; int blue = ((glyphData[i / 8] >> (i & 7)) & 3) * 85;
					// Black pixels are skipped because the image was already filled with black.
					if (red != 0 || green != 0 || blue != 0) {
						if (reverseChannels)
							g.setColor(blue, green, red);
						else
							g.setColor(red, green, blue);
						g.fillRect(col, row, 1, 1);
					}
				}
			}
			glyphImages[cell] = glyph;
		}
		dc.drawImage(glyph, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public final int getCellHeight() {
		return cellHeight;
	}

	public final int getCellWidth() {
		return cellWidth;
	}

	public final int measureWidth(String text)
	{
		if (font != null)
			return font.stringWidth(text);
		else
			return cellWidth * text.length();
	}

	/**
	 * Returns the x just past the last drawn character.
	 */
	public final int drawString(Graphics dc, int x, int y, String text)
	{
		// if we're running with a system font fallback, use the Graphics API directly.
		if (font != null) {
			dc.setFont(font);
			dc.setColor(0x000000);
			dc.fillRect(x, y, cellWidth * text.length(), cellHeight);
			dc.setColor(0xFFFFFF);
			dc.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
			return x + font.stringWidth(text);
		}
		else {
			for (int i = 0, len = text.length(); i < len; ++i) {
				int cell = glyphIndex(text.charAt(i));
				if (cell < 0)
					continue;
				drawGlyph(dc, x, y, cell);
				x += cellWidth;
			}
			return x;
		}
	}

	public final int drawBuffer(Graphics dc, int x, int y, StringBuffer text, int start)
	{
		// if we're running with a system font fallback, use the Graphics API directly,
		// drawing the buffer contents from the given start index onwards.
		if (font != null) {
			String buf = text.toString();
			dc.setColor(0x000000);
			dc.fillRect(x, y, cellWidth * (buf.length() - start), cellHeight);
			dc.setColor(0xFFFFFF);
			dc.setFont(font);
			dc.drawSubstring(buf, start, buf.length() - start, x, y, Graphics.TOP | Graphics.LEFT);
			return x + font.substringWidth(buf, start, buf.length() - start);
		}
		else {
			for (int i = start, len = text.length(); i < len; ++i) {
				int cell = glyphIndex(text.charAt(i));
				if (cell < 0)
					continue;
				drawGlyph(dc, x, y, cell);
				x += cellWidth;
			}
			return x;
		}
	}
}
