/*
 * Implements a scroll bar as a container of three IImage children: a leading arrow button, a
 * trailing arrow button and a slider between them, all reporting back to this bar. A position pos
 * in min..max maps to a pixel offset of the slider within the track between the buttons. Arrow
 * clicks and keys move pos by scrollStep and re-place the slider. Dragging moves the slider by
 * pixels and derives pos from it. Every change fires ACTION_ON_VALUE_CHANGED to the bar's own
 * listener and requests a repaint. Nothing is laid out until setBounds gives the bar bounds.
 */
package sk.minotra.gui;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.event.ActionEvent;
import sk.minotra.gui.event.ActionListener;

public class IScrollBar extends Container implements ActionListener {

	/**
	 * Distance from the slider's corner to the pointer at press time, so a drag keeps that grip
	 * point instead of jumping the slider's corner to the pointer.
	 */
	private int pointerPressedOffsetX;
	private int pointerPressedOffsetY;

	/**
	 * Slider offset in pixels from the end of the leading button; calculateScroller sets it from
	 * pos, while dragging sets it directly.
	 */
	private int currentOffset;
	/**
	 * Amount in pos units moved by one arrow click or key press.
	 */
	private int scrollStep = 30;
	private int min = 0;
	private int max = 100;
	private int pos = 0;
	boolean arrowButtons = true;
	public final static short SCROLLBAR_VERTICAL = 0;
	public final static short SCROLLBAR_HORIZONTAL = 1;
	private short orientation;
	private IImage buttonLeftUp;
	private IImage buttonRightDown;
	private IImage buttonScroll;
	/**
	 * Track length in pixels between the two buttons along the bar's axis.
	 */
	private int scrollbarSize;
	private int sliderSize;
	public final static int DEFAULT_SCROLL_STEP = 30;

	/**
	 * Children are added in the order leading button, trailing button, slider. Their bounds stay
	 * unset until setBounds runs calculateBounds.
	 */
	public IScrollBar(IScrollBarRenderer renderer, Graphics g,
			short orientation) {
		super(renderer.getContainerRenderer(), g);
		this.orientation = orientation;

		buttonLeftUp = new IImage(renderer.getButtonsRenderer());
		buttonLeftUp.setActionListener(this);
		this.add(buttonLeftUp);
		buttonRightDown = new IImage(renderer.getButtonsRenderer());
		buttonRightDown.setActionListener(this);
		this.add(buttonRightDown);
		buttonScroll = new IImage(renderer.getScrollRenderer());
		buttonScroll.setActionListener(this);
		this.add(buttonScroll);

	}

	public boolean isArrowButtons() {
		return arrowButtons;
	}

	public void setArrowButtons(boolean arrowButtons) {
		this.arrowButtons = arrowButtons;
	}

	public int getScrollStep() {
		return scrollStep;
	}

	public void setScrollStep(int scrollStep) {
		this.scrollStep = scrollStep;
	}

	public void setBounds(Rectangle newBounds) {
		super.setBounds(newBounds);
		calculateBounds();
	}

	/**
	 * Vertical: each button takes the full width and its renderer's minimum height, one at the top
	 * and one at the bottom, and the track is the height left between them; horizontal does the
	 * same with widths. The slider is placed last because it needs both scrollbarSize and
	 * sliderSize.
	 */
	public void calculateBounds() {
		if (getBounds() != null) {

			Rectangle minBounds = getRenderer()
					.getMinBounds(this);

			if (orientation == SCROLLBAR_VERTICAL) {

				minBounds = buttonLeftUp.getRenderer().getMinBounds(
						buttonLeftUp);
				buttonLeftUp.setBounds(new Rectangle(getBounds().x, getBounds().y,
						getBounds().width, minBounds.height));

				minBounds = buttonRightDown.getRenderer().getMinBounds(
						buttonRightDown);
				buttonRightDown.setBounds(new Rectangle(getBounds().x,
						getBounds().getBottom() - minBounds.height, getBounds().width,
						minBounds.height));

				minBounds = buttonScroll.getRenderer().getMinBounds(buttonScroll);
				// Height 200 with two 20-pixel buttons gives a 160-pixel track.
				scrollbarSize = getBounds().height
						- buttonLeftUp.getBounds().height
						- buttonRightDown.getBounds().height;
				setSliderSize(minBounds.height);
			} else {

				minBounds = buttonLeftUp.getRenderer().getMinBounds(
						buttonLeftUp);
				buttonLeftUp.setBounds(new Rectangle(getBounds().x, getBounds().y,
						minBounds.width, getBounds().height));

				minBounds = buttonRightDown.getRenderer().getMinBounds(
						buttonRightDown);
				buttonRightDown.setBounds(new Rectangle(getBounds().getRight()
						- minBounds.width, getBounds().y, minBounds.width, getBounds().height));

				minBounds = buttonScroll.getRenderer().getMinBounds(buttonScroll);
				scrollbarSize = getBounds().width
						- buttonLeftUp.getBounds().width
						- buttonRightDown.getBounds().width;
				setSliderSize(minBounds.width);
			}
			calculateScroller();

		}
	}

