package unnamed;

public final class MainMenuListener2
		implements Lifecycle {
	public final void onStart() {
		MainMenuHandler2.resetGame();
	}

	public final void onStop() {
		GameEngine.loadStage("s_mainmenu");
	}
}
