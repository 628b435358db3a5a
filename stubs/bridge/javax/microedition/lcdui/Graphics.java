// Stand-in for MIDP's Graphics, part of the MIDP-on-Android bridge that is not to be had: draws on
// an android.graphics.Canvas. Anchors follow the callers' convention (LEFT 4, RIGHT 8, HCENTER 64,
// TOP 16, VCENTER 32); setClip replaces the clip, as in MIDP.
package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Graphics {
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	/**
	 * HCENTER 64 and VCENTER 32 differ from MIDP, where HCENTER is 1, VCENTER is 2, BOTTOM is 32
	 * and BASELINE is 64. This stub has no BOTTOM or BASELINE, so anchorY treats every anchor but
	 * VCENTER as top.
	 */
	public static final int HCENTER = 64;
	public static final int TOP = 16;
	public static final int VCENTER = 32;

	private final Canvas canvas;
	private final Paint paint = new Paint();
	private final int baseSave;
	private Font font = Font.getDefaultFont();
	private int clipX, clipY, clipWidth, clipHeight;

	Graphics(Canvas canvas, int width, int height) {
		this.canvas = canvas;
		baseSave = canvas.save();
		paint.setAntiAlias(true);
		paint.setColor(0xff000000);
		setClip(0, 0, width, height);
	}

	public void setColor(int rgb) {
		paint.setColor(0xff000000 | rgb);
	}

	public void setFont(Font font) {
		this.font = font == null ? Font.getDefaultFont() : font;
	}

	public void setClip(int x, int y, int width, int height) {
		clipX = x;
		clipY = y;
		clipWidth = width;
		clipHeight = height;
		canvas.restoreToCount(baseSave);
		canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
	}

	public void clipRect(int x, int y, int width, int height) {
		int right = Math.min(clipX + clipWidth, x + width);
		int bottom = Math.min(clipY + clipHeight, y + height);
		int left = Math.max(clipX, x);
		int top = Math.max(clipY, y);
		setClip(left, top, Math.max(0, right - left), Math.max(0, bottom - top));
	}

	public int getClipX() {
		return clipX;
	}

	public int getClipY() {
		return clipY;
	}

	public int getClipWidth() {
		return clipWidth;
	}

	public int getClipHeight() {
		return clipHeight;
	}

	public void fillRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	public void drawRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0);
		canvas.drawRect(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f, paint);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0);
		canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, paint);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		if (img == null) {
			throw new NullPointerException();
		}
		x -= anchorX(anchor, img.getWidth());
		y -= anchorY(anchor, img.getHeight());
		canvas.drawBitmap(img.getBitmap(), x, y, null);
	}

	public void drawString(String str, int x, int y, int anchor) {
		Paint textPaint = font.getPaint();
		textPaint.setColor(paint.getColor());
		x -= anchorX(anchor, font.stringWidth(str));
		y -= anchorY(anchor, font.getHeight());
		canvas.drawText(str, x, y - textPaint.getFontMetricsInt().ascent, textPaint);
	}

	private static int anchorX(int anchor, int width) {
		if ((anchor & HCENTER) != 0) {
			return width / 2;
		}
		return (anchor & RIGHT) != 0 ? width : 0;
	}

	private static int anchorY(int anchor, int height) {
		return (anchor & VCENTER) != 0 ? height / 2 : 0;
	}
}
