// Stand-in for MIDP's Display (MIDP bridge stand-in). It shows the current Displayable in an
// Android View scaled to the view's size, hands touches on to it as pointer events in canvas
// coordinates and keys as key events, and tells a Canvas when it is shown or hidden.
package javax.microedition.lcdui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import javax.microedition.midlet.MIDlet;

public class Display {

	private static Display display;

	private final MIDlet midlet;
	private Displayable current;
	private boolean shown;
	private boolean foreground;
	private View view;

	private Display(MIDlet midlet) {
		this.midlet = midlet;
	}

	public static Display getDisplay(MIDlet midlet) {
		if (display == null || display.midlet != midlet) {
			display = new Display(midlet);
		}
		return display;
	}

	public void setCurrent(Displayable next) {
		if (next != current) {
			hide();
			current = next;
		}
		if (foreground && !shown && current instanceof Canvas) {
			shown = true;
			((Canvas) current).showNotify();
		}
		invalidate(current);
	}

	private void hide() {
		if (shown) {
			shown = false;
			((Canvas) current).hideNotify();
		}
	}

	/** The activity's lifecycle: the current Canvas is shown in the foreground only. */
	public void setForeground(boolean foreground) {
		this.foreground = foreground;
		if (foreground) {
			setCurrent(current);
		} else {
			hide();
		}
	}

	/** A key from the activity, already in the MIDlet's key codes. */
	public void key(boolean pressed, int keyCode) {
		if (current instanceof Canvas) {
			if (pressed) {
				((Canvas) current).keyPressed(keyCode);
			} else {
				((Canvas) current).keyReleased(keyCode);
			}
		}
	}

	static void invalidate(Displayable displayable) {
		if (display != null && display.view != null && display.current == displayable) {
			display.view.postInvalidate();
		}
	}

	/** The view the activity shows. */
	public View createView(Context context) {
		view = new View(context) {
			private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

			protected void onDraw(android.graphics.Canvas canvas) {
				if (current != null) {
					Bitmap screen = current.getScreen();
					synchronized (screen) {
						canvas.drawBitmap(screen, null, new Rect(0, 0, getWidth(), getHeight()), paint);
					}
				}
			}

			public boolean onTouchEvent(MotionEvent event) {
				if (!(current instanceof Canvas) || getWidth() == 0 || getHeight() == 0) {
					return false;
				}
				Canvas canvas = (Canvas) current;
				int x = (int) (event.getX() * canvas.getWidth() / getWidth());
				int y = (int) (event.getY() * canvas.getHeight() / getHeight());
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					canvas.pointerPressed(x, y);
					break;
				case MotionEvent.ACTION_MOVE:
					canvas.pointerDragged(x, y);
					break;
				case MotionEvent.ACTION_UP:
					canvas.pointerReleased(x, y);
					break;
				default:
					break;
				}
				return true;
			}
		};
		return view;
	}
}
