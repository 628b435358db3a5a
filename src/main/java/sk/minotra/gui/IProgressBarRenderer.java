/*
 * Renderer that advances a progress bar's animation by one step.
 */
package sk.minotra.gui;

public interface IProgressBarRenderer extends Renderer {
	
	public void nextStep(IProgressBar progressBar);

}
