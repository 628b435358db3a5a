package sk.minotra.gui;

/**
 * Mutable integer rectangle used for component bounds, clips and repaint areas.
 */
public class Rectangle {
	public int x;
	public int y;
	public int width;
	public int height;

	public Rectangle() {
	}

	public Rectangle(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public Rectangle(Rectangle r) {
		this(r.x, r.y, r.width, r.height);
	}

	/**
	 * A copy of r moved by dx, dy.
	 */
	public Rectangle(Rectangle r, int dx, int dy) {
		this(r.x + dx, r.y + dy, r.width, r.height);
	}

	public int getRight() {
		return x + width;
	}

	public int getBottom() {
		return y + height;
	}

	public int getCenterX() {
		return x + width / 2;
	}

	public int getCenterY() {
		return y + height / 2;
	}

	/**
	 * The common part of both rectangles, or null when they don't meet.
	 */
	public Rectangle getIntersectsRectangle(Rectangle r) {
		int left = Math.max(x, r.x);
		int top = Math.max(y, r.y);
		int right = Math.min(getRight(), r.getRight());
		int bottom = Math.min(getBottom(), r.getBottom());
		if (right <= left || bottom <= top) {
			return null;
		}
		return new Rectangle(left, top, right - left, bottom - top);
	}

	public boolean intersects(Rectangle r) {
		return getIntersectsRectangle(r) != null;
	}

	/**
	 * Grows this rectangle to the union of both.
	 */
	public void merge(Rectangle r) {
		int right = Math.max(getRight(), r.getRight());
		int bottom = Math.max(getBottom(), r.getBottom());
		x = Math.min(x, r.x);
		y = Math.min(y, r.y);
		width = right - x;
		height = bottom - y;
	}

	public boolean contains(int px, int py) {
		return px >= x && py >= y && px < getRight() && py < getBottom();
	}

	public boolean equals(Object o) {
		if (!(o instanceof Rectangle)) {
			return false;
		}
		Rectangle r = (Rectangle) o;
		return r.x == x && r.y == y && r.width == width && r.height == height;
	}
}
