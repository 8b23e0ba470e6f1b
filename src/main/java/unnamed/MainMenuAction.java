/*
 * Dispatches the main menu index: 0 starts a new game or asks to overwrite, 1 restores saved
 * globals and allies, 2 resumes a saved battle, 3 opens help, 4 shows the about stage and 5 exits.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class MainMenuAction implements ActionListener {

	/**
	 * Resets progress and inventory and saves that store, nulls each RoleTemplate slot, then calls
	 * loadStore and returns to s_title.
	 */
	public static void resetGame() {
		GameData.storyIndex = 0;
		GameData.currentBattle = 1;
		GameData.cursorIndex = 0;
		GameData.allWeaponsRewarded = false;
		GameData.storedWeapons.removeAllElements();
		GameData.storedItems.removeAllElements();
		SaveManager.saveStore();
		for (int i = 0; i < RoleTemplate.INSTANCES.length; i++)
			RoleTemplate.INSTANCES[i] = null;
		SaveManager.loadStore();
		GameEngine.loadStage("s_title");
	}

	public final void onCommand(int choice) {
		switch (choice) {
			case 0 :
				// Without saved globals a new game starts at once; otherwise OverwriteListener
				// handles the confirmation stage.
				if (!SaveManager.hasGlobals())
					resetGame();
				else {
					SoftKeyElement
							.setListener(new OverwriteListener());
					GameEngine.loadStage("s_overwrite");
				}
				break;
			case 1 :
				GameData.storyIndex = 1;
				GameData.currentBattle = 1;
				SaveManager.loadGlobals();
				RecordElement alliesRecord = new RecordElement();
				alliesRecord.setRecordName("sacredstone_allies");
				alliesRecord.setRecordId(1);
				DataInputStream alliesIn = alliesRecord.openInput();
				try {
					if (alliesIn != null) {
						// The allies record holds, for each slot in order, a boolean and, when it
						// is true, that slot's data; a missing record leaves the slots unchanged.
						for (int i = 0; i < RoleTemplate.INSTANCES.length; i++) {
							boolean exists = alliesIn.readBoolean();
							if (exists)
								RoleTemplate.INSTANCES[i] = SaveManager
										.readMapData(alliesIn);
							else
								RoleTemplate.INSTANCES[i] = null;
						}
						alliesIn.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				SaveManager.loadStore();
				// storyIndex is lowered by one just before the title stage opens.
				GameData.storyIndex--;
				GameEngine.loadStage("s_title");
				break;
			case 2 :
				RecordElement r = new RecordElement();
				r.setRecordName("sacredstone_battle");
				r.setRecordId(1);
				DataInputStream in = r.openInput();
				if (in != null) {
					SaveManager.loadBattle();
					int slot = GameData.storyIndex;
					SaveManager.loadGlobals();
					// Resumes only if the story index left by loadBattle is not behind the saved
					// globals; for example, 3 and 3 resumes, while 3 and 4 does nothing.
					if (GameData.storyIndex <= slot) {
						SaveManager.loadStore();
						BattleLogic.resumeSaved = true;
						GameEngine.loadStage("s_battle");
						GameEngine
								.loadResource("story/storydialog");
					}
				}
				break;
			case 3 :
				GameEngine.setInputScreen(OptionMenu.current);
				OptionMenu.current.setItems(HelpText.topMenuItems);
				OptionMenu.current.setListener(new SceneSelectAction());
				OptionMenu.current.setVisible(true);
				StoryDialog.instance.showLines(HelpText.menuTitles);
				StoryDialog.instance.setVisible(true);
				break;
			case 4 :
				GameEngine.loadStage("s_about");
				SoftKeyElement.disableRight();
				SoftKeyElement.enableLeft();
				SoftKeyElement.setListener(new MainMenuHandler());
				break;
			case 5 :
				GameEngine.exitApp();
		}
	}
}
