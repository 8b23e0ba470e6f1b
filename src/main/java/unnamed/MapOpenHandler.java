/*
 * Menu listener whose only option, index 0, shows character info for the unit under the cursor.
 */
package unnamed;

public final class MapOpenHandler implements ActionListener {

	public MapOpenHandler() {
	}

	public final void onCommand(int i) {
		switch (i) {
			case 0 :
				BattleLogic.showCharacterInfo(CursorElement2.getSelectedUnit().roleData);
		}
	}

}
