/*
 * A dialog-background panel showing a RoleTemplate's name and level, its HP as text and an HP bar.
 * The target and instance are static: setTarget shows the panel for a non-null target and hides it
 * for null, and it needs the constructor to have set instance. Event 4 moves the panel to the
 * bottom or top of the screen depending on where the cursor sits in the map view.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class StatusBarElement extends DialogBackground {
	public static StatusBarElement instance;
	private int lineHeight;
	private static RoleTemplate target;

	public StatusBarElement() {
		instance = this;
	}

	public static void setTarget(RoleTemplate target) {
		if (target == null) {
			instance.setVisible(false);
		} else {
			instance.setVisible(true);
		}

		StatusBarElement.target = target;
	}

	public final String typeName() {
		return "状态框元素";
	}

	public final int handleEvent(int eventType, Object[] eventData) {
		switch (eventType) {
			case 1: {
				setVisible(false);
				// Splits the height left after 17 pixels into two rows. For example, height 45
				// gives lineHeight 14, so the text rows sit at y+6 and y+20 and the bar at y+34.
				lineHeight = (getDrawnHeight() - 17) / 2;
				break;
			}

			case 2: {
				target = null;
				instance = null;
				break;
			}

			case 3: {
				if (!isVisible()) {
					return 0;
				}

				super.handleEvent(eventType, eventData);
				final Graphics g = (Graphics) eventData[1];
				if (target != null) {
					final int x = this.getX();
					final int y = this.getY();
					g.setColor(0);
					// The name and level line is coloured by whether elementId is 1.
					if (target.elementId == 1) {
						g.setColor(6850728);
					} else {
						g.setColor(14702624);
					}

					g.drawString((new StringBuffer(String.valueOf(target.getTypeName()))).append("  L").append(target.level).toString(), x + 4, y + 6, Graphics.TOP | Graphics.LEFT);

					g.setColor(0);
					g.drawString((new StringBuffer("HP:")).append(target.hp).append(" / ").append(target.maxHp).toString(), x + 4, y + 6 + lineHeight, Graphics.TOP | Graphics.LEFT);

					int positionY = y + (6 + (lineHeight << 1));
					final int barWidth = getDrawnWidth() - 8;
					g.setColor(9465944);
					g.fillRect(x + 4, positionY, barWidth, 4);
					g.setColor(15788216);
					// Filled width is barWidth * hp / maxHp in integer division; for example,
					// width 80 and 30 of 60 HP fill 40 pixels.
					g.fillRect(x + 4, positionY, (barWidth * target.hp) / target.maxHp, 4);
					g.setColor(5253120);
					g.drawRect(x + 4, positionY, barWidth, 4);
					drawEdges(g, 0xFFFFFF, 0xAAAAAA);
				}
				return 0;
			}

			case 4: {
				// When the cursor is within the first half of the view on both axes, the panel
				// goes 5 pixels above the bottom; otherwise it sits 5 pixels from the top.
				if (CursorElement2.getCursorX() - MapScene.getViewX() <= MapScene.viewTilesW >> 1
						&& CursorElement2.getCursorY() - MapScene.getViewY() <= MapScene.viewTilesH >> 1) {
					setY(GameEngine.getScreenHeight() - getDrawnHeight() - 5);
				} else {
					setY(5);
				}
				break;
			}

			default:
				break;
		}
		return (super.handleEvent(eventType, eventData));
	}
}
