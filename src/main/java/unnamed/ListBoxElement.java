/*
 * Scrolling four-row list of items and effects, drawn over the owner's screen and driven through
 * handleEvent. Event 1 picks the ThresholdTable matching the story index and resets the selection
 * through open. Event 3 paints the visible rows, event 5 moves the selection or leaves the list,
 * and event 2 drops references. Selection, scroll bar, chosen table and which of its two arrays is
 * shown are static, so getSelectedItem and getSelectedEntry read the state of the last list
 * opened.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ListBoxElement extends DialogBackground {

  /**
   * Static, and replaced by each new instance's constructor.
   */
  private static ArrowGroupElement scrollBar;
  private int scrollOffset;
  /**
   * Index into the shown array. It is static so the static getters can read it.
   */
  private static int selectedIndex;
  private static ThresholdTable currentList;
  /**
   * True shows currentList.indices with prices; false shows currentList.values with "???" in the
   * price column.
   */
  private static boolean useFirstList;
  private RichTextElement nameText;
  private RichTextElement valueText;
  /**
   * Set by the constructor and cleared by event 2.
   */
  public static ListBoxElement instance;
  private ScrollTextElement infoBar;
  private CharacterList characterList;

  public final String typeName() {
    return "列表框元素";
  }

  public ListBoxElement() {
    instance = this;
    (scrollBar = new ArrowGroupElement()).setMode(2);
    scrollBar.setVisible(true);
    nameText = new RichTextElement();
    valueText = new RichTextElement();
    nameText.setOutlineColor(Palette.BLACK);
    nameText.setColor(Palette.WHITE);
    valueText.setOutlineColor(Palette.BLACK);
    valueText.setColor(GameData.borderColor);
  }

  public final void updateInfo() {
    infoBar.refresh();
    byte[] list = useFirstList ? currentList.indices : currentList.values;
    byte tag;
    // Non-negative tags index ItemTemplate.TEMPLATES. Negative tags map to effect slot -tag-1, so
    // -1 is slot 0 and -3 is slot 2.
    if ((tag = list[selectedIndex]) >= 0) {
      ScrollTextElement.setText(ItemTemplate.TEMPLATES[tag].describe());
      return;
    }
    ScrollTextElement.setText(Effect.effectTable[-tag - 1].getDescription());
  }

  /**
   * Returns a new ItemTemplate built from the selected template, or null when the selection is an
   * effect.
   */
  public static ItemTemplate getSelectedItem() {
    byte[] list = useFirstList ? currentList.indices : currentList.values;
    byte tag;
    if ((tag = list[selectedIndex]) >= 0) {
      return new ItemTemplate(ItemTemplate.TEMPLATES[tag]);
    }
    return null;
  }

  /**
   * Mirror of getSelectedItem: returns a new Effect for negative tags and null for item tags.
   */
  public static Effect getSelectedEntry() {
    byte[] list = useFirstList ? currentList.indices : currentList.values;
    byte tag;
    if ((tag = list[selectedIndex]) < 0) {
      return new Effect(Effect.effectTable[-tag - 1]);
    }
    return null;
  }

  public final int handleEvent(int eventId, Object[] args) {
    switch (eventId) {
    case 1: {
      // If no level's threshold equals storyIndex - 1, currentList keeps its previous value, which
      // open then reads.
      for (int i = 0; i < ThresholdTable.LEVELS.length; i++) {
        if (ThresholdTable.LEVELS[i].threshold == GameData.storyIndex - 1) {
          currentList = ThresholdTable.LEVELS[i];
          break;
        }
      }
      open();
      ListBoxElement.scrollBar.handleEvent(eventId, args);
      ListBoxElement.scrollBar.setVisible(true);
      ListBoxElement.scrollBar.layoutAt(this);
      ListBoxElement.scrollBar.hide();
      // Both helpers are looked up by name in the owner. The character list is hidden while this
      // list holds input and is shown again on confirm.
      infoBar = (ScrollTextElement) getOwner().findByName("滚动文字元素");
      characterList = (CharacterList) getOwner().findByName("人物列表元素");
      characterList.setVisible(false);
      CharacterList.itemAssignMode = true;
      setLayer(3);
      break;
    }
    case 2: {
      nameText.handleEvent(eventId, null);
      valueText.handleEvent(eventId, null);
      // Dropping instance and currentList here means the static getters cannot be used after this
      // event.
      nameText = null;
      valueText = null;
      currentList = null;
      infoBar = null;
      characterList = null;
      instance = null;
      break;
    }
    case 3: {
      if (isVisible()) {
        int posX = getX();
        int posY = getY() + 5;
        int menuWidth = getDrawnWidth();
        super.handleEvent(eventId, args);
        if (currentList == null) {
          return 0;
        }
        byte[] list = useFirstList ? currentList.indices : currentList.values;
        Graphics g = null;
        // Draws at most four rows starting at scrollOffset. Each row is OptionMenu.itemHeight
        // tall, and the first begins 5 pixels below the top.
        for (int idx = scrollOffset; idx < scrollOffset + 4; idx++) {
          if (idx < list.length) {
            boolean selected;
            // The highlight fills the lower half of the row and is skipped in shop mode. g is only
            // set here and only used when selected is true.
            if ((selected = !OptionWindowElement.shopMode && idx == selectedIndex) != false) {
              (g = (Graphics) args[1]).setColor(9486536);
              g.fillRect(posX + 2, posY + (OptionMenu.itemHeight >> 1), getDrawnWidth() - 4, (OptionMenu.itemHeight >> 1) - 2);
            }
            byte tag;
            if ((tag = list[idx]) >= 0) {
              ItemTemplate tpl;
              WeaponElement.show(tpl = ItemTemplate.TEMPLATES[tag], posX + 4, posY, false, false, args);
              nameText.setText(tpl.getTypeName());
              // valueText is drawn twice per row: first the count or amount at half the width,
              // then the price at three quarters. With menuWidth 160 those positions are posX+80
              // and posX+120.
              valueText.setText(new StringBuffer().append(tpl.count).toString());
              valueText.setX(posX + (menuWidth >> 1));
              valueText.setY(posY + 1);
              valueText.handleEvent(eventId, args);
              if (useFirstList) {
                // Appending "00" scales the shown number by 100, so chance 5 reads 500.
                valueText.setText(new StringBuffer().append(tpl.chance).append("00").toString());
              } else {
                valueText.setText("???");
              }
            } else {
              Effect eff = Effect.effectTable[-tag - 1];
              ItemElement.applyItem(args, eff, posX + 5, posY);
              nameText.setText(eff.getName());
              valueText.setText(new StringBuffer().append(eff.amount).toString());
              valueText.setX(posX + (menuWidth >> 1));
              valueText.setY(posY + 1);
              valueText.handleEvent(eventId, args);
              if (useFirstList) {
                valueText.setText(new StringBuffer().append(eff.price).append("00").toString());
              } else {
                valueText.setText("???");
              }
            }
            nameText.setX(posX + 20);
            nameText.setY(posY + 1);
            nameText.handleEvent(eventId, args);
            valueText.setX(posX + (menuWidth >> 1) + (menuWidth >> 2));
            valueText.handleEvent(eventId, args);
            if (selected != false) {
              g.drawImage(OptionWindowElement.current.getImage(), posX + 1, posY + 10, 0);
            }
            posY += OptionMenu.itemHeight;
          }
        }
        // The scroll bar is drawn only when the list is longer than the four visible rows.
        if (list.length > 4) {
          ListBoxElement.scrollBar.handleEvent(eventId, args);
        }
        drawEdges((Graphics) args[1], 9486536, 6322336);
        infoBar.handleEvent(eventId, args);
      }
      return 0;
    }
    case 4: {
      // Only acts while this list holds input; otherwise it falls through to the parent handling
      // at the end.
      if (GameEngine.getInputScreen() == this) {
        infoBar.handleEvent(eventId, args);
        return 3;
      }
      break;
    }
    case 5: {
      // args[0] holds the key code at index 0 and the game action at index 1.
      int gameAction = ((int[]) args[0])[1];
      int buttonId;
      // The right soft key leaves the list for the shop menu without showing the character list
      // again.
      if ((buttonId = ((int[]) args[0])[0]) == DeviceModel.getRightKeyCode()) {
        GameEngine.setInputScreen(null);
        GameEngine.setActiveScreen(null);
        OptionWindowElement.shopMode = true;
        OptionWindowElement.current.refreshMenu();
        return 3;
      }
      int listLen = (useFirstList ? currentList.indices : currentList.values).length;
      // Confirm hands input back and shows the character list again, keeping the static selection
      // for getSelectedItem.
      if (buttonId == DeviceModel.getLeftKeyCode() || gameAction == Canvas.FIRE) {
        characterList.setVisible(true);
        GameEngine.setInputScreen(null);
        GameEngine.setActiveScreen(null);
        return 3;
      } else {
        switch (gameAction) {
          case Canvas.UP: {
            if (selectedIndex > 0) {
              // Moving above the window scrolls it up by one. At offset 0 the scroll bar is
              // hidden.
              if (--selectedIndex < scrollOffset) {
                scrollOffset--;
                ListBoxElement.scrollBar.activate();
                if (scrollOffset <= 0) {
                  ListBoxElement.scrollBar.hide();
                }
              }
              updateInfo();
              return 3;
            }
          // At the first row the key passes to the parent handling.
          break;
          }
          case Canvas.DOWN: if (selectedIndex < listLen - 1) {
            // Selecting past the fourth visible row scrolls down by one. Example with six entries,
            // offset 0 and selection 3: one press gives selection 4 and offset 1. The next gives
            // selection 5 and offset 2, and since 2 + 4 reaches 6 the scroll bar is deactivated.
            if (++selectedIndex - scrollOffset >= 4) {
              scrollOffset++;
              ListBoxElement.scrollBar.show();
              if (scrollOffset + 4 >= listLen) {
                ListBoxElement.scrollBar.deactivate();
              }
            }
            updateInfo();
            return 3;
          } else {
            return super.handleEvent(eventId, args);
          }
          default: break;
        }
        return super.handleEvent(eventId, args);
      }
    }
    default:
      return super.handleEvent(eventId, args);
    }
    return super.handleEvent(eventId, args);
  }

  /**
   * Resets to the first array and the top of the list, and needs currentList to be set. The scroll
   * bar is hidden, then deactivated when there are four or fewer entries and activated otherwise.
   */
  public final void open() {
    useFirstList = true;
    scrollOffset = 0;
    selectedIndex = 0;
    scrollBar.hide();
    if (4 >= (useFirstList ? currentList.indices : currentList.values).length) {
      scrollBar.deactivate();
      return;
    }
    scrollBar.activate();
  }

  /**
   * Switches to the second array, whose price column shows "???", and resets selection and scroll.
   */
  public final void close() {
    useFirstList = false;
    scrollOffset = 0;
    selectedIndex = 0;
  }

}
