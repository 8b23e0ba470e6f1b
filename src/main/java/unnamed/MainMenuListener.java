package unnamed;

public final class MainMenuListener implements ActionListener {

    public final void onCommand(int index) {
        // 根據(jù)場(chǎng)景選擇顯示相應(yīng)內(nèi)容
        CutsceneElement.start(HelpText.helpPages[SceneSelectAction.sceneIndex][index]);
        // 僅主菜單時(shí)顯示對(duì)話框
        if (GameEngine.getCurrentStage().equals("s_mainmenu")) {
            StoryDialog.instance.showNextPage();
        }
    }
}
