/*
 * A single callback that receives each ActionEvent a component sends out.
 */
package sk.minotra.gui.event;

public interface ActionListener {
	
	public void actionPerformed(ActionEvent e);

}
