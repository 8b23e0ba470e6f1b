package unnamed;

public final class MenuCommandHandler implements ActionListener {

    public final void onCommand(int index) {
        switch (index) {
            case 0:
                RouteGuideElement.startRoute();
                return;
            case 1:
                BattleLogic.instance.openItemMenu();
                return;
            case 2:
                BattleLogic.showCharacterInfo(CursorElement2.getSelectedUnit().roleData);
                return;
            case 3:
                CursorElement2.getSelectedUnit().endTurn();
                BattleLogic.instance.checkAllActed();
        }
    }
}
