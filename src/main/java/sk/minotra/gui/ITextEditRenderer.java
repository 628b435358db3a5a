/*
 * Renderer that also supplies the font ITextEdit uses for text widths and item heights.
 */
package sk.minotra.gui;

import javax.microedition.lcdui.Font;

public interface ITextEditRenderer extends Renderer {
    public Font getFont();
}