	/**
	 * Does nothing without bounds, so setMin, setMax and setPos called before setBounds only store
	 * values.
	 */
	private void calculateScroller() {
		if (getBounds() != null) {
			currentOffset = getCurrentOffset();
			if (orientation == SCROLLBAR_VERTICAL) {
				buttonScroll.setBounds(new Rectangle(getBounds().x, buttonLeftUp
						.getBounds().getBottom()
						+ currentOffset, getBounds().width, sliderSize));
			} else {
				buttonScroll.setBounds(new Rectangle(buttonLeftUp.getBounds().getRight()
						+ currentOffset, getBounds().y, sliderSize, getBounds().height));
			}
		}
	}

	/**
	 * Only calculateBounds calls this. If the track has more spare pixels than range units, the
	 * slider grows so that its travel equals the range, but to at most half the track. Track 160,
	 * slider 20, range 100: 140 > 100 gives size 60. Range 10 would give 150, capped at 80. A
	 * range of 140 or more keeps the renderer's size.
	 */
	private void setSliderSize(int s) {

		sliderSize = s;
		if (scrollbarSize - s > max - min) {
			sliderSize = scrollbarSize - (max - min);
			if (sliderSize > scrollbarSize / 2) {
				sliderSize = scrollbarSize / 2;
			}
		}
	}

	// step is scaled by 1000 to keep precision in integer arithmetic
	private int getCurrentOffset() {
		// Throws ArithmeticException when max equals min. Track 200, slider 20, range 100: step =
		// 180000 / 100 = 1800, so pos 50 above min gives offset 90.
		int step = ((scrollbarSize - sliderSize) * 1000) / (max - min);
		int currentOffset = 0;
		// Puts the slider exactly at the end, because truncating the step can leave a gap. Travel
		// 140 and range 3 give step 46666, and 3 * 46666 / 1000 = 139.
		if (pos == max) {
			currentOffset = (scrollbarSize - sliderSize);
		} else {
			currentOffset = ((pos - min) * step) / 1000;
		}
		return currentOffset;
	}

	/**
	 * Inverse of getCurrentOffset with the same scaled step: offset 90 with step 1800 gives pos
	 * min + 50.
	 */
	private int getPosFromCurrentOffset() {
		// Divides by the scaled step, so it throws ArithmeticException when that step truncates to
		// zero, which happens when the range exceeds 1000 times the travel.
		return min + (currentOffset * 1000)
				/ (((scrollbarSize - sliderSize) * 1000) / (max - min));
	}

