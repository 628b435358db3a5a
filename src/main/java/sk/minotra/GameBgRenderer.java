/*
 * Renderer for a background image component: it paints the component's image at the top-left of
 * its bounds and reports no animation, inner bounds equal to the bounds, and a zero minimum size.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.gui.Component;
import sk.minotra.gui.IImage;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;

public class GameBgRenderer implements Renderer {

  public short getAnimationLength(short animationType, Component component) {
    return 0;
  }

  public Rectangle getInnerBounds(Component container) {
    return new Rectangle(container.getBounds());
  }

  public void paint(Graphics g, Rectangle view, Component component) {
    // The component must be an IImage whose image is an Image, otherwise the casts throw
    // ClassCastException.
    g.drawImage((Image)((IImage)component).getImage(), component.getBounds().x, component.getBounds().y, Graphics.TOP | Graphics.LEFT);
  }

  public Rectangle getMinBounds(Component component) {
    return new Rectangle(0, 0, 0, 0);
  }

}
