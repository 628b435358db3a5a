/*
 * Supplies one Renderer each for the dialog frame, the question label and both function buttons.
 */
package sk.minotra.gui.extra;

import sk.minotra.gui.Renderer;

public interface IDialogEnableMusicRenderer extends Renderer {
	public Renderer getLeftButtonRenderer();
	public Renderer getRightButtonRenderer();
	public Renderer getDialogRenderer();
	public Renderer getQuestionLabelRenderer();
}
