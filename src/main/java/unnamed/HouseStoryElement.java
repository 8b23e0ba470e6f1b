/*
 * Plays a story dialog when a listed tile is visited during a given battle. init stores the tile
 * and puts the shared instance in front as input and active screen. On event 4, while nothing has
 * been triggered yet, the tile and GameData.currentBattle are looked up in triggerTable, and the
 * dialogData row with the same index is started as a cutscene. The counts in triggerTable are
 * decremented in place, so once a row reaches zero, later visits to that tile show a help text
 * instead.
 */
package unnamed;

import java.io.DataInputStream;

public final class HouseStoryElement extends BaseElement {
   private static HouseStoryElement instance;
   private static int tileX;
   private static int tileY;
   private static boolean triggered;
   private static final String[][] dialogData = new String[][]{
      {"[a]", "1", "role/107.dat", "农民：传言应该是", "真的，戈兰多帝国", "入侵我们了！他们", "好像已经占领这里", "了。这里就要血流", "成河了。他们都是", "蛮横的人，你自己", "要小心啊！给你着", "把祖传的剑，把恶", "魔赶出去！", "[a]", "3", "[a]", "17", "2"},
      {
         "[a]", "1", "role/105.dat", "老人：我看到那边", "有个铁甲人被困住", "了！他似乎非常勇", "猛，但是毕竟双拳", "难抵四手，你们要", "赶紧去救他呀！", "我这里有一点积蓄，",
         "你可能用得上，带", "上它吧！", "", "[a]", "3", "[a]", "1d", "1000"
      },
      {"[a]", "1", "role/106.dat", "农民：我们似乎有", "大麻烦了。这里来", "了一大队军队。你", "一定要救我们！", "[a]", "3", "[a]", "16"},
      {"[a]", "1", "role/105.dat", "老人：英雄的雷纳", "斯战士们，冲啊！", "[a]", "3", "[a]", "16"},
      {"[a]", "1", "role/107.dat", "农民：强盗和帝国", "士兵，真是噩梦啊！", "[a]", "3", "[a]", "16"},
      {"[a]", "1", "role/106.dat", "老人：英雄！", "为了人民，战斗！", "这把祖传宝剑，", "请拿着！去消灭那", "些可恶的帝国士兵", "和强盗！", "[a]", "3", "[a]", "17", "2"},
      {"[a]", "1", "role/105.dat", "老人：我在这个地", "住了一辈子了。", "这里竟然会出现怪", "物！用这把枪去消", "灭他们吧！", "", "[a]", "3", "[a]", "17", "10"}
   };
   // each row: battle, tile x, tile y, remaining times the dialog may be shown
   public static final byte[][] triggerTable = new byte[][]{
      {2, 13, 11, 1}, {2, 10, 6, 1}, {4, 3, 1, 1}, {4, 5, 1, 1}, {4, 11, 1, 1}, {4, 2, 16, 1}, {5, 8, 17, 1}
   };

   public final String typeName() {
      return "民房情节元素";
   }

   public final void readFrom(DataInputStream stream) {
   }

   /**
    * Reuses the single instance if one exists. Resetting triggered makes the next event 4 look the
    * tile up again.
    */
   public static void init(int x, int y) {
      if (instance == null) {
         instance = new HouseStoryElement();
      }

      tileX = x;
      tileY = y;
      GameEngine.setInputScreen(instance);
      GameEngine.setActiveScreen(instance);
      triggered = false;
   }

   public final int handleEvent(int event, Object[] params) {
      switch (event) {
         case 2:
            // Dropping the instance makes the next init build a fresh one.
            instance = null;
            break;
         case 4:
            if (!triggered) {
               for (int i = 0; i < triggerTable.length; i++) {
                  byte[] entry = triggerTable[i];
                  // Example: in battle 4 at tile (3,1), row 2 matches and dialogData[2] is played.
                  // Its count drops to 0, so the next visit falls to the help text.
                  if (entry[0] == GameData.currentBattle && entry[1] == tileX && entry[2] == tileY) {
                     if (entry[3] > 0) {
                        CutsceneElement.start(dialogData[i]);
                        // Only the cutscene branch sets triggered, so the help-text branch can run
                        // again on a later event 4.
                        triggered = true;
                        entry[3]--;
                     } else {
                        TextBoxElement.current.setCentered(true);
                        TextBoxElement.current.setLines(GameData.helpTexts[2]);
                        GameEngine.setActiveScreen(null);
                        BattleLogic.showTextBox();
                     }

                     // Returned for both branches once a row matches. A tile with no row reaches
                     // the base handler.
                     return 3;
                  }
               }
            }
      }

      return super.handleEvent(event, params);
   }
}
