/*
 * Checks the cell size each font flag gives, how far drawString and drawBuffer advance, the colour
 * of one glyph pixel, and that a drawn box stops at the returned end. The emulator is started
 * once, through CalcTest, before any test so that the lcdui classes work.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Fonts as the Board makes them from Calc's font flags, drawn on the emulator's images.
 */
public class BitmapFontTest {
  @BeforeClass
  public static void startPhone() throws Exception {
    CalcTest.start();
  }

  @Test
  public void eachBitmapVariantLoadsItsDataAndOthersUseTheSystemFont() {
    // Each row is flag, cell width, cell height; flag 3 is left out because it takes the system
    // font's size.
    int[][] cells = {{0, 4, 8}, {1, 6, 12}, {2, 8, 16}, {4, 10, 20}};
    for (int[] cell : cells) {
      BitmapFont font = new BitmapFont(cell[0]);
      assertEquals(cell[1], font.getCellWidth());
      assertEquals(cell[2], font.getCellHeight());
    }
    Font system = Font.getFont(Font.FACE_MONOSPACE, 0, Font.SIZE_MEDIUM);
    BitmapFont font = new BitmapFont(3);
    assertEquals(system.charWidth('0'), font.getCellWidth());
    assertEquals(system.getHeight(), font.getCellHeight());
  }

  @Test
  public void bitmapTextAdvancesACellPerCharsetCharacter() {
    Graphics g = Image.createImage(100, 20).getGraphics();
    BitmapFont font = new BitmapFont(1);
    // 'Q' and '?' are not in the charset.
    assertEquals(10 + 3 * 6, font.drawString(g, 10, 0, "1Q/2?"));
    // Drawing starts at index 2, so "/4Q" leaves two cells: 12.
    assertEquals(2 * 6, font.drawBuffer(g, 0, 0, new StringBuffer("12/4Q"), 2));
  }

  @Test
  public void fullLevelGreenGlyphPixelIsFullGreen() throws Exception {
    BitmapFont font = new BitmapFont(0);
    // The placeholder data is blank: give the first pixel of cell 0 (' ') green level 3.
    Field glyphData = BitmapFont.class.getDeclaredField("glyphData");
    glyphData.setAccessible(true);
    ((byte[]) glyphData.get(font))[0] = 3;
    Image image = Image.createImage(4, 8);
    font.drawString(image.getGraphics(), 0, 0, " ");
    int[] pixel = new int[1];
    image.getRGB(pixel, 0, 1, 0, 0, 1, 1);
    assertEquals(0x00FF00, pixel[0] & 0xFFFFFF);
  }

  @Test
  public void systemFontBufferBoxIsNoWiderThanItsText() {
    Image image = Image.createImage(200, 40);
    Graphics g = image.getGraphics();
    g.setColor(0xFF0000);
    g.fillRect(0, 0, 200, 40);
    BitmapFont font = new BitmapFont(3);
    int end = font.drawBuffer(g, 0, 0, new StringBuffer("1234567"), 4);
    // From index 4 only "567" is drawn, three cells wide.
    assertEquals(3 * font.getCellWidth(), end);
    int[] pixel = new int[1];
    // The pixel just past the end, half a cell down, keeps the red fill.
    image.getRGB(pixel, 0, 1, end, font.getCellHeight() / 2, 1, 1);
    assertEquals(0xFF0000, pixel[0] & 0xFFFFFF);
  }
}
