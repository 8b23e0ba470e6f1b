/*
 * Banner panel announcing whose turn it is. switchTurn flips the side and shows it. On each tick
 * the panel grows 5 px and moves up 2 px until it is at least 35 px tall. It then holds for ten
 * more ticks, resets its position and height, and calls BattleLogic.instance.onCancel. While
 * visible it makes itself the active screen, so GameEngine sends draws to it alone.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 回合元素
 * Turn indicator / end turn animation
 */
public final class TurnElement extends DialogBackground {
   private boolean myTurn;
   public static TurnElement instance;
   private RichTextElement banner;
   /**
    * Panel colour for the player's turn; showMessage reuses it for any custom text.
    */
   private static final Color myTurnColor = new Color(6850728);
   private static final Color enemyTurnColor = new Color(14702624);
   private int turnCounter;
   /**
    * Y position captured on init and restored after each animation, so the upward moves do not add
    * up.
    */
   private int turnStart;

   public TurnElement() {
      instance = this;
      this.myTurn = false;
      this.banner = new RichTextElement();
      this.banner.enableOutline();
      this.banner.setAlignment(Graphics.TOP | Graphics.HCENTER);
      this.banner.setX(GameEngine.getScreenWidth() >> 1);
      this.banner.setOutlineColor(Palette.BLACK);
      this.banner.setColor(Palette.WHITE);
   }

   public final void setTurn(boolean mine) {
      this.myTurn = mine;
      if(mine) {
         this.banner.setText("我方回合");
         this.setFillColor(myTurnColor);
      } else {
         this.banner.setText("敌方回合");
         this.setFillColor(enemyTurnColor);
      }

   }

   final void showMessage(String text) {
      this.banner.setText(text);
      this.setFillColor(myTurnColor);
   }

   public final boolean isMyTurn() {
      return this.myTurn;
   }

   public final String typeName() {
      return "回合元素";
   }

   public static void switchTurn() {
      instance.setTurn(!instance.myTurn);
      instance.setVisible(true);
   }

   public final int handleEvent(int event, Object[] args) {
      switch(event) {
      case 1:
         this.turnCounter = 0;
         this.setHeight(5);
         this.turnStart = this.getY();
         // Init starts with the player's turn.
         this.myTurn = true;
         break;
      case 2:
         instance = null;
         if(this.banner != null) {
            this.banner.handleEvent(event, args);
            this.banner = null;
         }
         break;
      case 3:
         if(this.isVisible()) {
            GameEngine.setActiveScreen(this);
            super.handleEvent(3, args);
            // The text appears only once the panel is over 30 px tall, which avoids drawing it
            // inside the thin starting bar.
            if(this.getDrawnHeight() > 30) {
               this.banner.setY(this.getY() + 8);
               this.banner.handleEvent(event, args);
            }
         }

         return 0;
      case 4:
         if(this.isVisible()) {
            // From height 5 it takes six ticks to reach 35, moving up 12 px in total.
            if(this.getDrawnHeight() < 35) {
               this.nudgeUp(2);
               this.setHeight(this.getDrawnHeight() + 5);
               return 3;
            }

            if(this.turnCounter >= 0) {
               ++this.turnCounter;
               // The eleventh tick after full height resets the panel and hands control back to
               // BattleLogic.
               if(this.turnCounter > 10) {
                  this.turnCounter = 0;
                  this.setY(this.turnStart);
                  this.setHeight(5);
                  BattleLogic.instance.onCancel();
                  return 3;
               }
            }
         }

         return 0;
      }

      return super.handleEvent(event, args);
   }
}