	/**
	 * The arrow buttons act only on ACTION_PERFORMED. For the slider, a press records the grip
	 * offset and each drag moves it.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getComponent() == buttonLeftUp) {
			if (e.getEvent() == ActionEvent.ACTION_PERFORMED) {
				scrollLeftUp(scrollStep);
			}
		} else if (e.getComponent() == buttonRightDown) {
			if (e.getEvent() == ActionEvent.ACTION_PERFORMED) {
				scrollRightDown(scrollStep);
			}
		} else if (e.getComponent() == buttonScroll) {
			if (e.getEvent() == ActionEvent.ACTION_ON_POINTER_PRESSED) {
				pointerPressedOffsetX = e.getPointerX()
						- buttonScroll.getBounds().x;
				pointerPressedOffsetY = e.getPointerY()
						- buttonScroll.getBounds().y;
			} else if (e.getEvent() == ActionEvent.ACTION_ON_POINTER_DRAGGED) {

				if (orientation == SCROLLBAR_HORIZONTAL) {

					// If the new leading edge lies before the current slider spot, the drag is
					// backward and needs clamping only at the track start. Otherwise it is forward
					// and needs clamping only at the track end.
					if (e.getPointerX() - pointerPressedOffsetX < buttonLeftUp
							.getBounds().getRight()
							+ currentOffset) {
						if (e.getPointerX() - pointerPressedOffsetX > buttonLeftUp
								.getBounds().getRight()) {
							currentOffset = e.getPointerX()
									- pointerPressedOffsetX
									- buttonLeftUp.getBounds().getRight();
						} else {
							currentOffset = 0;
						}
						buttonScroll.setBounds(new Rectangle(buttonLeftUp
								.getBounds().getRight()
								+ currentOffset, getBounds().y, sliderSize,
								getBounds().height));

					} else {
						// Leading button ending at 20, track 160 and slider 60 allow a largest
						// offset of 100, with the left edge at 120.
						if (e.getPointerX() - pointerPressedOffsetX < buttonLeftUp
								.getBounds().getRight()
								+ scrollbarSize
								- buttonScroll.getBounds().width) {
							currentOffset = e.getPointerX()
									- pointerPressedOffsetX
									- buttonLeftUp.getBounds().getRight();
						} else {
							currentOffset = scrollbarSize
									- buttonScroll.getBounds().width;
						}
						buttonScroll.setBounds(new Rectangle(buttonLeftUp
								.getBounds().getRight()
								+ currentOffset, getBounds().y, sliderSize,
								getBounds().height));
					}
				} else {
					// Same clamping as the horizontal case, along the vertical axis.
					if (e.getPointerY() - pointerPressedOffsetY < buttonLeftUp
							.getBounds().getBottom()
							+ currentOffset) {
						if (e.getPointerY() - pointerPressedOffsetY > buttonLeftUp
								.getBounds().getBottom()) {
							currentOffset = e.getPointerY()
									- pointerPressedOffsetY
									- buttonLeftUp.getBounds().getBottom();
						} else {
							currentOffset = 0;
						}
						buttonScroll.setBounds(new Rectangle(getBounds().x,
								buttonLeftUp.getBounds().getBottom()
										+ currentOffset, getBounds().width,
								sliderSize));
					} else {
						if (e.getPointerY() - pointerPressedOffsetY < buttonLeftUp
								.getBounds().getBottom()
								+ scrollbarSize
								- buttonScroll.getBounds().height) {
							currentOffset = e.getPointerY()
									- pointerPressedOffsetY
									- buttonLeftUp.getBounds().getBottom();
						} else {
							currentOffset = scrollbarSize
									- buttonScroll.getBounds().height;
						}
						buttonScroll.setBounds(new Rectangle(getBounds().x,
								buttonLeftUp.getBounds().getBottom()
										+ currentOffset, getBounds().width,
								sliderSize));
					}

				}

				// setPos re-places the slider from the truncated pos, so it can snap back. With
				// step 1400, offset 71 gives pos 50, which maps back to offset 70.
				setPos(getPosFromCurrentOffset());
				// Fired on every drag event, even when pos did not change.
				invokeEvent(getActionListener(), ActionEvent.ACTION_ON_VALUE_CHANGED);
				asapRepaint();
			}

		}
	}

	/**
	 * The arrow keys along the bar, or 2 and 8 (4 and 6 across), scroll it a step as its buttons
	 * do.
	 */
	public boolean handleKey(short event, int keyCode, int gameAction) {
		// A release is never consumed. Returning true tells the caller the key was used.
		boolean vertical = orientation == SCROLLBAR_VERTICAL;
		if (event == KEY_RELEASED_EVENT) {
			return false;
		} else if (gameAction == (vertical ? 19 : 21) || keyCode == (vertical ? 9 : 11)) {
			scrollLeftUp(scrollStep);
		} else if (gameAction == (vertical ? 20 : 22) || keyCode == (vertical ? 15 : 13)) {
			scrollRightDown(scrollStep);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * At max nothing happens and no event fires. Otherwise pos is clamped to max, the slider is
	 * re-placed, and only then is the listener told.
	 */
	private void scrollRightDown(int step) {
		if (pos < max) {
			if (pos + step < max) {
				pos += step;
			} else {
				pos = max;
			}
			calculateScroller();
			asapRepaint();
			invokeEvent(getActionListener(), ActionEvent.ACTION_ON_VALUE_CHANGED);
		}

	}

	/**
	 * Mirrors scrollRightDown, clamping at min.
	 */
	private void scrollLeftUp(int step) {
		if (pos > min) {
			if (pos - step > min) {
				pos -= step;
			} else {
				pos = min;
			}
			calculateScroller();
			asapRepaint();
			invokeEvent(getActionListener(), ActionEvent.ACTION_ON_VALUE_CHANGED);
		}

	}

	public int getMin() {
		return min;
	}

	/**
	 * Neither clamps pos nor resizes the slider; only calculateBounds sets the slider size.
	 */
	public void setMin(int min) {
		this.min = min;
		calculateScroller();
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
		calculateScroller();
	}

	public int getPos() {
		return pos;
	}

	/**
	 * Stores pos as given and places the slider from it without clamping. Unlike the scroll
	 * methods, it fires no change event.
	 */
	public void setPos(int pos) {
		this.pos = pos;
		calculateScroller();
	}

}
