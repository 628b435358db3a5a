package sk.minotra.gui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A line of text in one font and colour. It takes no focus; it is drawn top-left in its bounds,
 * with no background (its background colour is always -1).
 */
public class ILabel extends Component {

	private String string;
	private Font font = Font.getDefaultFont();
	private int color;

	public ILabel(Renderer renderer) {
		super(renderer);
	}

	public String getString() {
		return string;
	}

	public void setString(String string) {
		this.string = string;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	/**
	 * The anchor the label is drawn with.
	 */
	public int getAlign() {
		return Graphics.TOP | Graphics.LEFT;
	}

	public int getBackgroundColor() {
		return -1;
	}

	public boolean handleKey(short event, int keyCode, int gameAction) {
		return false;
	}

	public boolean isFocusable() {
		return false;
	}
}
