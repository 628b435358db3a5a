package sk.minotra;

/**
 * Callbacks for leaving a game: back to the menu, on completion, or on game over.
 */
public interface GameListener {

	public void gameMenu();
        public void gameCompleted();
        public void gameOver();
}
