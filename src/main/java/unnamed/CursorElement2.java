/*
 * Map cursor: moveCursorTo scrolls the map to keep a margin, places the cursor sprite and position
 * marker in pixels, and can select the unit under it. During the player's active turn, arrow keys
 * move it one tile at a time within the map edges. All state is static; instance and the pixel
 * offsets are set when the element receives event 1.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class CursorElement2 extends SimpleAnimation {
	private static BattleRole selectedUnit;
	public static CursorElement2 instance;
	private static PositionElement positionElement;
	private static int offsetX;
	private static int offsetY;
	private static int tileSize;
	private static int cursorX;
	private static int cursorY;
	/**
	 * Frame sequence installed by rewind.
	 */
	private static final int[] tileOffsets = new int[5];

	static {
		tileOffsets[1] = 1;
		tileOffsets[3] = 1;
		tileOffsets[4] = -2;
	}

	/**
	 * Passes tileY as x and tileX as y, matching the comparison used when selecting.
	 */
	public static void previewCursor(BattleRole role) {
		moveCursorTo(role.tileY, role.tileX, false);
	}

	public static void selectUnit(BattleRole role) {
		if (role == null) {
			selectedUnit = null;
		} else {
			moveCursorTo(role.tileY, role.tileX, true);
		}
	}

	public final String typeName() {
		return "光标元素";
	}

	public static BattleRole getSelectedUnit() {
		return selectedUnit;
	}

	/**
	 * Coordinates beyond the map size are ignored; selecting halts a previous unit that has not
	 * acted before looking for a new one.
	 */
	public static void moveCursorTo(int x, int y, boolean select) {
		if (x > MapScene.mapWidth) {
			return;
		} else if (y > MapScene.mapHeight) {
			return;
		}

		int viewX = MapScene.getViewX();
		int viewY = MapScene.getViewY();
		// Scroll the map so the cursor keeps a two-tile margin from the view edges.
		if (y < viewY + 2 && viewY > 0) {
			MapScene.moveUp(viewY + 2 - y);
		} else if (y >= viewY + MapScene.viewTilesH - 2 &&
				viewY < MapScene.mapHeight - MapScene.viewTilesH) {
			// With view 0, 10 tiles tall and y 8, it moves down 8 - 0 - 10 + 3 = 1, leaving y two
			// rows from the bottom edge.
			MapScene.moveDown(y - viewY - MapScene.viewTilesH + 2 + 1);
		}

		if (x < viewX + 2 && viewX > 0) {
			MapScene.moveLeft(viewX + 2 - x);
		} else if (x >= viewX + MapScene.viewTilesW - 2 &&
				viewX < MapScene.mapWidth - MapScene.viewTilesW) {
			MapScene.moveRight(x - viewX - MapScene.viewTilesW + 2 + 1);
		}

		cursorX = x;
		// Pixel positions are computed after scrolling, relative to the new view origin.
		int pixelX = (x - MapScene.getViewX()) * tileSize;
		instance.setX(pixelX - offsetX);
		cursorY = y;
		int pixelY = (y - MapScene.getViewY()) * tileSize;
		instance.setY(pixelY - offsetY);
		positionElement.setX(pixelX);
		positionElement.setY(pixelY);
		if (select && BattleLogic.instance.active) {
			int index;
			if (selectedUnit != null) {
				if (!selectedUnit.hasActed()) {
					selectedUnit.halt();
				}

				selectedUnit = null;
				StatusBarElement.setTarget(null);
			}

			for (index = 0; index < BattleRole.count; ++index) {
				if (BattleRole.roles[index].tileY == cursorX &&
						BattleRole.roles[index].tileX == cursorY) {
					selectedUnit = BattleRole.roles[index];
					// A unit with elementId 1 that has not acted starts moving and the cursor
					// animation stops.
					if (selectedUnit.roleData.elementId == 1 && !selectedUnit
							.hasActed()) {
						selectedUnit.beginMove();
						instance.stop();
					}

					StatusBarElement.setTarget(selectedUnit.roleData);
					break;
				}
			}

		}
	}

	public static int getCursorX() {
		return cursorX;
	}

	public static int getCursorY() {
		return cursorY;
	}

	public final void rewind() {
		setFrameSequence(tileOffsets);
		setFrameIndex(1);
		super.rewind();
	}

	public final void stop() {
		super.stop();
		setFrameIndex(2);
	}

	/**
	 * Restarts the animation if a selection had stopped it.
	 */
	private void refreshIfVisible() {
		if (this.isStopped()) {
			rewind();
		}

	}

	public final int handleEvent(int i, Object[] params) {
		switch (i) {
		case 1:
			instance = this;
			tileSize = MapScene.tileSize;
			// Centers the sprite horizontally over a tile and aligns its bottom; a 24 by 20 sprite
			// on 16-pixel tiles gives offsets 4 and 3.
			offsetX = getDrawnWidth() - tileSize >> 1;
			offsetY = getDrawnHeight() - tileSize - 1;
			rewind();
			if (positionElement == null) {
				positionElement = (PositionElement) getOwner()
						.findByName("位置元素");
			}

			return 0;
		case 2:
			instance = null;
			if (selectedUnit != null) {
				selectedUnit.handleEvent(i, params);
				selectedUnit = null;
			}

			if (positionElement != null) {
				positionElement.handleEvent(i, params);
				positionElement = null;
			}
			break;
		case 5:
			// Keys move the cursor only while the battle is active and it is the player's turn;
			// edge checks keep it on the map.
			if (BattleLogic.instance.active && TurnElement.instance.isMyTurn()) {
				int gameAction = ((int[]) params[0])[1];
				switch (gameAction) {
				case Canvas.UP:
					if (cursorY == 0) {
						break;
					}

					refreshIfVisible();
					moveCursorTo(cursorX, cursorY - 1, true);
					return 3;
				case Canvas.LEFT:
					if (cursorX == 0) {
						break;
					}

					refreshIfVisible();
					moveCursorTo(cursorX - 1, cursorY, true);
					return 3;
				case 3:
				case 4:
				default:
					break;
				case Canvas.RIGHT:
					if (cursorX == MapScene.mapWidth - 1) {
						break;
					}

					refreshIfVisible();
					moveCursorTo(cursorX + 1, cursorY, true);
					return 3;
				case Canvas.DOWN:
					if (cursorY == MapScene.mapHeight - 1) {
						break;
					}

					refreshIfVisible();
					moveCursorTo(cursorX, cursorY + 1, true);
					return 3;
				}
			}
		}

		return super.handleEvent(i, params);
	}
}
