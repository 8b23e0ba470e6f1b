/*
 * Runs battle menu choices. When the first item reads "访问", choice 0 visits and the remaining
 * choices shift down by one.
 */
package unnamed;

public final class VisitMenuAction implements ActionListener {

  public final void onCommand(int menuIndex) {
    if (OptionMenu.current.getItems()[0].equals("访问")) {
      if( menuIndex == 0 ){
        BattleLogic.instance.visit();

        return;  
      }

      menuIndex--;

    }

    // After the shift, 0 opens the item menu and 1 ends the selected unit's turn and checks
    // whether all units have acted; other indices do nothing.
    switch (menuIndex) {
    case 0:
      BattleLogic.instance.openItemMenu();
    break;
    case 1:
      CursorElement2
              .getSelectedUnit()
              .endTurn();
      BattleLogic.instance.checkAllActed();
      break;
    }
  }
}
