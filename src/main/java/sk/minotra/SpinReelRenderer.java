/*
 * Draws an animated reel: a component holding a Sprite shows the frame chosen by its animation
 * step, clipped to its bounds, until the animation is done.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.gui.Component;
import sk.minotra.gui.IImage;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;

public class SpinReelRenderer implements Renderer {
    public static short ON_SHOW_ANIMATION_LENGTH1 = 50;
    public static short ON_SHOW_ANIMATION_LENGTH2 = 80;
    public static short ON_SHOW_ANIMATION_LENGTH3 = 110;


    @Override
    public short getAnimationLength(short state, Component cmp) {
        // The on-show length comes from the component's user object, which must be an Integer;
        // every other state has length 0.
        return state == Component.ANIMATION_STATE_ON_SHOW
                ? ((Integer) cmp.getUserObject()).shortValue()
                : 0;
    }

    @Override
    public Rectangle getInnerBounds(Component cmp) {
        return new Rectangle(cmp.getBounds());
    }

    @Override
    public void paint(Graphics g, Rectangle innerBounds, Component cmp) {
        //clipping support
        g.setClip(innerBounds.x, innerBounds.y, innerBounds.width, innerBounds.height);
        // A finished animation draws nothing; only the clip has been set.
        if (cmp.getAnimationState() == Component.ANIMATION_STATE_DONE) {
            return;
        }
        Sprite spr = (Sprite) ((IImage) cmp).getImage();
        // Frames cycle with the step: step 7 on a three-frame sprite shows frame 1.
        spr.setFrame(cmp.getAnimationStep() % spr.getRawFrameCount());
        spr.setPosition(cmp.getBounds().x, cmp.getBounds().y);
        spr.paint(g);
    }

    @Override
    public Rectangle getMinBounds(Component cmp) {
        // The minimum size is taken from the Sprite held as the image, as paint draws it.
        Sprite spr = (Sprite) ((IImage) cmp).getImage();
        return new Rectangle(0, 0, spr.getWidth(), spr.getHeight());
    }
}
