/*
 * Plays the help page for the current scene and chosen entry, then advances the story dialog on
 * the main menu stage.
 */
package unnamed;

public final class MainMenuListener implements ActionListener {

    public final void onCommand(int index) {
        // 根据场景选择显示相应内容
        CutsceneElement.start(HelpText.helpPages[SceneSelectAction.sceneIndex][index]);
        // 仅主菜单时显示对话框
        if (GameEngine.getCurrentStage().equals("s_mainmenu")) {
            StoryDialog.instance.showNextPage();
        }
    }
}
