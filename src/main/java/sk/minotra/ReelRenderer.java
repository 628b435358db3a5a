/*
 * Draws one reel as three fruit frames stacked vertically, each optionally paired with a coin
 * frame near the right edge, with frame indices taken from the component's user object. Both
 * sprites must be set through their setters before paint runs. Nothing is drawn once the animation
 * state is done, and the on-show animation length is zero.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.gui.Component;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;

/**
 * Renders one reel in the machine.
 *
 */
public class ReelRenderer implements Renderer {
    
    private static short ON_SHOW_ANIMATION_LENGTH = 0;

    private Sprite fruitSprite;
    private Sprite coinSprite;

    public short getAnimationLength(short animationType, Component cmp) {
        if (animationType == Component.ANIMATION_STATE_ON_SHOW) {
            return ON_SHOW_ANIMATION_LENGTH;
        } else {
            return 0;
        }
    }

    /**
     * No inset is applied, so the inner area matches the component bounds.
     */
    public Rectangle getInnerBounds(Component cmp) {
        return new Rectangle(cmp.getBounds());
    }

    public void paint(Graphics g, Rectangle clip, Component cmp) {
        // Rows drawn above or below the bounds are cut off wherever they leave this clip region.
        g.setClip(clip.x, clip.y, clip.width, clip.height);
        if (cmp.getAnimationState() != Component.ANIMATION_STATE_DONE) {
            // The user object must hold two arrays of at least three ints: fruit frames for the
            // top, middle and bottom rows, then the matching coin frames.
            int[][] indexes = (int[][]) cmp.getUserObject();
            int[] fruitsIndices = indexes[0];
            int[] coinIndices = indexes[1];
            
            // Centres the middle fruit; for example, a width of 40 and a 24-px sprite give x =
            // bounds.x + 8.
            int xpos = (cmp.getBounds().x + (cmp.getBounds().width - fruitSprite.getWidth()) / 2);
            int ypos = (cmp.getBounds().y + (cmp.getBounds().height - fruitSprite.getHeight()) / 2);
            // Integer division runs first: an 11-px coin gives 11/2*3 = 15, and a 10-px-high coin
            // gives 10/3*2 = 6.
            int xpos2 = cmp.getBounds().getRight() - coinSprite.getWidth() / 2 * 3;
            int ypos2 = cmp.getBounds().getCenterY() - coinSprite.getHeight() / 3 * 2;
            
            fruitSprite.setFrame(fruitsIndices[0]);
            // The outer rows are offset by one fruit height from the centred middle row, so the
            // three frames touch edge to edge.
            fruitSprite.setPosition(xpos, ypos - fruitSprite.getHeight());
            fruitSprite.paint(g);

            fruitSprite.setFrame(fruitsIndices[1]);
            fruitSprite.setPosition(xpos, ypos);
            fruitSprite.paint(g);

            fruitSprite.setFrame(fruitsIndices[2]);
            fruitSprite.setPosition(xpos, ypos + fruitSprite.getHeight());
            fruitSprite.paint(g);
            
            // -1 marks a row without a coin
            if(coinIndices[0] != -1){
                coinSprite.setFrame(coinIndices[0]);
                // Coins step by the fruit height rather than the coin height, so each coin stays
                // level with its fruit row.
                coinSprite.setPosition(xpos2, ypos2 - fruitSprite.getHeight());
                coinSprite.paint(g);
            }
            if(coinIndices[1] != -1){
                coinSprite.setFrame(coinIndices[1]);
                coinSprite.setPosition(xpos2, ypos2);
                coinSprite.paint(g);
            }
            if(coinIndices[2] != -1){
                coinSprite.setFrame(coinIndices[2]);
                coinSprite.setPosition(xpos2, ypos2 + fruitSprite.getHeight());
                coinSprite.paint(g);
            }
        }
    }
    
    public void setFruitSprite(Sprite s) {
        fruitSprite = s;
    }
    
    public void setCoinSprite(Sprite s) {
        coinSprite = s;
    }
    
    public Rectangle getMinBounds(Component cmp) {
        // Requests no minimum size.
        return new Rectangle(0,0,0,0);
    }
}
