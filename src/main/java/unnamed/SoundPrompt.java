/*
 * On message 1, labels the two soft keys, installs a new ScriptAction as their listener and hands
 * it the script string read by readFrom. It then sets top-centred alignment before the base class
 * handles the message.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class SoundPrompt extends RichTextElement {
    private String prompt;

    public final String typeName() {
        return "声音询问元素";
    }

    public final int handleEvent(int event, Object[] args) {
        switch (event) {
            case 1:
                SoftKeyElement.setLeftText("开启");
                SoftKeyElement.setRightText("关闭");
                SoftKeyElement.setListener(new ScriptAction());
                ScriptAction.setPendingScript(prompt);

                // Top, horizontally centered dialog text
                setAlignment(Graphics.TOP | Graphics.HCENTER);
                break;
        }
        return super.handleEvent(event, args);
    }

    /**
     * The script string follows the base fields in the stream.
     */
    public final void readFrom(DataInputStream stream) throws IOException {
        super.readFrom(stream);
        prompt = stream.readUTF();
    }
}
