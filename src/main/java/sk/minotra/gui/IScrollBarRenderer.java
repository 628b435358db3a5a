/*
 * Supplies the three renderers an IScrollBar uses: buttons, slider and bar.
 */
package sk.minotra.gui;

public interface IScrollBarRenderer {

	public Renderer getButtonsRenderer();
	
	public Renderer getScrollRenderer();
	
	public Renderer getContainerRenderer();
	
}
