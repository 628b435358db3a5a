/*
 * Painting and layout contract: draws a component, reports its minimum and inner bounds, and gives
 * animation lengths per event.
 */
package sk.minotra.gui;

import javax.microedition.lcdui.Graphics;

public interface Renderer {
    public void paint(Graphics g, Rectangle visibleBounds, Component component);
    public Rectangle getMinBounds(Component component);
    public short getAnimationLength(short event, Component component);
    public Rectangle getInnerBounds(Component component);
}
