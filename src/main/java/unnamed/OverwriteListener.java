/*
 * Resets the game on start and loads the main menu stage on stop.
 */
package unnamed;

public final class OverwriteListener
		implements Lifecycle {
	public final void onStart() {
		MainMenuAction.resetGame();
	}

	public final void onStop() {
		GameEngine.loadStage("s_mainmenu");
	}
}
