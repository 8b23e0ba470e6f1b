/*
 * Panel listing a character's weapon slots and item slots. It highlights the selected row and
 * shows that slot's text in a shared scroll-text element. setItemData builds slotIndices from a
 * RoleTemplate. The engine then drives the panel through handleEvent: 1 finds the scroll text, 3
 * draws, 4 advances the scroll text, 5 handles keys and 2 drops references. Selection lives in
 * static fields, so other screens read the chosen slot through getSelectedWeapon and
 * getSelectedItem, each of which returns null on a row of the other kind.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ItemListPanel extends DialogBackground {
   public static ItemListPanel instance;
   private static ScrollTextElement scrollText;
   /**
    * Weapon slots come from its buffs array and item slots from its skills array.
    */
   private static RoleTemplate itemData;
   private RichTextElement nameLabel;
   private RichTextElement descLabel;
   private static int selectedIndex;
   // positive entries are weapon slot index + 1, negative entries are -(item slot index + 1)
   private static byte[] slotIndices;
   public static boolean inWeaponSlots;

   public ItemListPanel() {
      this.nameLabel = new RichTextElement();
      this.descLabel = new RichTextElement();
      this.nameLabel.setOutlineColor(Palette.BLACK);
      this.nameLabel.setColor(Palette.WHITE);
      this.descLabel.setOutlineColor(Palette.BLACK);
      this.descLabel.setColor(GameData.borderColor);
      instance = this;
   }

   public final String typeName() {
      return "道具列表元素";
   }

   /**
    * Needs to run before showSelectedItem or the getSelected methods, which index slotIndices; the
    * selection restarts at the first row.
    */
   public static void setItemData(RoleTemplate data) {
      itemData = data;
      selectedIndex = 0;
      ItemTemplate[] weapons = itemData.buffs;
      Effect[] items = itemData.skills;
      slotIndices = new byte[itemData.skills.length + itemData.buffs.length];

      int i;
      for(i = 0; i < weapons.length; ++i) {
         slotIndices[i] = (byte)(i + 1);
      }

      for(i = 0; i < items.length; ++i) {
         slotIndices[itemData.skills.length + i] = (byte)(-i - 1);
      }

   }

   public static void resetSelection() {
      selectedIndex = 0;
      showSelectedItem();
   }

   /**
    * Needs scrollText set by message 1; an empty slot shows a fixed hint in place of a
    * description.
    */
   private static void showSelectedItem() {
      scrollText.refresh();
      byte slot = slotIndices[selectedIndex];
      int index;
      Effect item;
      if (slot < 0) {
         index = -slot - 1;
         item = itemData.skills[index];
         if (item == null) {
            ScrollTextElement.setText("这里可以装入道具。");
         } else {
            ScrollTextElement.setText(item.getDescription());
         }
      } else {
         index = slot - 1;
         ItemTemplate weapon = itemData.buffs[index];
         if (weapon == null) {
            ScrollTextElement.setText("这里可以装入武器。");
         } else {
            ScrollTextElement.setText(weapon.describe());
         }
      }

   }

   public static ItemTemplate getSelectedWeapon() {
      byte slot = slotIndices[selectedIndex];
      return slot > 0 ? itemData.buffs[slot - 1] : null;
   }

   public static Effect getSelectedItem() {
      byte slot = slotIndices[selectedIndex];
      return slot < 0 ? itemData.skills[-slot - 1] : null;
   }

   public final int handleEvent(int message, Object[] args) {
      switch(message) {
      case 1:
         // Looked up by name in the owner, so the owner must already hold that element when
         // message 1 arrives.
         scrollText = (ScrollTextElement)this.getOwner().findByName("滚动文字元素");
         this.setLayer(3);
         break;
      case 2:
         // Clears the static references as well, so static calls made after this need a fresh
         // setItemData and message 1.
         itemData = null;
         scrollText = null;
         this.nameLabel.handleEvent(message, null);
         this.descLabel.handleEvent(message, null);
         this.nameLabel = null;
         this.descLabel = null;
         instance = null;
         break;
      case 3:
         Graphics graphics = (Graphics)args[1];
         super.handleEvent(message, args);
         this.drawEdges(graphics, 9486536, 6322336);
         if (itemData != null) {
            int x = this.getX() + 5;
            int rowY = this.getY() + 6;
            int width = this.getDrawnWidth();
            int rowHeight;
            if (AnyKeyJumpElement.lowRange) {
               rowHeight = 18;
            } else {
               rowHeight = OptionMenu.itemHeight;
            }

            // Name text starts 18 px right of the row's left edge, and the count column sits 50 px
            // left of the panel's right edge.
            this.nameLabel.setX(x + 18);
            this.descLabel.setX(x + width - 50);
            if (GameEngine.getInputScreen() == this) {
               graphics.setColor(9486536);
               // The bar fills the lower half of the selected row less 2 px: with rowHeight 18 and
               // selectedIndex 1 it starts 27 px below the first row and is 7 px tall.
               graphics.fillRect(x, rowY + selectedIndex * rowHeight + (rowHeight >> 1), width - 10, (rowHeight >> 1) - 2);
            }

            ItemTemplate[] weapons = itemData.buffs;
            Effect[] items = itemData.skills;

            for(int row = 0; row < slotIndices.length; ++row) {
               int index;
               int slot;
               if ((slot = slotIndices[row]) > 0) {
                  index = slot - 1;
                  if (weapons[index] != null) {
                     WeaponElement.show(weapons[index], x, rowY, false, false, args);
                     this.nameLabel.setText(weapons[index].getTypeName());
                     // Shows the current count over the maximum, for example 3/10.
                     this.descLabel.setText(new StringBuffer(String.valueOf(weapons[index].count)).append("/").append(weapons[index].maxCount).toString());
                     this.descLabel.setVisible(true);
                  } else {
                     this.nameLabel.setText("(空武器)");
                     this.descLabel.setVisible(false);
                  }
               } else {
                  index = -slot - 1;
                  if (items[index] != null) {
                     ItemElement.applyItem(args, items[index], x, rowY);
                     this.nameLabel.setText(items[index].getName());
                     this.descLabel.setText(new StringBuffer(String.valueOf(items[index].count)).append("/").append(items[index].maxCount).toString());
                     this.descLabel.setVisible(true);
                  } else {
                     this.nameLabel.setText("(空道具)");
                     this.descLabel.setVisible(false);
                  }
               }

               // Both labels are shared by all rows: text, visibility and position are reset for
               // each row, then drawn at once through message 3.
               this.nameLabel.setY(rowY + 1);
               this.nameLabel.handleEvent(message, args);
               if (this.descLabel.isVisible()) {
                  this.descLabel.setY(rowY + 1);
                  this.descLabel.handleEvent(message, args);
               }

               rowY += rowHeight;
            }
         }

         if (scrollText != null) {
            scrollText.handleEvent(message, args);
         }

         return 0;
      case 4:
         if (GameEngine.getInputScreen() == this) {
            scrollText.handleEvent(message, args);
            // Returning 3 on every tick while focused makes the game loop repaint each frame, so
            // the scroll text keeps moving.
            return 3;
         }

         return 0;
      case 5:
         if (GameEngine.getInputScreen() == this) {
            int gameAction = ((int[])args[0])[1];
            int keyCode;
            // The right key opens the character list before any game action is checked.
            if ((keyCode = ((int[])args[0])[0]) == DeviceModel.getRightKeyCode()) {
               CharacterList.openList();
               return 3;
            }

            // The left key or FIRE opens the warehouse for the selected slot, while UP and DOWN
            // wrap around the list.
            if (keyCode != DeviceModel.getLeftKeyCode() && gameAction != Canvas.FIRE) {
               switch(gameAction) {
               case Canvas.UP:
                  if (--selectedIndex < 0) {
                     selectedIndex = slotIndices.length - 1;
                  }

                  showSelectedItem();
                  return 3;
               case Canvas.DOWN:
                  if (++selectedIndex >= slotIndices.length) {
                     selectedIndex = 0;
                  }

                  showSelectedItem();
                  return 3;
               default:
                  // Any other key refreshes the text and is handed to the base class.
                  showSelectedItem();
                  return super.handleEvent(message, args);
               }
            } else {
               // the first two rows are weapon slots
               if (selectedIndex < 2) {
                  // The flag tells the warehouse whether the slot already holds something.
                  WarehouseList.enter(getSelectedWeapon() != null);
                  inWeaponSlots = true;
               } else {
                  WarehouseList.enter(getSelectedItem() != null);
                  inWeaponSlots = false;
               }

               return 3;
            }
         }
         // Without input focus, key presses fall through to the base class.
         break;
      default:
         return super.handleEvent(message, args);
      }

      return super.handleEvent(message, args);
   }
}
