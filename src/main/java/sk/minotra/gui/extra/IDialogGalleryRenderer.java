/*
 * Supplies a Renderer for the dialog frame, the back button, the counter, the locked notice and
 * both move buttons.
 */
package sk.minotra.gui.extra;

import sk.minotra.gui.Renderer;

public interface IDialogGalleryRenderer extends Renderer {
	public Renderer getButtonBackRenderer();
	public Renderer getDialogRenderer();
	public Renderer getInfoPicNumRenderer();
	public Renderer getInfoLockedRenderer();
	public Renderer getButtonMoveLeftRenderer();
	public Renderer getButtonMoveRightRenderer();
}
