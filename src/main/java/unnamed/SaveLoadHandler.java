package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public final class SaveLoadHandler implements ActionListener {

	public final void onCommand(int choice) {
		switch (choice) {
			case 0 :
				TextBoxElement.current.setCentered(false);
				TextBoxElement.current.setLines(GameData.outcomeTexts[GameData.currentTurn - 1]);
				BattleLogic.showEndMenu2();
				return;
			case 1 :
				enemyCount = 0;
				playerCount = 0;
				int n = BattleRole.count;
				for (int i = 0; i < n; i++) {
					RoleTemplate r = BattleRole.roles[i].roleData;
					if (r.elementId == 1)
						playerCount++;
					else if (r.elementId == 2)
						enemyCount++;
				}
				TextBoxElement.current.setCentered(true);
				TextBoxElement.current.setLines(HelpText.vipNotices[2]);
				BattleLogic.showEndMenu2();
				return;
			case 2 :
				RecordElement r = new RecordElement();
				r.setRecordName("sacredstone_battle");
				r.setRecordId(1);
				DataOutputStream out = r.openOutput();
				try {
					out.writeInt(GameData.currentTurn);
					out.writeInt(GameData.selectedIndex);
					out.writeInt(GameData.cursorIndex);
					out.writeBoolean(BattleLogic.inBattle);
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				r = new RecordElement();
				r.setRecordName("sacredstone_battle");
				r.setRecordId(2);
				out = r.openOutput();
				try {
					out.writeByte(BattleLogic.turnCounter);
					int n2 = BattleRole.count;
					out.writeInt(n2);
					out.writeShort(CursorElement2.getCursorX());
					out.writeShort(CursorElement2.getCursorY());
					for (int i = 0; i < n2; i++) {
						SaveManager.writeMapData(
								out,
								BattleRole.roles[i].roleData);
						BattleRole.roles[i].save(out);
					}
					byte[][] triggers = HouseStoryElement.triggerTable;
					for (int i = 0; i < triggers.length; i++) {
						if (triggers[i][0] == GameData.currentTurn)
							out.writeByte(triggers[i][3]);
					}
					out.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
				if (GameData.gameOver) {
					SaveManager.saveStore();
					GameData.gameOver = false;
				}
				return;
			case 3 :
				GameEngine.setInputScreen(OptionMenu.current);
				OptionMenu.current.setItems(HelpText.topMenuItems);
				OptionMenu.current.setListener(new SceneSelectAction());
				OptionMenu.current.setVisible(true);
				BattleLogic.hideMenus();
				return;
			case 4 :
				GameEngine.loadStage("s_cover");
				return;
			case 5 :
				int n2 = BattleRole.count;
				for (int i = 0; i < n2; i++) {
					BattleRole r2 = BattleRole.roles[i];
					if (r2.roleData.elementId == 1)
						r2.startAutoMove();
				}
				BattleLogic.instance.checkAllActed();
		}
	}

	private int enemyCount;

	private int playerCount;
}
