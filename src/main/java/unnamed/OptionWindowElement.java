/*
 * Draws and drives a bar of three options with a header line, a hint shown through a scrolling
 * text element, and an image under the selected option. Left and right move the selection with
 * wrap-around. Confirming option 0 or 1 clears shopMode and the active screen, and the next event
 * 3 then hands input and focus to ListBoxElement.instance; while shopMode holds, this window keeps
 * them itself. The static current points at the most recently constructed window until event 2
 * clears it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public final class OptionWindowElement extends ColorBlock {
   private TextElement textPanel = new TextElement();
   private int itemSpacing;
   public static boolean shopMode = true;
   private ImageElement imagePanel = new ImageElement();
   private int selectedIndex;
   public static OptionWindowElement current;
   private ScrollTextElement scrollText;
   private static final String[] menuLabels = new String[]{"普通", "超级", "离开"};
   private static final String[] menuHints = new String[]{
      "普通道具采用金币购买，每个地方的商店的道具是不同的，错过了就买不到了哦！",
      "超级道具都是极其稀有的，需要发送短信才能够得到，对搜集狂人来说一定不能错过任何一款超级道具！资费1元/个。",
      "离开商店，回到大地图中。"
   };

   public OptionWindowElement() {
      this.textPanel.setColor(Palette.WHITE);
      current = this;
   }

   public final void setWidth(int width) {
      super.setWidth(width);
      // Three equal slots after 10 pixels of margin: width 130 gives spacing 40, so labels start
      // at x+5, x+45 and x+85.
      this.itemSpacing = (width - 10) / 3;
   }

   @Override
   public final String typeName() {
      return "选项窗口元素";
   }

   public final Image getImage() {
      return this.imagePanel.getImage();
   }

   /**
    * Wraps the index first (-1 becomes 2, 3 becomes 0), then opens the list box for option 0 or
    * closes it for option 1. Clearing the active screen makes the next event 3 pick the screen
    * again according to shopMode. Needs scrollText, which only event 1 sets.
    */
   public final void refreshMenu() {
      if (this.selectedIndex < 0) {
         this.selectedIndex = menuLabels.length - 1;
      }

      if (this.selectedIndex >= menuLabels.length) {
         this.selectedIndex = 0;
      }

      if (this.selectedIndex == 0) {
         ListBoxElement.instance.open();
         GameEngine.setActiveScreen(null);
      } else if (this.selectedIndex == 1) {
         ListBoxElement.instance.close();
         GameEngine.setActiveScreen(null);
      }

      this.scrollText.refresh();
      ScrollTextElement.setText(menuHints[this.selectedIndex]);
   }

   public final int handleEvent(int event, Object[] params) {
      switch (event) {
         case 1:
            shopMode = true;
            this.selectedIndex = 0;
            // Looks the hint element up by name through the owner; refreshMenu and event 4 rely on
            // it afterwards.
            this.scrollText = (ScrollTextElement)this.getOwner().findByName("滚动文字元素");
            ScrollTextElement.setText(menuHints[0]);
            this.setLayer(3);
            GameData.dirty = false;
            break;
         case 2:
            // Each panel gets the event before its reference is dropped, and the null checks make
            // a repeated event 2 skip them.
            if (this.textPanel != null) {
               this.textPanel.handleEvent(event, params);
               this.textPanel = null;
            }

            if (this.imagePanel != null) {
               this.imagePanel.handleEvent(event, params);
               this.imagePanel = null;
            }

            current = null;
            this.scrollText = null;
            break;
         case 3:
            super.handleEvent(event, params);
            int x = this.getX();
            int y = this.getY();
            if (shopMode) {
               // The shop-mode header names the 0 key, which the event 5 branch handles.
               this.textPanel.setText("0键得5000金");
            } else {
               this.textPanel.setText("请选择商品");
            }

            this.textPanel.setX(x + 5);
            this.textPanel.setY(y + 2);
            this.textPanel.handleEvent(event, params);
            this.textPanel.setY(y + 22);

            for (int i = 0; i < menuLabels.length; i++) {
               this.textPanel.setText(menuLabels[i]);
               this.textPanel.setX(x + 5 + i * this.itemSpacing);
               if (this.selectedIndex == i) {
                  // The selected label is drawn in red and the colour is set back to white, so the
                  // labels after it stay white.
                  this.textPanel.setColor(Palette.RED);
                  this.textPanel.handleEvent(event, params);
                  this.textPanel.setColor(Palette.WHITE);
                  // The image sits 10 pixels below the selected label, only in shopMode and only
                  // while AnyKeyJumpElement.lowRange is false.
                  if (shopMode && !AnyKeyJumpElement.lowRange) {
                     this.imagePanel.setX(this.textPanel.getX());
                     this.imagePanel.setY(this.textPanel.getY() + 10);
                     this.imagePanel.handleEvent(event, params);
                  }
               } else {
                  this.textPanel.handleEvent(event, params);
               }
            }

            if (this.scrollText != null) {
               this.scrollText.handleEvent(event, params);
            }

            // An empty active screen, left by refreshMenu or a confirmed option, is refilled here.
            // In shopMode this window takes input again; otherwise the list box takes it and
            // updates its info.
            if (GameEngine.getActiveScreen() == null) {
               if (shopMode) {
                  GameEngine.setInputScreen(this);
                  GameEngine.setActiveScreen(this);
               } else {
                  GameEngine.setActiveScreen(ListBoxElement.instance);
                  GameEngine.setInputScreen(ListBoxElement.instance);
                  ListBoxElement.instance.updateInfo();
               }
            }

            return 0;
         case 4:
            // Assumes event 1 has already set scrollText.
            this.scrollText.handleEvent(event, params);
            return 3;
         case 5:
            // params[0] holds the key code at index 0 and the game action at index 1.
            int action = ((int[])params[0])[1];
            int keyCode = ((int[])params[0])[0];
            switch (action) {
               case Canvas.LEFT:
                  this.selectedIndex--;
                  this.refreshMenu();
                  return 3;
               case Canvas.RIGHT:
                  this.selectedIndex++;
                  this.refreshMenu();
                  return 3;
               default:
                  // 48 is the MIDP Canvas key code of the 0 key.
                  if (keyCode == 48) {
                     GameEngine.setInputScreen(null);
                     GameEngine.setActiveScreen(TextBoxElement.current);
                     SaveManager.startStage(9);
                     return 3;
                  } else if (keyCode == DeviceModel.getRightKeyCode()) {
                     SaveManager.saveIfDirty();
                     return 3;
                  } else if (keyCode != DeviceModel.getLeftKeyCode() && action != Canvas.FIRE) {
                     return super.handleEvent(event, params);
                  } else {
                     switch (this.selectedIndex) {
                        case 0:
                           shopMode = false;
                           GameEngine.setActiveScreen(null);
                           return 3;
                        case 1:
                           shopMode = false;
                           GameEngine.setActiveScreen(null);
                           return 3;
                        case 2:
                           SaveManager.saveIfDirty();
                           return 3;
                        default:
                           return super.handleEvent(event, params);
                     }
                  }
            }
         default:
            return super.handleEvent(event, params);
      }

      return super.handleEvent(event, params);
   }

   public final void readFrom(DataInputStream stream) throws IOException {
      super.readFrom(stream);
      Image image = BaseElement.readImage(stream);
      this.imagePanel.setImage(image);
      // Runs after reading, so itemSpacing follows the drawn width.
      this.setWidth(this.getDrawnWidth());
   }
}
