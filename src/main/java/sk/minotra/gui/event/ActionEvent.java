/*
 * Carries one GUI event from a component to an ActionListener: the source component, fixed at
 * construction, a short code naming what happened, and optional key and pointer details. The codes
 * below cover plain activation, show and hide animation phases, function, fire and other keys,
 * focus, screen size, value changes, and pointer presses and drags. Key and pointer fields are
 * filled through setters after construction. setEvent lets one object be relabelled with another
 * code.
 */
package sk.minotra.gui.event;

import sk.minotra.gui.Component;

public class ActionEvent {
	
	/**
	 * Codes run from 0 to 24 with no gaps, and listeners compare getEvent() against them, so a new
	 * code needs a value not yet taken.
	 */
	public static final short ACTION_PERFORMED = 0;
	public static final short ACTION_ON_START_SHOW_ANIMATION = 1;
	public static final short ACTION_ON_FINISH_SHOW_ANIMATION = 2;
	public static final short ACTION_ON_START_HIDE_ANIMATION = 3;
	public static final short ACTION_ON_FINISH_HIDE_ANIMATION = 4;
	public static final short ACTION_ON_SHOWING_ANIMATION = 5;
	public static final short ACTION_ON_HIDDING_ANIMATION = 6;
	public static final short ACTION_ON_DEFAULT_ANIMATION = 7;
	public static final short ACTION_ON_LEFT_FN_KEY_PRESSED = 8;
	public static final short ACTION_ON_LEFT_FN_KEY_RELEASED = 9;
	public static final short ACTION_ON_RIGHT_FN_KEY_PRESSED = 10;
	public static final short ACTION_ON_RIGHT_FN_KEY_RELEASED = 11;
	public static final short ACTION_ON_SNAPSHOT_REPAINT = 12;
	public static final short ACTION_ON_CHANGE_FOCUS = 13;
	public static final short ACTION_ON_FIRE_KEY_RELEASED = 14;
	public static final short ACTION_ON_FIRE_KEY_PRESSED = 15;
	public static final short ACTION_ON_KEY_PRESSED = 16;
	public static final short ACTION_ON_KEY_RELEASED = 17;
	public static final short ACTION_ON_SCREEN_SIZE_CHANGED = 18;
	public static final short ACTION_ON_SHOW_NOTIFY = 19;
	public static final short ACTION_ON_HIDE_NOTIFY = 20;
	public static final short ACTION_ON_SCREEN_SIZE_INITIALIZED = 21;
	public static final short ACTION_ON_VALUE_CHANGED = 22;
	public static final short ACTION_ON_POINTER_DRAGGED = 23;
	public static final short ACTION_ON_POINTER_PRESSED = 24;
	
	/**
	 * Both start at -1, so a listener can tell an event that carries no key data from one that
	 * does.
	 */
	private int keyCode = -1;
	private int gameAction = -1;
	private int pointerX;
	private int pointerY;
	private short event;
	private Component component;
	
	public ActionEvent(Component component, short event) {
		this.component = component;
		this.event = event;
	}

	public Component getComponent() {
		return component;
	}
	
	public short getEvent() {
		return event;
	}
	
	public void setEvent(short event) {
		this.event = event;
	}
	
	public int getKeyCode() {
		return keyCode;
	}

	public void setKeyCode(int key) {
		this.keyCode = key;
	}

	public int getGameAction() {
		return gameAction;
	}

	public void setGameAction(int action) {
		this.gameAction = action;
	}

	public int getPointerX() {
		return pointerX;
	}

	public void setPointerX(int x) {
		this.pointerX = x;
	}

	public int getPointerY() {
		return pointerY;
	}

	public void setPointerY(int y) {
		this.pointerY = y;
	}
}
