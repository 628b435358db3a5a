/*
 * Callbacks for the three menu choices: continue, new game, quit.
 */
package sk.minotra;

public interface MenuListener {

    void menuContinue();

    void menuNewGame();
    
    void menuQuit();

}
