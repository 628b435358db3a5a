/*
 * Lays out a scrollable viewport: the layer holds an inner container for content plus optional
 * vertical and horizontal scrollbars, and children passed to add, remove and removeAll go to that
 * inner container. calculateBounds runs from setBounds and setupScrollbars. It docks each bar
 * along the right or bottom edge at its renderer's minimum size and shrinks the inner container by
 * the space the bars take. The layer listens to both bars. When one reports a value change, it
 * moves the inner container by the difference between the bar position and the stored currentX or
 * currentY, then stores the new position. Call setupScrollbars after the extents and offsets are
 * set, because it copies them into the bars.
 */
package sk.minotra.gui;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.event.ActionEvent;
import sk.minotra.gui.event.ActionListener;

/**
 * Scrollable layer: child components are placed on an inner canvas that is
 * moved by the attached scrollbars.
 */
public class ILayer extends Container implements ActionListener {
	/**
	 * Offsets last applied to the inner container; actionPerformed moves the container by the
	 * difference from these values, so setting them directly changes the delta of the next scroll.
	 */
	private int currentX;
	private int currentY;
	/**
	 * Total scrollable extents, used as each bar's maximum in setupScrollbars.
	 */
	private int scrollHeight;
	private int scrollWidth;

	private IScrollBar scrollbarHorizontal;
	private IScrollBar scrollbarVertical;

	private Container canvas;

	public ILayer(Renderer renderer, Graphics g) {
		super(renderer, g);
		canvas = new Container(renderer, g);
		// super.add is required here: the overridden add forwards to the canvas, so it would try
		// to put the canvas inside itself.
		super.add(canvas);
	}

	public void setBounds(Rectangle rectangle) {
		super.setBounds(rectangle);
		calculateBounds();
	}

	public IScrollBar getScrollbarVertical() {
		return scrollbarVertical;
	}

	/**
	 * Replaces any earlier vertical bar as a direct child, bypassing the overridden add so the bar
	 * is not put in the scrolled canvas. This layer is registered as the bar's listener. Bounds
	 * are recomputed only on the next setBounds or setupScrollbars.
	 */
	public void setScrollbarVertical(IScrollBar scrollbar) {
		if (scrollbarVertical != null) {
			super.remove(scrollbarVertical);
		}
		scrollbarVertical = scrollbar;
		super.add(scrollbarVertical);
		scrollbar.setActionListener(this);
	}

	public IScrollBar getScrollbarHorizontal() {
		return scrollbarHorizontal;
	}

	public void setScrollbarHorizontal(IScrollBar scrollbar) {
		if (scrollbarHorizontal != null) {
			super.remove(scrollbarHorizontal);
		}
		scrollbarHorizontal = scrollbar;
		super.add(scrollbarHorizontal);
		scrollbar.setActionListener(this);
	}

	public int getScrollWidth() {
		return scrollWidth;
	}

	/**
	 * An existing horizontal bar recomputes its layout, but its maximum is only updated by
	 * setupScrollbars.
	 */
	public void setScrollWidth(int scrollWidth) {
		this.scrollWidth = scrollWidth;
		if (scrollbarHorizontal != null)
			scrollbarHorizontal.calculateBounds();
	}

	public int getScrollHeight() {
		return scrollHeight;
	}

	public void setScrollHeight(int scrollHeight) {
		this.scrollHeight = scrollHeight;
		if (scrollbarVertical != null)
			scrollbarVertical.calculateBounds();
	}

	public int getCurrentX() {
		return currentX;
	}

	public void setCurrentX(int currentX) {
		this.currentX = currentX;
	}

	public int getCurrentY() {
		return currentY;
	}

	public void setCurrentY(int currentY) {
		this.currentY = currentY;
	}

