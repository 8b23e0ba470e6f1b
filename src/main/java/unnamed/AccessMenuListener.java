/*
 * Maps a chosen battle menu entry to weapon, item or end-turn actions; when the menu starts with
 * "访问", entry 0 visits instead.
 */
package unnamed;

public final class AccessMenuListener implements ActionListener {

    public final void onCommand(int index) {
        if (OptionMenu.current.getItems()[0].equals("访问")) {
            if (index == 0) {
                BattleLogic.instance.visit();
                return;
            }
            // Shifting down by one lets both menu layouts share the same cases below.
            index--;
        }
        switch (index) {
            case 0:
                BattleLogic.instance.openWeaponMenu();
                return;
            case 1:
                BattleLogic.instance.openItemMenu();
                return;
            case 2:
                CursorElement2.getSelectedUnit().endTurn();
                BattleLogic.instance.checkAllActed();
        }
    }
}
