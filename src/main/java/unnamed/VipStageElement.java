/*
 * On message 1, becomes the soft-key listener and labels the keys "下载" and "跳过". onStart sets
 * scroll text and launches battle 1, and onStop advances the story and battle counters and loads
 * the title stage.
 */
package unnamed;

import java.io.DataInputStream;

/**
 * VIP关卡元素。
 */
public final class VipStageElement extends BaseElement implements Lifecycle {

    public final String typeName() {
        return "VIP关卡元素";
    }

    public final void readFrom(DataInputStream stream) {
    }

    public final void onStart() {
        ScrollElement.setLines(HelpText.vipNotices[1]);
        SaveManager.launchBattle(1);
    }

    public final void onStop() {
        GameData.storyIndex++;
        GameData.currentBattle++;
        GameEngine.loadStage("s_title");
    }

    public final int handleEvent(int msgType, Object[] msgData) {
        switch (msgType) {
            case 1:
                SoftKeyElement.setListener(this);
                SoftKeyElement.setLeftText("下载");
                SoftKeyElement.setRightText("跳过");
        }
        return super.handleEvent(msgType, msgData);
    }
}
