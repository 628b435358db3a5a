// Stand-in for MIDP's Image (MIDP bridge stand-in): an Android Bitmap. createImage(String) reads a
// classpath resource; createImage(w, h) is a mutable white image that getGraphics() draws on.
package javax.microedition.lcdui;

import java.io.IOException;
import java.io.InputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

/**
 * Holds one Android Bitmap for its whole life; getGraphics draws into that same bitmap, and
 * createImage(String) closes its resource stream even when decoding fails.
 */
public class Image {

	private final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public static Image createImage(String name) throws IOException {
		InputStream in = Image.class.getResourceAsStream(name);
		if (in == null) {
			throw new IOException("no image " + name);
		}
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				throw new IOException("can't decode " + name);
			}
			return new Image(bitmap);
		} finally {
			in.close();
		}
	}

	public static Image createImage(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xffffffff);
		return new Image(bitmap);
	}

	Bitmap getBitmap() {
		return bitmap;
	}

	public Graphics getGraphics() {
		if (!bitmap.isMutable()) {
			throw new IllegalStateException("immutable image");
		}
		return new Graphics(new Canvas(bitmap), bitmap.getWidth(), bitmap.getHeight());
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
