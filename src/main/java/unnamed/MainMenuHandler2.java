package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class MainMenuHandler2 implements ActionListener {

	public static void resetGame() {
		GameData.selectedIndex = 0;
		GameData.currentTurn = 1;
		GameData.cursorIndex = 0;
		GameData.paused = false;
		GameData.pendingEvents.removeAllElements();
		GameData.messageLog.removeAllElements();
		SaveManager.saveStore();
		for (int i = 0; i < RoleTemplate.INSTANCES.length; i++)
			RoleTemplate.INSTANCES[i] = null;
		SaveManager.loadStore();
		GameEngine.loadStage("s_title");
	}

	public final void onCommand(int choice) {
		switch (choice) {
			case 0 :
				if (!SaveManager.hasGlobals())
					resetGame();
				else {
					SoftKeyElement
							.setListener(new MainMenuListener2());
					GameEngine.loadStage("s_overwrite");
				}
				break;
			case 1 :
				GameData.selectedIndex = 1;
				GameData.currentTurn = 1;
				SaveManager.loadGlobals();
				RecordElement r2 = new RecordElement();
				r2.setRecordName("sacredstone_allies");
				r2.setRecordId(1);
				DataInputStream in2 = r2.openInput();
				try {
					if (in2 != null) {
						for (int i = 0; i < RoleTemplate.INSTANCES.length; i++) {
							boolean exists = in2.readBoolean();
							if (exists)
								RoleTemplate.INSTANCES[i] = SaveManager
										.readMapData(in2);
							else
								RoleTemplate.INSTANCES[i] = null;
						}
						in2.close();
					}
				} catch (IOException ie2) {
					ie2.printStackTrace();
				}
				SaveManager.loadStore();
				GameData.selectedIndex--;
				GameEngine.loadStage("s_title");
				break;
			case 2 :
				RecordElement r = new RecordElement();
				r.setRecordName("sacredstone_battle");
				r.setRecordId(1);
				DataInputStream in = r.openInput();
				if (in != null) {
					SaveManager.loadBattle();
					int slot = GameData.selectedIndex;
					SaveManager.loadGlobals();
					if (GameData.selectedIndex <= slot) {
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
