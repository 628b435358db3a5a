/*
 * MIDlet entry point: the first startApp builds the single controller, and later calls put its
 * canvas back on the display and resume after an interruption. pauseApp forwards the interruption
 * to the controller. quitApp stops sound and ends the MIDlet through the static singleton set in
 * the constructor, so it works only after the constructor and the first startApp have run.
 */
package sk.minotra;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class FruitMachineGold extends MIDlet {

	public static FruitMachineGold singleton = null;
	public static FruitMachineGoldController mainController = null;

	public FruitMachineGold() {
	    InlogicMidletActivity.addSupportedResolution(480, 800);
		singleton = this;
	}

	@Override
	protected void startApp() throws MIDletStateChangeException {
		if (mainController == null) {
			mainController = new FruitMachineGoldController(this);
		} else {
			mainController.setCanvasDisplay();
			mainController.afterInteruption();
		}
	}

	@Override
	protected void pauseApp() {
		mainController.inInteruption();
	}

	@Override
	protected void destroyApp(boolean unconditional) {

	}

	public static void quitApp() {
		if (mainController.soundManager != null) {
			mainController.soundManager.Stop();
		}
		singleton.destroyApp(true);
		singleton.notifyDestroyed();
	}
}
