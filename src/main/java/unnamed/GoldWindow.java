/*
 * Dialog panel that draws a "G" marker and the value of GameData.cursorIndex, right-aligned near
 * the panel's right edge, reusing one text element for both pieces.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 金钱窗口元素
 * Shows the player's gold.
 */
public final class GoldWindow extends DialogBackground {
   /**
    * Shared text element, repositioned and retexted on every draw; event 2 releases it.
    */
   private RichTextElement window = new RichTextElement();

   public final String typeName() {
      return "金钱窗口元素";
   }

   public GoldWindow() {
      this.window.setAlignment(Graphics.TOP | Graphics.RIGHT);
      this.window.setOutlineColor(Palette.BLACK);
   }

   public final int handleEvent(int event, Object[] args) {
      switch(event) {
      case 2:
         if(this.window != null) {
            this.window.handleEvent(event, args);
            this.window = null;
         }
         break;
      case 3:
         super.handleEvent(event, args);
         this.window.setY(this.getY() + 7);
         // The text is right-aligned at 5 px inside the right edge, so after drawing "G" it moves
         // left by its own width and the number ends just before the "G".
         this.window.setX(this.getX() + this.getDrawnWidth() - 5);
         this.window.setColor(GameData.shadowColor);
         this.window.setText("G");
         this.window.handleEvent(event, args);
         this.window.nudgeLeft(this.window.getWidth());
         this.window.setColor(GameData.borderColor);
         this.window.setText((new StringBuffer(String.valueOf(GameData.cursorIndex))).toString());
         this.window.handleEvent(event, args);
         this.drawEdges((Graphics)args[1], 9486536, 6322336);
         return 0;
      }

      return super.handleEvent(event, args);
   }
}
