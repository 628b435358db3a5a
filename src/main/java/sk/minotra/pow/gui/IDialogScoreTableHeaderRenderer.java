/*
 * Renders the score table header and supplies renderers for its two arrows and its header image.
 */
package sk.minotra.pow.gui;

import sk.minotra.gui.Renderer;

/**
 * A renderer for IDialogScoreTableHeader 
 * */
public interface IDialogScoreTableHeaderRenderer extends Renderer {
    Renderer getArrowLeftRenderer();
    Renderer getArrowRightRenderer();
    Renderer getHeaderRenderer();
}
