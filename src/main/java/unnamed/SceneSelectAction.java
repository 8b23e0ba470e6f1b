/*
 * Remembers the chosen scene and opens OptionMenu.current as a submenu, filled with that scene's
 * items and given a new MainMenuListener.
 */
package unnamed;

public final class SceneSelectAction implements ActionListener {

  public static int sceneIndex;

  public final void onCommand(int selectedScene) {
    sceneIndex = selectedScene;
    GameEngine.setInputScreen(OptionMenu.current);
    GameEngine.setActiveScreen(null);
    OptionMenu.current.setItems(HelpText.subMenuItems[selectedScene]);
    OptionMenu.current.setListener(new MainMenuListener());
    OptionMenu.current.setVisible(true);
    // Info panels are hidden only when a TileFrameElement exists.
    if (TileFrameElement.instance != null) {
      BattleLogic.hideInfoPanels();
    }
  }

}
