// Stand-in for MIDP's MIDlet, part of the MIDP-on-Android bridge that is not to be had.
// InlogicMidletActivity creates the MIDlet, hands it the activity and drives its lifecycle.
package javax.microedition.midlet;

import android.app.Activity;

public abstract class MIDlet {

	/** The running MIDlet, set by the activity that created it. */
	public static MIDlet DEFAULT_MIDLET = null;

	private Activity activity;

	protected MIDlet() {
	}

	public Activity getActivity() {
		return activity;
	}

	/** Called by the activity that hosts this MIDlet. */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	protected abstract void startApp() throws MIDletStateChangeException;

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

	/** The activity's lifecycle calls, handed on to the protected MIDP methods. */
	public final void callStartApp() throws MIDletStateChangeException {
		startApp();
	}

	public final void callPauseApp() {
		pauseApp();
	}

	public final void callDestroyApp(boolean unconditional) throws MIDletStateChangeException {
		destroyApp(unconditional);
	}

	/** The MIDlet has ended: its activity finishes. */
	public final void notifyDestroyed() {
		if (activity != null) {
			activity.finish();
		}
	}
}
