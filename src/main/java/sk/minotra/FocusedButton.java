package sk.minotra;

import sk.minotra.gui.IImage;
import sk.minotra.gui.Renderer;

/**
 * Image button that acts on pointer release only while it has focus, and reports the release as
 * consumed only in that case.
 */
public class FocusedButton extends IImage {

	public FocusedButton(Renderer renderer) {
		super(renderer, true);
	}

	@Override
	public boolean pointerReleased(int x, int y) {
		if (hasFocus())
			super.pointerReleased(x, y);
		return hasFocus();
	}
}
