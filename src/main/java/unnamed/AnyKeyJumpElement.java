/*
 * Holds a stage name read from a data stream and loads that stage on event 5. Event 1 sets layer 3
 * and top-center alignment, and records two static screen-width flags. Event 2 drops the stored
 * name, and event 4 toggles visibility. Events 4 and 5 return 3 without reaching the superclass;
 * every other event falls through to it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class AnyKeyJumpElement extends RichTextElement {
    /**
     * Static, so all instances share both flags and each event 1 overwrites them.
     */
    public static boolean lowRange;
    public static boolean highRange;
    
    private String jumpTarget;
    
    @Override
    public final String typeName() {
        return "任意键跳转元素";
    }
    
    public final void readFrom(DataInputStream inputStream) throws IOException {
        super.readFrom(inputStream);
        
        this.jumpTarget = inputStream.readUTF();
    }
    
    public final int handleEvent(int event, Object[] args) {
        switch(event) {
            case 1:
                this.setLayer(3);
                this.setAlignment(Graphics.TOP | Graphics.HCENTER);
                final int screenWidth = GameEngine.getScreenWidth();
                // Worked example: a 176-pixel screen sets both flags false, 128 sets only
                // lowRange, and 240 sets only highRange.
                lowRange = screenWidth <= 150;
                highRange = screenWidth >= 220;
                break;
                
            case 2:
                this.jumpTarget = null;
                break;
                
            case 4:
                this.setVisible(!this.isVisible());
                return 3;
                
            case 5:
                // Loads whatever name readFrom stored, or null after event 2.
                GameEngine.loadStage(this.jumpTarget);
                return 3;
        }
        
        return super.handleEvent(event, args);
    }
}
