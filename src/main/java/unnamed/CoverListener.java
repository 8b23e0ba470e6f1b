/*
 * Starts battle 200 plus the first cell flag with a help notice; stopping returns to the cover
 * stage.
 */
package unnamed;

public final class CoverListener implements Lifecycle {
	public final void onStart() {
		SaveManager.launchBattle(200 + GameData.cellFlags[0][0]);
		ScrollElement.setLines(HelpText.vipNotices[1]);
	}

	public final void onStop() {
		GameEngine.loadStage("s_cover");
	}
}
