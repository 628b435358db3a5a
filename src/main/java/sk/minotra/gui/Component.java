/*
 * Base for GUI elements that hold bounds, visibility, a parent link and a Renderer that does the
 * drawing. paint draws only when a repaint is pending, clipped to the given view, and returns the
 * area drawn; getViewBounds walks up the parents to clip bounds to every ancestor. Once an
 * animation listener is set, visibility changes start show or hide sequences whose lengths come
 * from the renderer. Each updateAnimation call then advances one step and sends start, in-progress
 * or finish events. One ActionEvent is reused for every listener call, and exceptions thrown by
 * listeners are dropped.
 */
package sk.minotra.gui;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.event.ActionEvent;
import sk.minotra.gui.event.ActionListener;

public abstract class Component {
	private int componentId;
	public static final short KEY_PRESSED_EVENT = 0;
	public static final short KEY_RELEASED_EVENT = 1;
	public static final short ANIMATION_STATE_DEFAULT = 0;
	public static final short ANIMATION_STATE_ON_SHOW = 1;
	public static final short ANIMATION_STATE_ON_HIDE = 2;
	public static final short ANIMATION_STATE_DONE = 3;

	/**
	 * Both lengths stay 1 until setAnimationListener asks the renderer for real lengths.
	 */
	private short animationOnShowLength = 1;
	private short animationOnHideLength = 1;
	private short animationStep = 1;
	private short animationState = ANIMATION_STATE_DEFAULT;
	private ActionListener animationListener;

	private boolean suppresContainerView;
	private Rectangle bounds;
	private boolean visible = false;
	private boolean needRepaint = true;
	private Object userObject = null;
	private Container parent = null;
	protected Rectangle repaintedBounds = null;
	private ActionListener actionListener;
	private Renderer renderer;
	private ActionEvent actionEvent;

	public Component(Renderer renderer) {
		this.renderer = renderer;
		// One event object is reused for every call, so a listener that keeps it sees its fields
		// change on later events.
		this.actionEvent = new ActionEvent(this, (short) 0);
		// visible starts false, so this call always marks the component for repaint; with no
		// listener yet, the state becomes DEFAULT.
		setVisible(true);
	}

	public Container getParent() {
		return parent;
	}

	protected void setParent(Container parent) {
		this.parent = parent;
	}

	public Rectangle getBounds() {
		return bounds;
	}

	public void setBounds(Rectangle bounds) {
		this.bounds = bounds;
	}

	public Object getUserObject() {
		return userObject;
	}

	public void setUserObject(Object userObject) {
		this.userObject = userObject;
	}

	public int getComponentId() {
		return componentId;
	}

	public void setComponentId(int componentId) {
		this.componentId = componentId;
	}

	public boolean isSuppresContainerView() {
		return suppresContainerView;
	}

	public void setSuppresContainerView(boolean suppresContainerView) {
		this.suppresContainerView = suppresContainerView;
	}

	public void setActionListener(ActionListener listener) {
		actionListener = listener;
	}

	public void setAnimationListener(ActionListener animationListener) {
		this.animationListener = animationListener;
		// Lengths are queried after the listener is stored. setAnimationState then restarts at
		// step 1, so setting a listener on a visible component begins a show sequence.
		animationOnShowLength = renderer.getAnimationLength(
				ANIMATION_STATE_ON_SHOW, this);
		animationOnHideLength = renderer.getAnimationLength(
				ANIMATION_STATE_ON_HIDE, this);
		setAnimationState();
	}

	public ActionListener getActionListener() {
		return actionListener;
	}

	public ActionListener getAnimationListener() {
		return animationListener;
	}

	public Renderer getRenderer() {
		return renderer;
	}

