/*
 * Shows the warehouse as a dialog of up to four rows, listing stored weapons and then stored
 * items. It moves entries between storage and the member selected in CharacterList. enter sets the
 * mode, resets the selection, shows the dialog and routes input to it. In deposit mode, an extra
 * row at index -1 puts the member's selected weapon or item into storage; otherwise, confirming a
 * row swaps in or equips that stored entry. Selection, scroll position and the shared sub-elements
 * are static; the constructor, the init event and enter set them, and a destroy event releases
 * them.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class WarehouseList extends DialogBackground
{

    /**
     * Index of the first visible row; it is -1 while the deposit row is in view.
     */
    private static int scrollOffset ;//当前滚动
    /**
     * One index spans both lists: -1 is the deposit row, 0 up to the weapon count minus one are
     * weapons, and higher values are items offset by the weapon count. With 3 weapons, index 4 is
     * storedItems element 1.
     */
    private static int selectedIndex ; // 当前选中的条目
     private static boolean depositMode ;

     /**
      * Counts weapons plus items but not the deposit row, and is recomputed only in enter.
      */
     private static int itemCount ;    // 条目总数

     public final String typeName(){return "仓库列表元素";};

     public final String getClassIdentifierString()
	 {
	 return typeName();
	 }

     private static  ScrollTextElement scrollText;
     /**
      * Set by the constructor and used by the static enter, so an instance must exist before enter
      * is called.
      */
     private static WarehouseList instance = null;

	private static ArrowGroupElement menu;
    private RichTextElement nameLabel;
    private RichTextElement countLabel;

    private ColorBlock headerPanel;
    private ColorBlock contentPanel;
    private TextElement warehouseLabel;

    /**
     * 构造函数
     */
    public WarehouseList ()
    {
        instance = this;
        menu = new ArrowGroupElement ();
		menu.setMode(2);
        menu.setVisible(true);
        nameLabel = new RichTextElement ();
        countLabel = new RichTextElement ();
        warehouseLabel = new TextElement ();
        nameLabel.setOutlineColor(Palette.BLACK);
        nameLabel.setColor(Palette.WHITE);
        countLabel.setOutlineColor(Palette.BLACK);
        countLabel.setColor(GameData.borderColor);
        headerPanel = new ColorBlock ();
        contentPanel = new ColorBlock ();
        headerPanel.setBorderVisible(false);
        headerPanel.setFillColor (new Color (0x788898));
        headerPanel.setVisible(true);
        contentPanel.setFillVisible(false);
        contentPanel.setBorderVisible(true);
        contentPanel.setBorderColor(Palette.BLACK);
        contentPanel.setFillColor(Palette.BLACK);
        contentPanel.setVisible(true);
        // The header and content panels are sized here; setX and setY place them relative to the
        // dialog.
        headerPanel.setWidth(51);
        contentPanel.setWidth (50);
        warehouseLabel.setColor(Palette.WHITE);
        warehouseLabel.setVisible(true);
        warehouseLabel.setAlignment(Graphics.TOP | Graphics.HCENTER);
        warehouseLabel.setText("仓库");
        headerPanel.setHeight(20);
        contentPanel.setHeight(19);
    }


	private static void updateSelection()
    {
       // Restarting the ticker first makes the new text start from the right edge.
       scrollText.refresh();

        if (selectedIndex < 0)
        {
            ScrollTextElement.setText("放入到仓库中。");
        }
        else if (selectedIndex <GameData.storedWeapons.size())
        {
            ItemTemplate pending = (ItemTemplate)GameData.storedWeapons.elementAt(selectedIndex);
           ScrollTextElement.setText(pending.describe());
        }
        else
        {
            Effect skill;
            skill = (Effect)GameData.storedItems.elementAt(selectedIndex - GameData.storedWeapons.size());
           ScrollTextElement.setText(skill.getDescription());
        }
        int topIndex;
        if (depositMode)
        {
            topIndex = -1;
        }
        else
        {
            topIndex = 0;
        }
		
		// The menu is hidden while the window is at its top row: -1 in deposit mode, 0 otherwise.
		if (scrollOffset == topIndex )
          {menu.hide();} else {menu.show();}
		

        // The menu is active while more than four rows lie from scrollOffset onward. In deposit
        // mode with 4 entries and scrollOffset -1, 4 - (-1) = 5, so it is activated.
        if ((itemCount - scrollOffset) > 4)
        {
            menu.activate();
        }
        else
        {
            menu.deactivate();
        }
    }

    public static void enter(boolean param)
    {
        depositMode = param;

        if (param)
        {
            selectedIndex = -1;
        }
        else
        {
            selectedIndex = 0;
        }
        scrollOffset = selectedIndex;
        itemCount  =(GameData.storedWeapons.size() + GameData.storedItems.size()) ;
        // With no entries outside deposit mode, updateSelection would fetch element 0 of the empty
        // item list, so the call is skipped.
        if (param || (itemCount > 0))
        {
            updateSelection();
        }
         instance.setVisible (true);
         GameEngine.setInputScreen(instance);
         GameEngine.setActiveScreen(instance);
    }

    public final void setX(int param)
    {
        super.setX(param);
        headerPanel.setX(param + 3);
        contentPanel.setX(param + 4);
        // Centres the title on the header, using half of the header's drawn width.
        warehouseLabel.setX(headerPanel.getX() + (headerPanel.getDrawnWidth() >> 1));
    }

    public final void setY(int param)
    {
        super.setY(param);
        // Both panels sit above the dialog's top edge, by 15 and 14.
        headerPanel.setY(param - 15);
        contentPanel.setY(param - 14);
        warehouseLabel.setY(headerPanel.getY()+2);
    }

    public final int handleEvent(int evt,Object[] param)
    {
        switch (evt)
        {
			case 1: // 初始化
				// The ticker is found by name in the owner, so the scene must contain an element
				// with that name.
				scrollText = (ScrollTextElement)getOwner().findByName("滚动文字元素");
				GameData.dirty = false;
				setLayer(3);
				menu.handleEvent(evt, param);
				menu.setVisible(true);
				menu.layoutAt(this);
				menu.deactivate();
				// The menu stays hidden and inactive until updateSelection decides its state from
				// the selection.
				menu.hide();
                break;

            case 2: // 销毁
				menu.handleEvent(evt, param);
                // Clears the static references, including instance, so enter cannot be used again
                // until a new instance is built.
                menu = null;
                scrollText = null;
                nameLabel.handleEvent(evt, null);
                countLabel.handleEvent(evt, null);
                instance = null;
                break;

            case 3: // 绘制
                if (isVisible())
                {
                    int i = getX() + 5;
                    int itemTop = getY() + 6;
                    int width;
                    width = getDrawnWidth();
                    Graphics g;
                    g = (Graphics)param[1];
                    nameLabel.setX(i + 18);
                    countLabel.setX(i + width-50);
                    int itemHeight ;
					// Row height is 18 when lowRange is set, otherwise the option menu's row
					// height.
					if (AnyKeyJumpElement.lowRange)
					{itemHeight = 18;}else{itemHeight = OptionMenu.itemHeight;};

                    super.handleEvent(evt, param);
                    drawEdges(g,0x90C0C8,0x6078A0);

                    // Draws at most four rows starting from scrollOffset, which may be the deposit
                    // row -1.
                    for (int itemIndex = scrollOffset; (itemIndex < (scrollOffset +4)) && (itemIndex < itemCount); itemIndex++)
                    {
                        if (itemIndex == selectedIndex)
                        {
                            g.setColor(0x90C0C8);
                            // The highlight covers the lower half of the row, less 2 pixels: with
                            // height 18, it starts 9 below the row top and is 7 tall.
                            g.fillRect(i, itemTop + (itemHeight >> 1), getDrawnWidth() - 10, (itemHeight >> 1) - 2);
                        }
                        if (itemIndex < 0)
                        {
                            nameLabel.setText("(放入仓库)");
                            countLabel.setText("");
                        }
                        else if ((itemIndex) < GameData.storedWeapons.size())
                        {
                            ItemTemplate item;
                            item = (ItemTemplate)GameData.storedWeapons.elementAt(itemIndex);
                            nameLabel.setText (item.getTypeName());
                            StringBuffer countPattern = new StringBuffer();
                            countPattern.append(item.count);
                            countPattern.append("/");
                            countPattern.append(item.maxCount);
                            countLabel.setText(countPattern.toString());
                            WeaponElement.show(item,i,itemTop,false,false,param);
                        }
                        else
                        {
                            Effect skill;
                            skill = (Effect)GameData.storedItems.elementAt(itemIndex - GameData.storedWeapons.size());
                            nameLabel.setText (skill.getName());
                            StringBuffer countPattern = new StringBuffer();
                            countPattern.append(skill.count);
                            countPattern.append("/");
                            countPattern.append(skill.maxCount);
                            countLabel.setText(countPattern.toString());
                            ItemElement.applyItem( param,skill, i, itemTop);
                        }
                        countLabel.setY(itemTop + 1);
                        nameLabel.setY(itemTop + 1);
                        countLabel.handleEvent(evt, param);
                        nameLabel.handleEvent(evt, param);
                        itemTop = itemTop + itemHeight;
                    }
                     // The ticker, menu, panels and title are drawn after the rows so they sit on
                     // top; returning 0 keeps the base handler from drawing again.
                     if (scrollText != null)  scrollText.handleEvent(evt, param);
                    menu.handleEvent(evt, param);
                    contentPanel.handleEvent(evt, param);
                    headerPanel.handleEvent(evt, param);
                    warehouseLabel.handleEvent(evt, param);
                }
                return 0;

            case 4: // 动画
                 // The ticker advances only while this dialog holds input; otherwise the event
                 // goes to the base handler.
                 if (GameEngine.getInputScreen() == this)
                   {
                       scrollText.handleEvent(evt,param);
                       return 3;
                   }
                   break;

            case 5: // 按键
                int gameAction ;
                // param[0] holds the key code at index 0 and the game action at index 1.
                gameAction = ((int[])param[0])[1];
				int keyCode;
                // The right key closes the dialog without changing anything.
                if (((keyCode = ((int[])param[0])[0]) == DeviceModel.getRightKeyCode())==true)
                {
					
                    GameEngine.setInputScreen(null);
					GameEngine.setActiveScreen(null);
                    setVisible(false);
                    return 3;
                }
				if (DeviceModel.getLeftKeyCode() == keyCode  ||
					gameAction == Canvas.FIRE)
                {
                    int done;
                    // The deposit row moves the member's selected weapon into storage, or the
                    // selected item when no weapon is selected. The dialog then closes, even when
                    // no member is selected.
                    if (selectedIndex == -1)
                    {
                        RoleTemplate matchTarget;
                        matchTarget = CharacterList.instance.getSelectedMember();
                        if (matchTarget != null)
                        {
                            ItemTemplate item;
                            item = ItemListPanel.getSelectedWeapon();
							

                            if (item != null)
                            {
								matchTarget.removeBuff(item);
                                GameData.storedWeapons.addElement(item);
                            }
                            else
                            {
                                Effect effect;
								
                                effect = ItemListPanel.getSelectedItem();
								matchTarget.removeSkill (effect);
                                GameData.storedItems.addElement(effect);
                            }
                            GameData.dirty = true;
                        }
                        GameEngine.setInputScreen(null);
						GameEngine.setActiveScreen(null);
                        setVisible(false);
                        return 3;
                    }
                    else
                    {
						
                        RoleTemplate matchTarget;
                        done = 0;
                        matchTarget = CharacterList.instance.getSelectedMember();
						
                        if (matchTarget != null)
                        {
                            // In weapon slot mode, only rows in the weapon range count, and the
                            // stored weapon must pass Balance.isCompatible for the member's type
                            // and the weapon's tier.
                            if (ItemListPanel.inWeaponSlots)
                            {
                                ItemTemplate storedWeapon = null;
                                ItemTemplate unitWeapon;
                                if (selectedIndex < GameData.storedWeapons.size())
                                {
                                    storedWeapon = (ItemTemplate)GameData.storedWeapons.elementAt(selectedIndex);
                                }
                                if ((storedWeapon != null) && (Balance.isCompatible(matchTarget.type,storedWeapon.tier)))
                                {
                                    unitWeapon = ItemListPanel.getSelectedWeapon();
                                    if (unitWeapon != null)
                                    {
										matchTarget.removeBuff(unitWeapon);
										matchTarget.addBuff(storedWeapon);
                                        // The swapped-out weapon is appended at the end, so the
                                        // stored order changes.
                                        GameData.storedWeapons.removeElement(storedWeapon);
                                        GameData.storedWeapons.addElement(unitWeapon);
                                    }
                                    else
                                    {
										matchTarget.addBuff(storedWeapon);
                                        GameData.storedWeapons.removeElement(storedWeapon);
                                    }
                                    done = 1;
                                }
                            }
                            else
                            {
                                Effect storedItem = null;
                                Effect unitItem;
								
                                // In item mode, a row counts only if it falls in the item range
                                // after subtracting the weapon count.
                                if (selectedIndex < GameData.storedWeapons.size())
                                {
									storedItem = null;
                                }
                                else if (selectedIndex - GameData.storedWeapons.size() < GameData.storedItems.size())
                                {
                                    storedItem = (Effect)GameData.storedItems.elementAt(selectedIndex - GameData.storedWeapons.size());
                                }
                                if (storedItem != null)
                                {
                                    unitItem = ItemListPanel.getSelectedItem();
									
                                    if (unitItem != null)
                                    {
                                        matchTarget.removeSkill(unitItem);
                                        matchTarget.addSkill(storedItem);
                                        GameData.storedItems.removeElement(storedItem);
                                        GameData.storedItems.addElement(unitItem);
                                    }
                                    else
                                    {
                                        
                                        matchTarget.addSkill(storedItem);
										GameData.storedItems.removeElement(storedItem);
                                        
                                    }
                                    done = 1;
                                }
								
                            }
                        }
                        // Only a completed move closes the dialog and marks the data dirty; an
                        // incompatible or empty choice leaves the dialog open and returns 0.
                        if (done != 0)
                        {
                            GameEngine.setInputScreen(null);
							GameEngine.setActiveScreen(null);
                            setVisible(false);
                            GameData.dirty = true;
                            return 3;
                        }
						
                    }
                }
                else
                {
                    switch (gameAction)
                    {
                        case Canvas.UP: // 上
                              int topIndex;
							if(depositMode==true)
							{
							 topIndex = -1;
							 }else{
							 topIndex = 0;
							 }
                            // Up stops at the top row, and scrolls the window up when the
                            // selection moves above it.
                            if (selectedIndex > topIndex)
                            {
                                selectedIndex--;
                                if (selectedIndex < scrollOffset)
                                {
                                    scrollOffset = selectedIndex;
                                }
                                updateSelection();
                                return 3;
                            }
                            break;

                        case Canvas.DOWN: // 下
                            if (selectedIndex < (itemCount - 1))
                            {
                                selectedIndex++;
                                // Scrolls by one when the selection passes the fourth visible row;
                                // with scrollOffset 0, moving from row 3 to row 4 makes
                                // scrollOffset 1.
                                if (selectedIndex > (scrollOffset + 3))
                                {
                                    scrollOffset++;
                                }
                                updateSelection();
                                return 3;
                            }
                            break;
                        default:
							break;
                    }
                }
                // Keys that change nothing return 0.
                return 0;
        }
        return super.handleEvent(evt, param);
    }

    public final void readFrom(DataInputStream paramDataInputStream) throws IOException
    {
        super.readFrom(paramDataInputStream);
        // Re-applies the loaded position through the overrides so the panels and title follow it.
        setX(getX());
        setY(getY());
    }
	


}
