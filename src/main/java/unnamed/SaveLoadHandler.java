/*
 * Battle menu listener: 0 shows the current battle's outcome text, 1 counts roles by elementId and
 * shows a notice, 2 saves the battle, 3 opens help, 4 goes to the cover stage and 5 marks each
 * player role as acted.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public final class SaveLoadHandler implements ActionListener {

	public final void onCommand(int choice) {
		switch (choice) {
			case 0 :
				TextBoxElement.current.setCentered(false);
				// currentBattle starts at 1, so battle 1 uses outcomeTexts[0].
				TextBoxElement.current.setLines(GameData.outcomeTexts[GameData.currentBattle - 1]);
				BattleLogic.showTextBox();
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
				BattleLogic.showTextBox();
				return;
			case 2 :
				// Record 1 holds the progress header: the battle, the story index, the cursor
				// index and the in-battle flag. Record 2 holds the turn counter, the role count,
				// the cursor position, and each role's template and state in order. It ends with
				// one trigger byte for each trigger row of this battle. Readers must follow the
				// same order.
				RecordElement r = new RecordElement();
				r.setRecordName("sacredstone_battle");
				r.setRecordId(1);
				DataOutputStream out = r.openOutput();
				try {
					out.writeInt(GameData.currentBattle);
					out.writeInt(GameData.storyIndex);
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
					// writeByte keeps only the low 8 bits of turnCounter.
					out.writeByte(BattleLogic.turnCounter);
					int roleCount = BattleRole.count;
					out.writeInt(roleCount);
					out.writeShort(CursorElement2.getCursorX());
					out.writeShort(CursorElement2.getCursorY());
					for (int i = 0; i < roleCount; i++) {
						SaveManager.writeMapData(
								out,
								BattleRole.roles[i].roleData);
						BattleRole.roles[i].save(out);
					}
					byte[][] triggers = HouseStoryElement.triggerTable;
					for (int i = 0; i < triggers.length; i++) {
						if (triggers[i][0] == GameData.currentBattle)
							out.writeByte(triggers[i][3]);
					}
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The inventory store is written only when it is marked dirty.
				if (GameData.dirty) {
					SaveManager.saveStore();
					GameData.dirty = false;
				}
				return;
			case 3 :
				GameEngine.setInputScreen(OptionMenu.current);
				OptionMenu.current.setItems(HelpText.topMenuItems);
				OptionMenu.current.setListener(new SceneSelectAction());
				OptionMenu.current.setVisible(true);
				BattleLogic.hideInfoPanels();
				return;
			case 4 :
				GameEngine.loadStage("s_cover");
				return;
			case 5 :
				int roleCount = BattleRole.count;
				for (int i = 0; i < roleCount; i++) {
					BattleRole role = BattleRole.roles[i];
					if (role.roleData.elementId == 1)
						role.markActed();
				}
				BattleLogic.instance.checkAllActed();
		}
	}

	private int enemyCount;

	private int playerCount;
}