	public boolean hasFocus() {
		if (getParent() != null) {
			// Each ancestor's focus must be the child on this path. A component with no parent
			// never reports focus.
			for (Component c = this; c.getParent() != null; c = c.getParent()) {
				if (c.getParent().getFocus() != c) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Clips bounds to the view of every ancestor. The root returns its own bounds; null means
	 * nothing of this component is in view.
	 */
	public Rectangle getViewBounds() {
		Rectangle ret;
		if (parent != null) {
			Rectangle parentBounds = parent.getViewBounds();
			// A null from any ancestor means no overlap, and it passes down to every descendant.
			ret = parentBounds != null ? parentBounds.getIntersectsRectangle(bounds) : null;
		} else {
			ret = bounds;
		}
		return ret;
	}

	public void asapRepaint() {
		needRepaint = true;
	}

	public void repaintDone() {
		needRepaint = false;
	}

	public boolean needRepaint() {
		return needRepaint;
	}

	protected Rectangle paint(Graphics g, Rectangle viewBounds) {
		Rectangle ret = null;
		repaintedBounds = null;
		if (needRepaint) {
			// The flag is cleared before drawing, so a repaint requested from inside
			// renderer.paint survives to the next paint call.
			needRepaint = false;
			repaintedBounds = viewBounds.getIntersectsRectangle(bounds);
			// Returns null when nothing was pending or the bounds miss the view. repaintedBounds
			// is reset on each call, so it describes only the latest paint.
			if (repaintedBounds != null) {
				renderer.paint(g, repaintedBounds, this);
			}
			ret = repaintedBounds;
		}
		return ret;
	}

	public Rectangle getRepaintedBounds() {
		return repaintedBounds;
	}

	protected void invokeEvent(ActionListener listener, short event) {
		invokeEvent(listener, event, -1, -1);
	}

	protected void invokeEvent(ActionListener listener, short event,
			int keyCode, int gameAction) {
		// A null listener gets no event. Exceptions from the listener are swallowed, so one
		// failing listener does not stop animation or input handling.
		if (listener != null) {
			actionEvent.setEvent(event);
			actionEvent.setGameAction(gameAction);
			actionEvent.setKeyCode(keyCode);
			try {
				listener.actionPerformed(actionEvent);
			} catch (Exception e) {

			}
		}
	}

	public void setVisible(boolean visible) {
		// Repeating the current value changes nothing and does not restart an animation.
		if (this.visible != visible) {
			this.visible = visible;
			asapRepaint();
			setAnimationState();
		}
	}

	private void setAnimationState() {
		// With no listener the state is DEFAULT; otherwise becoming visible starts ON_SHOW and
		// becoming hidden starts ON_HIDE.
		animationState = (animationListener == null ? ANIMATION_STATE_DEFAULT
				: (visible ? ANIMATION_STATE_ON_SHOW : ANIMATION_STATE_ON_HIDE));
		animationStep = 1;
	}

	public boolean isVisible() {
		// A component keeps reporting visible during a hide sequence longer than one step, so it
		// is still painted until the sequence finishes.
		return visible
				|| (animationState == ANIMATION_STATE_ON_HIDE && animationOnHideLength > 1);
	}

	public short getAnimationState() {
		return animationState;
	}

	public short getAnimationStep() {
		return animationStep;
	}

	protected void updateAnimation() {
		if (animationListener == null)
			return;

		// At step 1, a start event is sent. At the last step, a finish event is sent. Any other
		// step sends one in-progress event. With a length of 1, start and finish come in the same
		// call. With a show length of 3, the calls send start, then showing, then finish.
		boolean noneAnimEventInvoked = true;

		try {
			switch (animationState) {
			case ANIMATION_STATE_DEFAULT:
				// DEFAULT sends its event on every call. DONE matches no case, so it sends nothing
				// until the state is set again.
				invokeEvent(animationListener, ActionEvent.ACTION_ON_DEFAULT_ANIMATION);
				break;
			case ANIMATION_STATE_ON_SHOW: {
				if (animationStep == 1) {
					invokeEvent(animationListener, ActionEvent.ACTION_ON_START_SHOW_ANIMATION);
					noneAnimEventInvoked = false;
				}
				if (animationStep >= animationOnShowLength) {
					invokeEvent(animationListener, ActionEvent.ACTION_ON_FINISH_SHOW_ANIMATION);
					// A hide asked for meanwhile, by the listener or by a thread it started, stands.
					if (animationState == ANIMATION_STATE_ON_SHOW) {
						animationStep = 1;
						animationState = ANIMATION_STATE_DEFAULT;
					}

					noneAnimEventInvoked = false;
				}
				if (noneAnimEventInvoked) {
					invokeEvent(animationListener, ActionEvent.ACTION_ON_SHOWING_ANIMATION);
				}
				animationStep++;
				break;
			}
			case ANIMATION_STATE_ON_HIDE: {
				if (animationStep == 1) {
					invokeEvent(animationListener, ActionEvent.ACTION_ON_START_HIDE_ANIMATION);
					noneAnimEventInvoked = false;
				}
				if (animationStep >= animationOnHideLength) {
					invokeEvent(animationListener, ActionEvent.ACTION_ON_FINISH_HIDE_ANIMATION);
					animationStep = 1;
					// DONE ends the sequence, so isVisible turns false from here on.
					animationState = ANIMATION_STATE_DONE;
					visible = false;
					noneAnimEventInvoked = false;
				}
				if (noneAnimEventInvoked) {
					invokeEvent(animationListener, ActionEvent.ACTION_ON_HIDDING_ANIMATION);
				}
				animationStep++;
				break;
			}
			}
		} catch (Exception e) {

		}
	}

	public boolean pointerReleased(int x, int y) {
		if (isFocusable()) {
			// A focusable component first takes focus from its parent, so it must have a parent by
			// then.
			getParent().transferFocusTo(this);
		}
		// Coordinates are made relative to the bounds: a release at x 25 on bounds x 10 reports
		// 15. The pressed and dragged events pass raw coordinates instead.
		actionEvent.setPointerX(x - bounds.x);
		actionEvent.setPointerY(y - bounds.y);
		invokeEvent(getActionListener(), ActionEvent.ACTION_PERFORMED);
		return true;
	}

	public void pointerPressed(int x, int y) {
		actionEvent.setPointerX(x);
		actionEvent.setPointerY(y);
		invokeEvent(getActionListener(), ActionEvent.ACTION_ON_POINTER_PRESSED);
	}
	
	public void pointerDragged(int x, int y) {
		actionEvent.setPointerX(x);
		actionEvent.setPointerY(y);
		invokeEvent(getActionListener(), ActionEvent.ACTION_ON_POINTER_DRAGGED);
	}

	public abstract boolean handleKey(short event, int keyCode, int gameAction);

	public abstract boolean isFocusable();
}
