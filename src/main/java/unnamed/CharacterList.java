package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class CharacterList
  extends OptionMenu
{
  private String[] labels;
  private RoleTemplate[] members;
  private int visibleCount;
  private ArrowGroupElement pageNav = new ArrowGroupElement();
  private int topIndex;
  private ScrollTextElement hintPanel;
  private ImageElement cursor;
  private static int savedIndex;
  public static boolean itemAssignMode;
  public static CharacterList instance;
  
  public CharacterList()
  {
    this.pageNav.setMode(2);
    this.pageNav.setVisible(true);
    this.cursor = new ImageElement();
    instance = this;
  }
  
  private void refreshSelection()
  {
    RoleTemplate role = this.members[(this.topIndex + this.selectedIndex)];
    this.cursor.setImage(role.loadIcon());
    ItemListPanel.setItemData(role);
  }
  
  public final String typeName()
  {
    return "人物列表元素";
  }
  
  public final RoleTemplate getSelectedMember()
  {
    if (this.selectedIndex < 0) {
      return this.members[(this.topIndex + savedIndex)];
    }
    return this.members[(this.topIndex + this.selectedIndex)];
  }
  
  private void refreshList()
  {
    int i = this.topIndex;
    while (i < this.topIndex + this.labels.length)
    {
      if (this.members[i] == null) {
        this.labels[(i - this.topIndex)] = "仓库";
      } else {
        this.labels[(i - this.topIndex)] = this.members[i].getTypeName();
      }
      i++;
    }
    if (this.topIndex > 0) {
      this.pageNav.show();
    } else {
      this.pageNav.hide();
    }
    if (this.topIndex + this.visibleCount < this.members.length) {
      this.pageNav.activate();
    } else {
      this.pageNav.deactivate();
    }
    setItems(this.labels);
  }
  
  public final void setWidth(int width)
  {
    if (getWidth() <= 0) {
      super.setWidth(width);
    }
  }
  
  public final void setVisible(boolean visible)
  {
    super.setVisible(visible);
    this.topIndex = 0;
    if (visible)
    {
      refreshList();
      this.hintPanel.refresh();
    }
  }
  
  public final int handleEvent(int event, Object[] args)
  {
    switch (event)
    {
    case 4: 
      if (isVisible())
      {
        if (itemAssignMode) {
          ScrollTextElement.setText("请选择改物品分配的角色。");
        } else {
          ScrollTextElement.setText("请选择一个调整角色。");
        }
        this.hintPanel.handleEvent(event, args);
        return 3;
      }
      // not visible yet: falls through to the set-up below
    case 1: 
    {
      setLayer(3);
      int memberCount = 0;
      this.visibleCount = getItems().length;
      int j = 0;
      while (j < RoleTemplate.INSTANCES.length)
      {
        if (RoleTemplate.INSTANCES[j] != null) {
          memberCount++;
        }
        j++;
      }
      if (itemAssignMode) {
        memberCount++;
      }
      this.members = new RoleTemplate[memberCount];
      int k = 0;
      j = 0;
      while (j < RoleTemplate.INSTANCES.length)
      {
        if (RoleTemplate.INSTANCES[j] != null) {
          this.members[(k++)] = RoleTemplate.INSTANCES[j];
        }
        j++;
      }
      if (this.members.length > this.visibleCount) {
        this.labels = new String[this.visibleCount];
      } else {
        this.labels = new String[this.members.length];
      }
      refreshList();
      this.pageNav.handleEvent(1, null);
      this.pageNav.layoutAt(this);
      this.topIndex = 0;
      this.hintPanel = ((ScrollTextElement)getOwner().findByName("滚动文字元素"));
      if (itemAssignMode)
      {
        TurnController controller = new TurnController();
        controller.setUnits(this.members);
        setListener(controller);
      }
      else
      {
        BoundedElement background = (DialogBackground)getOwner().findByName("对话框背景元素");
        this.cursor.setX(background.getX() + (background.getDrawnWidth() >> 1));
        this.cursor.setY(background.getY() + (background.getDrawnHeight() >> 1));
        this.cursor.setAlignment(Graphics.VCENTER | Graphics.HCENTER);
        refreshSelection();
      }
      break;
    }
    case 2: 
      if (this.pageNav != null)
      {
        this.pageNav.handleEvent(2, null);
        this.pageNav = null;
      }
      if (this.cursor != null) {
        this.cursor.handleEvent(2, null);
      }
      this.cursor = null;
      this.members = null;
      this.labels = null;
      this.hintPanel = null;
      instance = null;
      break;
    case 3: 
      if (isVisible())
      {
        if (instance.selectedIndex == -2)
        {
          this.selectedIndex = savedIndex;
          ItemListPanel.instance.handleEvent(event, args);
        }
        super.handleEvent(event, args);
        this.pageNav.handleEvent(event, args);
        if (this.hintPanel != null) {
          this.hintPanel.handleEvent(event, args);
        }
        if (!itemAssignMode)
        {
          int width = this.cursor.getWidth();
          int height = this.cursor.getHeight();
          if (width > 56) {
            width = 56;
          }
          if (height > 64) {
            height = 64;
          }
          this.cursor.setRegion(0, width, height);
          this.cursor.handleEvent(event, args);
        }
        if (this.selectedIndex == -1)
        {
          GameEngine.setInputScreen(ItemListPanel.instance);
          GameEngine.setActiveScreen(ItemListPanel.instance);
          ItemListPanel.resetSelection();
        }
      }
      return 0;
    case 5: 
      if (isVisible())
      {
        int action = ((int[])args[0])[1];
        int keyCode = ((int[])args[0])[0];
        if (keyCode == DeviceModel.getRightKeyCode())
        {
          if (itemAssignMode)
          {
            setVisible(false);
            GameEngine.setInputScreen(null);
            GameEngine.setActiveScreen(null);
            return 3;
          }
          SaveManager.saveIfDirty();
          return 3;
        }
        if ((keyCode != DeviceModel.getLeftKeyCode()) && (action != Canvas.FIRE)) {
          switch (action)
          {
          case Canvas.UP: 
            if (this.selectedIndex == 0)
            {
              if (this.topIndex > 0)
              {
                this.topIndex -= 1;
                refreshList();
                if (!itemAssignMode)
                {
                  refreshSelection();
                  GameEngine.setActiveScreen(null);
                }
                return 3;
              }
              return 0;
            }
            if (!itemAssignMode)
            {
              super.handleEvent(event, args);
              refreshSelection();
              GameEngine.setActiveScreen(null);
              return 3;
            }
            return super.handleEvent(event, args);
          case Canvas.DOWN: 
            if (this.selectedIndex >= this.visibleCount - 1)
            {
              if (this.topIndex + this.selectedIndex < this.members.length - 1)
              {
                this.topIndex += 1;
                refreshList();
                if (!itemAssignMode)
                {
                  refreshSelection();
                  GameEngine.setActiveScreen(null);
                }
                return 3;
              }
              return 0;
            }
            if (!itemAssignMode)
            {
              super.handleEvent(event, args);
              refreshSelection();
              GameEngine.setActiveScreen(null);
              return 3;
            }
            return super.handleEvent(event, args);
          default: 
            return super.handleEvent(event, args);
          }
        }
        if (itemAssignMode)
        {
          this.selectedIndex += this.topIndex;
          super.handleEvent(event, args);
          this.selectedIndex -= this.topIndex;
          setVisible(false);
        }
        else
        {
          savedIndex = this.selectedIndex;
          this.selectedIndex = -1;
        }
        GameEngine.setInputScreen(null);
        GameEngine.setActiveScreen(null);
        return 3;
      }
      return 0;
    }
    return super.handleEvent(event, args);
  }
  
  public static void openList()
  {
    instance.selectedIndex = -2;
    GameEngine.setInputScreen(instance);
    GameEngine.setActiveScreen(instance);
  }
}
