/*
 * Vertical text menu drawn on a dialog background. setItems builds one centered RichTextElement
 * per entry, and handleEvent paints them with the selected row highlighted. It turns keys into
 * selection moves, backing out, or a call to the listener with the selected index. Entries
 * prefixed i or w are drawn from the selected unit's skills or buffs, with counts and a
 * description panel. itemHeight and itemWidth are static, so the first menu to size itself fixes
 * the row size for later menus.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class OptionMenu extends DialogBackground {

	/**
	 * Keeps the replaced listener so the right-key handler can restore it when the route guide
	 * takes input back.
	 */
	public final void setListener(ActionListener l) {
		previousListener = parentListener;
		parentListener = l;
	}

	/**
	 * Remembers the old list for the same restore; a null list does nothing else. The first call
	 * derives itemHeight as the height minus 10, split over the entries: height 70 with 3 items
	 * gives 20. Later calls resize the menu to 10 plus itemHeight per row instead. Width is
	 * handled the same way, using the first entry's character count and a 4-pixel margin.
	 */
	public final void setItems(String[] items) {
		previousItems = this.items;
		this.items = items;
		if (items != null) {
			if (itemHeight == 0)
				itemHeight = (getHeight() - 10) / (this.items).length;
			else {
				setHeight(10 + itemHeight * (this.items).length);
				menuPanel.setHeight(itemHeight);
			}
			if (itemWidth == 0)
				itemWidth = (getWidth() - 4) / (this.items)[0].length();
			else
				setWidth(4 + itemWidth * (this.items)[0].length());
			itemElements = new RichTextElement[items.length];
			int x = getX();
			int y = getY();
			int w = getWidth();
			for (int i = 0; i < itemElements.length; i++) {
				itemElements[i] = new RichTextElement();
				itemElements[i].setText(items[i]);
				itemElements[i].setColor(Palette.WHITE);
				itemElements[i].setOutlineColor(Palette.BLACK);
				itemElements[i].setVisible(true);
				itemElements[i].setX(x + (w >> 1));
				itemElements[i].setAlignment(Graphics.TOP | Graphics.HCENTER);
				itemElements[i].setY(y + 6 + i * itemHeight);
			}
		}
	}

	/**
	 * Moving the menu re-lays the rows so they follow it.
	 */
	public final void setX(int x) {
		super.setX(x);
		layoutItems();
	}

	private void layoutItems() {
		if (itemElements != null) {
			int x = getX();
			int y = getY();
			int w = getWidth();
			for (int i = 0; i < itemElements.length; i++) {
				itemElements[i].setX(x + (w >> 1));
				itemElements[i].setAlignment(Graphics.TOP | Graphics.HCENTER);
				itemElements[i].setY(y + 6 + i * itemHeight);
			}
		}
	}

	public final void setY(int y) {
		super.setY(y);
		layoutItems();
	}

	public final String[] getItems() {
		return items;
	}

	public int handleEvent(int type, Object[] arg) {
		switch (type) {
			// Setup: the description panel gets the row height and a fill color and starts hidden,
			// and the menu goes on layer 3.
			case 1 :
				menuPanel.handleEvent(type, null);
				menuPanel.setText(typeName());
				menuPanel.setHeight(itemHeight);
				menuPanel.setFillColor(new Color(4741264));
				ScrollTextElement.setTextColor(Palette.WHITE);
				menuPanel.setVisible(false);
				setLayer(3);
				break;
			// Release: passes the event to each row and to the panel, then drops every reference,
			// including the static current pointer.
			case 2 :
				items = null;
				if (itemElements != null) {
					for (int i = 0; i < itemElements.length; i++) {
						itemElements[i].handleEvent(type, arg);
						itemElements[i] = null;
					}
				}
				itemElements = null;
				previousItems = null;
				previousListener = null;
				parentListener = null;
				current = null;
				if (menuPanel != null) {
					menuPanel.handleEvent(type, arg);
					menuPanel = null;
				}
				break;
			case 3 :
				// While visible, drawing claims both the active and the input screen. The
				// highlight bar fills the lower half of the selected row.
				if (isVisible()) {
					GameEngine.setActiveScreen(this);
					GameEngine.setInputScreen(this);
					super.handleEvent(type, arg);
					Graphics g = (Graphics) arg[1];
					int x = getX();
					int y = getY();
					if (items != null) {
						for (int i = 0; i < items.length; i++) {
							if (i == selectedIndex) {
								g.setColor(HIGHLIGHT_COLOR);
								g.fillRect(x + 2, y + 4 + i * itemHeight
										+ (itemHeight >> 1),
										getWidth() - 4, (itemHeight >> 1) - 2);
							}
							String s = itemElements[i].getText();
							// An i prefix marks a skill row, and row i uses skills[i]. The row is
							// temporarily drawn as the name plus x and the count, shifted right by
							// half of itemWidth and grayed when canApply fails. It is then
							// restored to its stored text for the next frame.
							if (s.startsWith("i")) {
								RoleTemplate pd = CursorElement2
										.getSelectedUnit().roleData;
								Effect[] items = pd.skills;
								ItemElement.applyItem(arg, items[i], x, y + 4
										+ i * itemHeight);
								(itemElements[i]).setText(s.substring(1) + "x"
										+ items[i].count);
								itemElements[i].nudgeRight(itemWidth >> 1);
								if (items[i].canApply(pd))
									itemElements[i].setColor(Palette.WHITE);
								else
									itemElements[i].setColor(Palette.GRAY);
								(itemElements[i]).handleEvent(type, arg);
								itemElements[i].nudgeLeft(itemWidth >> 1);
								(itemElements[i]).setText(s);
								menuPanel.setVisible(true);
								ScrollTextElement.setText(items[selectedIndex]
										.getDescription());
								menuPanel.handleEvent(type, arg);
							} else if (s.startsWith("w")) {
								RoleTemplate pd = CursorElement2
										.getSelectedUnit().roleData;
								// w rows do the same with the unit's buffs, graying entries whose
								// tier Balance.isCompatible rejects for the unit's type.
								ItemTemplate[] items = pd.buffs;
								WeaponElement.show(items[i], x, y + 4 + i
										* itemHeight, false, false, arg);
								itemElements[i].setText(s.substring(1) + "x"
										+ items[i].count);
								itemElements[i].nudgeRight(itemWidth >> 1);
								if (Balance.isCompatible(pd.type,
										items[i].tier))
									itemElements[i].setColor(Palette.WHITE);
								else
									itemElements[i].setColor(Palette.GRAY);
								(itemElements[i]).handleEvent(type, arg);
								itemElements[i].nudgeLeft(itemWidth >> 1);
								(itemElements[i]).setText(s);
								menuPanel.setVisible(true);
								ScrollTextElement.setText(items[selectedIndex]
										.describe());
								menuPanel.handleEvent(type, arg);
							} else {
								(itemElements[i]).handleEvent(type, arg);
								menuPanel.setVisible(false);
							}
						}
					}
					drawEdges(g, HIGHLIGHT_COLOR, 6322336);
				}
				return 0;
			case 4 :
				if (menuPanel.isVisible())
					return menuPanel.handleEvent(type, arg);
				break;
			case 5 :
				if (GameEngine.getActiveScreen() == this) {
					int action = ((int[]) arg[0])[1];
					int keyCode = ((int[]) arg[0])[0];
					switch (action) {
						case Canvas.UP:
							if (items != null) {
								// Selection wraps: UP from 0 goes to the last row, and DOWN from
								// the last row goes to 0, so with 4 rows, 3 becomes 0.
								selectedIndex--;
								if (selectedIndex < 0)
									selectedIndex = items.length - 1;
								menuPanel.refresh();
								return 3;
							}
							break;
						case Canvas.DOWN:
							if (items != null) {
								selectedIndex++;
								selectedIndex %= items.length;
								menuPanel.refresh();
								return 3;
							}
							break;
					}
					// The right soft key backs out. On the main menu's top help list it hides the
					// menu and the dialog, and from a help submenu it returns to the top list. In
					// battle it either restores the previous items and listener for the route
					// guide, or ends the turn menu.
					if (keyCode == DeviceModel.getRightKeyCode()) {
						GameEngine.setInputScreen(null);
						GameEngine.setActiveScreen(null);
						if (GameEngine.getCurrentStage().equals("s_mainmenu")
								&& items == HelpText.topMenuItems) {
							GameEngine.setInputScreen(null);
							GameEngine.setActiveScreen(null);
							setListener(null);
							this.setVisible(false);
							StoryDialog.instance.setVisible(false);
							return 3;
						}
						for (int i = 0; i < HelpText.subMenuItems.length; i++) {
							if (items == HelpText.subMenuItems[i]) {
								GameEngine.setInputScreen(this);
								setItems(HelpText.topMenuItems);
								setListener(new SceneSelectAction());
								setVisible(true);
								return 3;
							}
						}
						if (BattleLogic.instance != null) {
							if (RouteGuideElement.routeVisible) {
								RouteGuideElement.refreshRoute();
								setItems(previousItems);
								setListener(previousListener);
								setVisible(false);
								GameEngine
										.setInputScreen(RouteGuideElement.instance);
								GameEngine.setActiveScreen(null);
							} else {
								BattleLogic.instance.endTurnMenu();
							}
						}
						return 3;
					} else if (keyCode == DeviceModel.getLeftKeyCode()
							|| action == Canvas.FIRE) {
						// disabled (grayed out) entries cannot be chosen
						if (selectedIndex >= 0
								&& selectedIndex < itemElements.length
								&& (itemElements[selectedIndex]).getColor() == Palette.GRAY) {
							return 0;
						}
						// Confirming with the left key or FIRE ends any battle turn menu first,
						// then passes the index to the listener; without a listener the event
						// falls through to the superclass.
						if (parentListener != null) {
							if (BattleLogic.instance != null) {
								BattleLogic.instance.endTurnMenu();
							}
							parentListener.onCommand(selectedIndex);
							return 3;
						}
					}
				}
		}
		return super.handleEvent(type, arg);
	}

	/**
	 * Showing resets the selection to the first row; hiding also hides and refreshes the
	 * description panel.
	 */
	public void setVisible(boolean v) {
		super.setVisible(v);
		if (v)
			selectedIndex = 0;
		else {
			menuPanel.setVisible(false);
			menuPanel.refresh();
		}
	}

	/**
	 * Shows the menu without resetting selectedIndex, unlike setVisible(true).
	 */
	public final void show() {
		super.setVisible(true);
	}

	public OptionMenu() {
		current = this;
		menuPanel = new ScrollTextElement();
	}

	/**
	 * setItems receives the array just read, so sizing and rows are built, and previousItems ends
	 * up equal to items.
	 */
	public final void readFrom(DataInputStream in) throws IOException {
		super.readFrom(in);
		items = BaseElement.readStringArray(in);
		if (items != null) {
			setItems(items);
		}
	}

	public String typeName() {
		return "菜单元素";
	}

	private String[] items;

	private ScrollTextElement menuPanel;

	private ActionListener previousListener;

	private RichTextElement[] itemElements;

	private String[] previousItems;

	private ActionListener parentListener;

	private static int HIGHLIGHT_COLOR = 9486536;

	/**
	 * Shared by all menus; zero means the next setItems derives it from the menu's height.
	 */
	public static int itemHeight = 0;

	private static int itemWidth = 0;

	protected int selectedIndex;

	public static OptionMenu current;
}
