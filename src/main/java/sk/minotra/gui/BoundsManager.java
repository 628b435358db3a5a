/*
 * One method that works out bounds for a given parent Container.
 */
package sk.minotra.gui;

public interface BoundsManager {
    public void calculateBounds(Container parent);
}
