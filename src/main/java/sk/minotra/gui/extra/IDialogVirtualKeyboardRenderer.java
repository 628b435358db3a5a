/*
 * Supplies the virtual keyboard with renderers for its text strip, buttons and frame, and its
 * width.
 */
package sk.minotra.gui.extra;

import sk.minotra.gui.ITextEditRenderer;
import sk.minotra.gui.Renderer;

public interface IDialogVirtualKeyboardRenderer extends Renderer {
	ITextEditRenderer getTextEditRenderer();

	Renderer getButtonRenderer();

	Renderer getDialogRenderer();

	int getDialogWidth();
}
