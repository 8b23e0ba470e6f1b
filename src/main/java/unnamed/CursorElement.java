/*
 * Drives a vertical main-menu selection over the children of the "menu" layer. Event 1 splits the
 * layer's children into selectable items plus a last highlight element, picks the start row and
 * takes input. UP and DOWN move selectedIndex with wraparound, and updateSelection copies the
 * chosen item's Y and title onto the highlight and moves this cursor to match. FIRE passes the
 * index to a MainMenuAction listener. Event 2 drops every reference, so events 4 and 5 rely on
 * event 1 having run first.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class CursorElement extends HandCursor {
	private MainMenuElement[] items;
	private MainMenuElement backButton;
	private ActionListener listener;
	private int selectedIndex;
	private Layer menu;

	public final String typeName() {
		return "光标元素";
	}

	/**
	 * Needs items and backButton from event 1. The highlight takes the item's Y first and the
	 * cursor then copies the highlight's Y, so all three line up on the selected row.
	 */
	private void updateSelection() {
		backButton.setY(items[selectedIndex].getY());
		setY(backButton.getY());
		backButton.setTitle(items[selectedIndex].getTitle());
	}

	public final int handleEvent(int eventType, Object[] eventData) {
		switch (eventType) {
			case 1: {
				menu = GameEngine.findLayer("menu");
				// The last child is left out of items and kept as backButton; one child gives an
				// empty items array.
				items = new MainMenuElement[menu.getChildCount() - 1];

				for (int i = 0; i < items.length; i++) {
					items[i] = ((MainMenuElement) menu.getChild(i));
				}

				backButton = ((MainMenuElement) menu.getChild(menu.getChildCount() - 1));

				// Starts on index 1 when saved globals exist, otherwise on index 0.
				if (SaveManager.hasGlobals()) {
					selectedIndex = 1;
				} else {
					selectedIndex = 0;
				}

				updateSelection();
				listener = new MainMenuAction();
				OptionMenu.current.setVisible(false);

				StoryDialog.instance.setVisible(false);

				GameEngine.setInputScreen(this);
				break;
			}

			case 2: {
				items = null;
				backButton = null;
				listener = null;
				menu = null;
				break;
			}

			case 4: {
				// Input is reclaimed only once no screen holds it, which shows again the cursor
				// and menu that FIRE on index 3 hid.
				if (GameEngine.getInputScreen() == null) {
					GameEngine.setInputScreen(this);
					setVisible(true);
					menu.setVisible(true);
				}
				break;
			}

			case 5: {
				if (!isVisible()) {
					return (0);
				}

				final int gameAction = ((int[]) eventData[0])[1];
				switch (gameAction) {
					case Canvas.UP:
						selectedIndex--;
						// Wraps around: with four items, UP from 0 lands on 3.
						if (selectedIndex < 0) {
							selectedIndex = items.length - 1;
						}
						updateSelection();
						return (3);

					case Canvas.DOWN:
						selectedIndex++;
						if (selectedIndex >= items.length) {
							selectedIndex = 0;
						}
						updateSelection();
						return (3);

					case Canvas.FIRE:
						if (listener != null) {
							if (selectedIndex == 3) {
								setVisible(false);
								menu.setVisible(false);
							}
							listener.onCommand(selectedIndex);
						}
						return (3);

					default:
						return (super.handleEvent(eventType, eventData));
				}
			}

			default:
				return (super.handleEvent(eventType, eventData));
		}

		return (super.handleEvent(eventType, eventData));
	}
}
