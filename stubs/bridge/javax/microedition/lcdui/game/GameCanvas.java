// Stand-in for MIDP's GameCanvas (MIDP bridge stand-in): one persistent off-screen buffer that
// getGraphics() draws on; flushGraphics() pushes it to the screen.
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class GameCanvas extends Canvas {

	private final Image buffer;
	private Graphics bufferGraphics;

	protected GameCanvas(boolean suppressKeyEvents) {
		buffer = Image.createImage(getWidth(), getHeight());
	}

	protected Graphics getGraphics() {
		if (bufferGraphics == null) {
			bufferGraphics = buffer.getGraphics();
		}
		return bufferGraphics;
	}

	public void paint(Graphics g) {
		g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public void flushGraphics() {
		repaint();
	}
}
