/*
 * A dialog box that draws a list of text lines and handles key presses that close it or start the
 * next game step. readFrom reads the centering flag, the text color and the lines, and setLines
 * recomputes the line spacing from the height. Drawing a visible box makes it the active and input
 * screen. Key handling picks an action by which shared array the lines field holds, comparing by
 * reference. The vipNotices arrays choose a stage or a battle, and the helpTexts arrays choose a
 * battle follow-up. Calling setBusy first makes the next key simply close the box.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class TextBoxElement extends DialogBackground {
    /**
     * Set only by constructors whose typeName is exactly this class's name; event 2 clears it only
     * if it still points here.
     */
    public static TextBoxElement current;
    
    private String[] lines;
    /**
     * Pixels between lines: the height minus 20, split evenly over the lines.
     */
    private int lineSpacing;
    private Color palette;
    // Draw the lines centered horizontally in the box
    private boolean centered;
    // While set, the next key press closes the box.
    private boolean busy;
    /**
     * Set by startAltStage and cleared by startNormalStage. It decides whether closing leads to a
     * battle and which stage the second notice starts.
     */
    private boolean altMode;
    
    public TextBoxElement() {
        // typeName dispatches to a subclass override even during construction, so subclasses with
        // other names never become current.
        if(typeName().equals("文本框元素")) {
            current = this;
        }
    }
    
    public String typeName() {
        return "文本框元素";
    }
    
    public void readFrom(DataInputStream inputStream) throws IOException {
        super.readFrom(inputStream);
        
        this.centered = inputStream.readBoolean();
        this.palette = new Color(inputStream.readInt());
        this.setLines(BaseElement.readStringArray(inputStream));
    }
    
    public int handleEvent(int event, Object[] args) {
        switch(event) {
            case 1:
                this.centered = false;
                // Centers the box: a 176-pixel screen and a 160-pixel box give x = (176-160)>>1 =
                // 8.
                this.setX((GameEngine.getScreenWidth() - this.getDrawnWidth()) >> 1);
                this.busy = false;
                break;
                
            case 2:
                this.palette = null;
                this.lines = null;
                
                if(current == this) {
                    current = null;
                }
                
                break;
                
            case 3:
                if(this.isVisible()) {
                    GameEngine.setActiveScreen(this);
                    GameEngine.setInputScreen(this);
                    
                    super.handleEvent(event, args);
                    
                    // For event 3, args[1] carries the Graphics to draw on.
                    final Graphics graphics = (Graphics)args[1];
                    
                    if(this.lines != null) {
                        final int offsetX = this.getX();
                        final int offsetY = this.getY();
                        
                        // Lines and palette are cleared together in event 2 and set together in
                        // readFrom.
                        graphics.setColor(this.palette.getValue());
                    
                        for(int i = 0; i < this.lines.length; i++) {
                            if(this.centered) {
                                // The first line sits 10 pixels below the box top and each next
                                // one lineSpacing lower. Centered lines anchor at the box middle,
                                // and the others 4 pixels in with anchor 0, which MIDP treats as
                                // top-left.
                                graphics.drawString(this.lines[i], this.getX() + (this.getDrawnWidth() >> 1), offsetY + 10 + this.lineSpacing * i, Graphics.TOP | Graphics.HCENTER);
                            }
                            else {
                                graphics.drawString(this.lines[i], offsetX + 4, offsetY + 10 + this.lineSpacing * i, 0);
                            }
                        }
                    }
                    
                    // Edges are drawn after the text so they sit on top of it.
                    this.drawEdges(graphics, 0x90C0C8, 0x6078A0);
                }
                
                return 0;
                
            case 4:
                // While busy, event 4 is consumed so the superclass never sees it.
                if(this.busy) {
                    return 3;
                }
                break;
                
            case 5:
                if(GameEngine.getActiveScreen() == this) {
                    // A busy box closes on any key. It starts the battle when one exists and
                    // altMode is off, otherwise it releases the active and input screens.
                    if(this.busy) {
                        this.busy = false;
                        this.setVisible(false);
                
                        if(BattleLogic.instance != null && !this.altMode) {
                            BattleLogic.instance.beginBattle();
                        }
                        else {
                            GameEngine.setInputScreen(null);
                            GameEngine.setActiveScreen(null);
                        }
                        
                        return 3;
                    }
                    
                    // args[0] is an int array with the key code at index 0 and a second value,
                    // compared with 8, at index 1.
                    final int releaseX = ((int[])args[0])[1];
                    final int key = ((int[])args[0])[0];
                    
                    // Reference comparison: this branch runs only when the box shows exactly that
                    // shared array.
                    if(this.lines == HelpText.vipNotices[0]) {
                        if(key == DeviceModel.getRightKeyCode()) {
                            this.setVisible(false);
                            BattleLogic.instance.beginBattle();
                            
                            return 3;
                        }
                        else if(key == DeviceModel.getLeftKeyCode() || releaseX == 8) {
                            this.startNormalStage();
                            
                            return 3;
                        }
                    }
                    else if(this.lines == HelpText.vipNotices[1]) {
                        if(key == DeviceModel.getLeftKeyCode() || releaseX == 8) {
                            if(this.altMode) {
                                this.startAltStage();
                            }
                            else {
                                this.startNormalStage();
                            }
                            
                            return 3;
                        }
                        else if(key == DeviceModel.getRightKeyCode() && BattleLogic.instance != null && !this.altMode) {
                            this.setVisible(false);
                            BattleLogic.instance.beginBattle();
                            
                            return 3;
                        }
                    }
                    else if(this.lines == HelpText.vipNotices[2]) {
                        if(key == DeviceModel.getRightKeyCode()) {
                            BattleLogic.instance.closeTextBox();
                            
                            return 3;
                        }
                        else if(key == DeviceModel.getLeftKeyCode() || releaseX == 8) {
                            this.startAltStage();
                            
                            return 3;
                        }
                    }
                    
                    // Other keys fall through to the superclass unhandled.
                    if(key != DeviceModel.getRightKeyCode() && key != DeviceModel.getLeftKeyCode() && releaseX != 8) {
                        break;
                    }
                
                    // With a battle running, the box closes and the help array shown picks the
                    // follow-up; other arrays just close it.
                    if(BattleLogic.instance != null) {
                        BattleLogic.instance.closeTextBox();
                    
                        final String[][] helpTexts = GameData.helpTexts;
                    
                        if(this.lines == helpTexts[0] || this.lines == helpTexts[3]) {
                            BattleLogic.instance.openActionMenu();
                        }
                        else if(this.lines == helpTexts[2]) {
                            BattleLogic.instance.retreat();
                        }
                        else if(this.lines == helpTexts[4]) {
                            BattleLogic.instance.openWeaponMenu();
                        }
                    }
                    else {
                        this.setVisible(false);
                        GameEngine.setActiveScreen(null);
                        GameEngine.setInputScreen(null);
                    }
                    
                    return 3;
                }
                
                break;
        }
        
        return super.handleEvent(event, args);
    }
    
    public void setHeight(int height) {
        super.setHeight(height);
        
        if(this.lines != null) {
            // Height 100 with 4 lines gives (100-20)/4 = 20. An empty array would divide by zero
            // here, so lines are expected to hold at least one entry.
            this.lineSpacing = (height - 20) / this.lines.length;
        }
    }
    
    public final void setLines(String[] lines) {
        this.lines = lines;
        
        // Going through setHeight makes lineSpacing match the new line count.
        this.setHeight(this.getDrawnHeight());
    }
    
    public final void setCentered(boolean centered) {
        this.centered = centered;
    }
    
    private void startNormalStage() {
        // The normal path starts stage 0 and clears both flags, so the box leaves busy and alt
        // mode.
        SaveManager.startStage(0);
        this.busy = false;
        this.altMode = false;
    }
    
    private void startAltStage() {
        SaveManager.startStage(150);
        this.busy = false;
        this.altMode = true;
    }
    
    /**
     * Arms the one-shot close handled in event 5; event 1 and both stage starters disarm it.
     */
    public final void setBusy() {
        this.busy = true;
    }
}
