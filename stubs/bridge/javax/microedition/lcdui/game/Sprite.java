// Stand-in for MIDP's Sprite (MIDP bridge stand-in): equal frames cut row by row from an image
// whose size is an exact multiple of the frame size.
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Unlike MIDP's Sprite, this stub has no Layer base, frame sequence, transform or visibility. So
 * setFrame picks a raw frame, and paint always draws.
 */
public class Sprite {

	private final Image image;
	private final int frameWidth;
	private final int frameHeight;
	private final int columns;
	private final int frameCount;
	private int frame = 0;
	private int x = 0;
	private int y = 0;

	public Sprite(Image image, int frameWidth, int frameHeight) {
		if (frameWidth <= 0 || frameHeight <= 0 || image.getWidth() % frameWidth != 0
				|| image.getHeight() % frameHeight != 0) {
			throw new IllegalArgumentException("image is not a whole number of frames");
		}
		this.image = image;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		columns = image.getWidth() / frameWidth;
		frameCount = columns * (image.getHeight() / frameHeight);
	}

	public void setFrame(int sequenceIndex) {
		if (sequenceIndex < 0 || sequenceIndex >= frameCount) {
			throw new IndexOutOfBoundsException("frame " + sequenceIndex);
		}
		frame = sequenceIndex;
	}

	public int getRawFrameCount() {
		return frameCount;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getWidth() {
		return frameWidth;
	}

	public int getHeight() {
		return frameHeight;
	}

	public void paint(Graphics g) {
		int srcX = (frame % columns) * frameWidth;
		int srcY = (frame / columns) * frameHeight;
		int clipX = g.getClipX(), clipY = g.getClipY();
		int clipWidth = g.getClipWidth(), clipHeight = g.getClipHeight();
		g.clipRect(x, y, frameWidth, frameHeight);
		g.drawImage(image, x - srcX, y - srcY, Graphics.TOP | Graphics.LEFT);
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}
}
