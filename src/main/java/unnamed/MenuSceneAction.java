/*
 * Maps menu selections 0 to 4 to stages loaded through GameEngine.loadStage; any other value does
 * nothing.
 */
package unnamed;

public final class MenuSceneAction implements ActionListener {

  public final void onCommand(int selected) {
    switch (selected) {
    case 0:
      GameEngine.loadStage("s_shop");
      break;
    case 1:
      {
        // Clears the assignment flag that ListBoxElement sets, before the manage stage loads.
        CharacterList.itemAssignMode = false;
        GameEngine.loadStage("s_manage");
        break;
      }
    case 2:
      GameEngine.loadStage("s_weapon");
      break;
    case 3:
      GameEngine.loadStage("s_title");
      break;
    case 4:
      GameEngine.loadStage("s_cover");
      break;
    }
  }
}
