/*
 * Handles a buff choice for the selected unit. An incompatible tier shows a help notice. Otherwise
 * the entry shifts to slot 0, and a nearby role is selected, with argument 1 for type 5 units and
 * 2 for others.
 */
package unnamed;

public final class UnitOrderHandler implements ActionListener {

	public final void onCommand(int choice) {
		BattleRole b = CursorElement2.getSelectedUnit();
		if (choice > 0) {
			ItemTemplate[] items = (b.roleData.buffs);
			ItemTemplate w = items[choice];
			if (!Balance.isCompatible(b.roleData.type, w.tier)) {
				TextBoxElement.current.setCentered(true);
				TextBoxElement.current.setLines(GameData.helpTexts[4]);
				GameEngine.setActiveScreen(null);
				BattleLogic.showTextBox();
				return;
			}
			// move the chosen entry to the front
			for (; choice > 0; choice--)
				items[choice] = items[choice - 1];
			items[0] = w;
		}
		if (b.roleData.type == 5)
			BattleLogic.selectUnit(b.findNearbyRole(1));
		else
			BattleLogic.selectUnit(b.findNearbyRole(2));
	}

	public UnitOrderHandler() {
	}
}