	/**
	 * Example: a 240x320 layer with a vertical bar of minimum width 10 and a horizontal bar of
	 * minimum height 12. The vertical bar becomes 10 wide and 308 high at the right edge. The
	 * horizontal bar becomes 230 wide and 12 high at the bottom. The canvas becomes 230x308.
	 */
	private void calculateBounds() {
		if (scrollbarVertical != null) {
			Rectangle minBoundsVer = scrollbarVertical.getRenderer()
					.getMinBounds(scrollbarVertical);
			if (scrollbarHorizontal != null) {
				Rectangle minBoundsHor = scrollbarHorizontal.getRenderer()
						.getMinBounds(scrollbarHorizontal);
				scrollbarVertical.setBounds(new Rectangle(getBounds()
						.getRight()
						- minBoundsVer.width, getBounds().y, minBoundsVer.width,
						getBounds().height - minBoundsHor.height));
			} else {
				scrollbarVertical.setBounds(new Rectangle(getBounds()
						.getRight()
						- minBoundsVer.width, getBounds().y, minBoundsVer.width,
						getBounds().height));
			}
			// Each bar recomputes its own layout and is queued for repaint once it has been moved.
			scrollbarVertical.calculateBounds();
			scrollbarVertical.asapRepaint();
		}
		if (scrollbarHorizontal != null) {
			Rectangle minBoundsHor = scrollbarHorizontal.getRenderer()
					.getMinBounds(scrollbarHorizontal);
			if (scrollbarVertical != null) {
				Rectangle minBoundsVer = scrollbarVertical.getRenderer()
						.getMinBounds(scrollbarVertical);
				scrollbarHorizontal.setBounds(new Rectangle(
						getBounds().x,
						(getBounds().getBottom() - minBoundsHor.height),
						getBounds().width - minBoundsVer.width,
						minBoundsHor.height));
			} else {
				scrollbarHorizontal.setBounds(new Rectangle(
						getBounds().x,
						(getBounds().getBottom() - minBoundsHor.height),
						getBounds().width, minBoundsHor.height));
			}
			scrollbarHorizontal.calculateBounds();
			scrollbarHorizontal.asapRepaint();
		}
		// The canvas keeps the layer's origin and loses the width and height actually given to the
		// bars, or nothing for a missing bar.
		canvas.setBounds(new Rectangle(getBounds().x, getBounds().y, getBounds().width
				- (scrollbarVertical != null ? scrollbarVertical.getBounds().width : 0),
				getBounds().height
						- (scrollbarHorizontal != null ? scrollbarHorizontal.getBounds().height : 0)));
	}

	/**
	 * Keys the content leaves go to the bars.
	 */
	public boolean handleKey(short event, int keyCode, int gameAction) {
		// Tried in order: the container's own handling, then the vertical bar, then the horizontal
		// bar, stopping at the first that reports the key as handled.
		return super.handleKey(event, keyCode, gameAction)
				|| (scrollbarVertical != null && scrollbarVertical.handleKey(event, keyCode, gameAction))
				|| (scrollbarHorizontal != null && scrollbarHorizontal.handleKey(event, keyCode, gameAction));
	}

	public Rectangle getCanvasBounds() {
		return canvas.getBounds();
	}

	/**
	 * Content goes into the canvas, so it moves when the canvas is shifted by a bar.
	 */
	public void add(Component child) {
		canvas.add(child);
	}

	public void remove(Component child) {
		canvas.remove(child);
	}

	public void removeAll() {
		canvas.removeAll();
	}

	/**
	 * Gives each bar the range 0 to scrollHeight or scrollWidth, with position currentY or
	 * currentX, then lays out the bars and canvas again.
	 */
	public void setupScrollbars() {
		if (scrollbarVertical != null) {
			scrollbarVertical.setMin(0);
			scrollbarVertical.setMax(scrollHeight);
			scrollbarVertical.setPos(currentY);
			scrollbarVertical.asapRepaint();
		}
		if (scrollbarHorizontal != null) {
			scrollbarHorizontal.setMin(0);
			scrollbarHorizontal.setMax(scrollWidth);
			scrollbarHorizontal.setPos(currentX);
			scrollbarHorizontal.asapRepaint();
		}
		calculateBounds();
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getComponent() == scrollbarHorizontal) {
			switch (e.getEvent()) {
			case ActionEvent.ACTION_ON_VALUE_CHANGED:
				// Content moves opposite to the bar: with currentX 0 and the bar at 30, move
				// receives -30, then the canvas bounds x is increased by 30.
				canvas.move(-(scrollbarHorizontal.getPos() - currentX), 0);
				canvas.getBounds().x -= -(scrollbarHorizontal.getPos() - currentX);
				// Stored after moving, so the next delta is taken against the offset just applied.
				currentX = scrollbarHorizontal.getPos();
				canvas.asapRepaint();
				break;
			}
		} else if (e.getComponent() == scrollbarVertical) {
			switch (e.getEvent()) {
			case ActionEvent.ACTION_ON_VALUE_CHANGED:
				// Same steps as the horizontal case, applied to y and currentY.
				canvas.move(0, -(scrollbarVertical.getPos() - currentY));
				canvas.getBounds().y -= -(scrollbarVertical.getPos() - currentY);
				currentY = scrollbarVertical.getPos();
				canvas.asapRepaint();
				break;
			}
		}
	}
}
