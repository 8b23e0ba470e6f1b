package unnamed;

public final class TurnController implements ActionListener {
	private RoleTemplate[] units;
	
	public final void setUnits(RoleTemplate[] units) {
		this.units = units;
	}
	
	public final void onCommand(int i) {
		RoleTemplate unit = units[i];
		ItemTemplate item = ListBoxElement.getSelectedItem();
		Effect effect = null;
		if (item != null) {
			if (item.chance == 100) {
				StoryEvents.setCurrentMap(unit);
				SaveManager.startStage(item.typeId + 100);
				return;
			}
			if (item.chance * 100 > GameData.cursorIndex) {
				return;
			}
			if (unit != null) {
				if (!Balance.isCompatible(unit.type, item.tier) || unit.hasBothBuffSlots()) {
					unit = null;
					TextBoxElement.current.setLines(HelpText.vipNotices[3]);
					TextBoxElement.current.setVisible(true);
					TextBoxElement.current.setCentered(true);
				} else {
					unit.addBuff(item);
				}
			}
		} else {
			effect = ListBoxElement.getSelectedEntry();
			if (effect.price == 100) {
				StoryEvents.setCurrentMap(unit);
				SaveManager.startStage(effect.nameIndex);
				return;
			}
			if (effect.price * 100 > GameData.cursorIndex) {
				return;
			}
			if (unit != null && unit.hasBothSkillSlots()) {
				unit = null;
			} else if (unit != null) {
				unit.addSkill(effect);
			}
		}
		if (unit == null) {
			if (item == null) {
				GameData.storedItems.addElement(effect);
			} else {
				GameData.storedWeapons.addElement(item);
			}
		}
		if (item == null) {
			GameData.cursorIndex -= effect.price * 100;
		} else {
			GameData.cursorIndex -= item.chance * 100;
		}
		GameData.dirty = true;
	}
}
