/*
 * Shows a unit's info panel: portrait, class and level at the top, and a grid of six label cells
 * paired with value cells. The grid pages between a stats view and an entries view listing the
 * unit's buffs and skills. showUnit loads the unit and fills everything. refreshLeftLabels and
 * refreshRightLabels fill cell texts from scrollRow, and updateCursor places the highlight and
 * sets the scrolling description. All state is static and shared with the last constructed
 * instance, and statusLabel's text beginning with "<<" is what marks the entries view. After
 * setUpgradeSource, the panel lists changed stats with their gains instead, and a confirm key
 * closes it and advances the turn.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CharacterInfoElement extends DialogBackground {
	private static RichTextElement statusLabel;
	private static ScrollTextElement statusBar;
	/**
	 * Six labels laid out as three rows of two columns; even indices sit in the left column and
	 * odd ones in the right.
	 */
	private static RichTextElement[] leftItems;
	/**
	 * Eight value texts: 0 and 1 are the centered class and level lines, and rightItems[i + 2]
	 * sits on the same row as leftItems[i].
	 */
	private static RichTextElement[] rightItems;
	private static ImageElement portraitView;
	/**
	 * Cursor highlight image, loaded in readFrom and positioned by updateCursor.
	 */
	private static ImageElement imageView;
	public static CharacterInfoElement instance;
	private static RoleTemplate unit;
	/**
	 * Visible row of the cursor, 0 to 2; cursorCol is the column, 0 or 1.
	 */
	private static int cursorRow = 0;
	/**
	 * In the stats view the first visible stat index is scrollRow * 2; in the entries view it
	 * counts entries scrolled past.
	 */
	private static int scrollRow;
	private static byte[] entryKeys;
	private static int cursorCol = 0;

	public final String typeName() {
		return "人物信息显示元素";
	}

	/**
	 * Every construction overwrites the static fields and instance, so the static methods drive
	 * only the most recently built panel.
	 */
	public CharacterInfoElement() {
		menuPanel = new ArrowGroupElement();
		menuPanel.setMode(2);
		menuPanel.setVisible(true);
		rightItems = new RichTextElement[8];
		leftItems = new RichTextElement[6];
		statusLabel = new RichTextElement();
		portraitView = new ImageElement();
		imageView = new ImageElement();
		instance = this;
		int i;
		for (i = 0; i < leftItems.length; ++i) {
			leftItems[i] = new RichTextElement();
			leftItems[i].setVisible(true);
			leftItems[i].setOutlineColor(Palette.BLACK);
			leftItems[i].setColor(Palette.WHITE);
		}

		for (i = 0; i < rightItems.length; ++i) {
			rightItems[i] = new RichTextElement();
			rightItems[i].setVisible(true);
		}

		statusLabel.setOutlineColor(Palette.BLACK);
		statusLabel.setColor(Palette.WHITE);
		statusLabel.setText("状态  >>");
		statusBar = new ScrollTextElement();
		statusBar.setHeight(OptionMenu.itemHeight);
	}

	/**
	 * Needs a constructed panel and a non-null u, since the icon, buffs and skills are read
	 * unconditionally; scroll and cursor are reset, and the view always starts as stats or
	 * upgrade, never entries.
	 */
	public static void showUnit(RoleTemplate u) {
		int i;
		int n;

		unit = u;
		portraitView.setImage(unit.loadIcon());
		instance.setVisible(true);
		scrollRow = 0;
		cursorRow = 0;
		cursorCol = 0;

		// A source set through setUpgradeSource switches this display to the upgrade view.
		if (upgradeSource == null) {
			statusLabel.setText("状态  >>");
			menuPanel.setVisible(true);
		} else {
			statusLabel.setText("升级信息");
			statusBar.setVisible(false);
			menuPanel.setVisible(false);
		}

		if (unit != null) {
			rightItems[0].setText(StringTableElement.getClassNames()[unit.type]);
			if (upgradeSource == null) {
				rightItems[1].setText("L" + unit.level + " Exp" + unit.reserved);
			} else {
				rightItems[1].setText("L" + unit.level);
			}
		}

		// These run before entryKeys is rebuilt; that works because the label text set above never
		// starts with "<<", so none of them reads entryKeys on this path.
		refreshLeftLabels();
		refreshRightLabels();
		updateCursor();
		i = 0;
		n = 0;

		ItemTemplate[] buffs = unit.buffs;
		// Two passes: count non-null slots to size the array, then fill it; for example buffs {A,
		// null, B} and skills {null, S} give entryKeys {0, 2, -2}, buffs first.
		for (i = 0; i < buffs.length; ++i) {
			if (buffs[i] != null) {
				++n;
			}
		}

		Effect[] skills = unit.skills;
		for (i = 0; i < skills.length; ++i) {
			if (skills[i] != null) {
				++n;
			}
		}

		// Non-negative keys index buffs; a negative key k stands for skill -k - 1.
		entryKeys = new byte[n];
		i = 0;

		for (n = 0; n < buffs.length; ++n) {
			if (buffs[n] != null) {
				// Each key fits a byte only while the array it indexes has at most 128 slots.
				entryKeys[i++] = (byte) n;
			}
		}

		for (n = 0; n < skills.length; ++n) {
			if (skills[n] != null) {
				entryKeys[i++] = (byte) (-n - 1);
			}
		}

		for (n = 0; n < rightItems.length; ++n) {
			if (n < 2) {
				rightItems[n].setAlignment(Graphics.TOP | Graphics.HCENTER);
				rightItems[n].setColor(upgradeSource == null ? GameData.shadowColor : GameData.highlightColor);
			} else {
				rightItems[n].setColor(upgradeSource == null ? GameData.borderColor : GameData.highlightColor);
			}

			rightItems[n].setOutlineColor(Palette.BLACK);
		}

	}

	/**
	 * Fills left-column texts for the current view and scroll position; the caller must keep
	 * entryKeys and scrollRow consistent.
	 */
	private static void refreshLeftLabels() {
		int i;
		int row;
		if (unit != null) {
			int i2;
			if (upgradeSource == null) {
				if (statusLabel.getText().startsWith("<<")) {
					for (i = 0; i < leftItems.length; ++i) {
						leftItems[i].setText("");
					}

					// leftItems.length >> 1 is 3 visible entry rows; the entry on visible row r is
					// named in cell 2r + 1, the right column, leaving room for icons drawn on the
					// left.
					for (i = scrollRow; i < scrollRow + (leftItems.length >> 1); ++i) {
						if (i < entryKeys.length) {
							byte b;
							if ((b = entryKeys[i]) < 0) {
								leftItems[((i - scrollRow) << 1) + 1].setText(unit.skills[-b - 1].getName());
							} else {
								leftItems[((i - scrollRow) << 1) + 1].setText(unit.buffs[b].getTypeName());
							}
						}
					}
				} else {
					// i stays the base stat index while i2 walks six stats; with scrollRow 1,
					// stats 2 to 7 fill cells 0 to 5, and stat 0 shows one of two attack labels
					// depending on whether attackBonus is zero.
					for (i2 = i = scrollRow << 1; i2 < i + leftItems.length; ++i2) {
						if (i2 == 0) {
							if (unit.attackBonus == 0) {
								leftItems[0].setText("物攻");
							} else {
								leftItems[0].setText("魔攻");
							}
						} else {
							leftItems[i2 - i].setText(StringTableElement.getStatNames()[i2]);
						}

					}

				}
			} else {
				i2 = 0;

				for (row = 0; row < leftItems.length; ++row) {
					leftItems[row].setText("");
				}

				// Upgrade view: labels for stats 0 to 7 that getStatLabel does not return null for
				// are packed in order into at most six cells.
				for (row = 0; row < 8; ++row) {
					String string;
					if ((string = Balance.getStatLabel(row, upgradeSource, unit)) != null && i2 < 6) {
						leftItems[i2++].setText(string);
					}
				}

			}
		}
	}

	/**
	 * Fills value cells to match refreshLeftLabels; rows 0 and 1 are left untouched.
	 */
	private static void refreshRightLabels() {
		int i;

		int slot;
		if (unit != null) {
			int i2;
			if (upgradeSource == null) {
				if (statusLabel.getText().startsWith("<<")) {
					for (i = 2; i < rightItems.length; ++i) {
						rightItems[i].setText("");
					}

					for (i = scrollRow; i < scrollRow + (leftItems.length >> 1); ++i) {
						if (i < entryKeys.length) {
							byte b;
							if ((b = entryKeys[i]) < 0) {
								Effect effect = unit.skills[-b - 1];
								// Index 2r + 3 is the value paired with the name cell 2r + 1,
								// showing count/maxCount.
								rightItems[((i - scrollRow) << 1) + 3]
										.setText(String.valueOf(effect.count) +
												"/" +
												effect.maxCount);
							} else {
								ItemTemplate item = unit.buffs[b];
								rightItems[((i - scrollRow) << 1) + 3]
										.setText(String.valueOf(item.count) +
												"/" +
												item.maxCount);
							}
						}
					}
				} else {
					for (i2 = i = scrollRow << 1; i2 < i + leftItems.length; ++i2) {
						String string;
						// A stat that has an element name shows that name; otherwise its numeric
						// value.
						if ((string = unit.getElementName(i2)) == null) {
							rightItems[i2 - i + 2].setText(String.valueOf(unit
									.getStat(i2)));
						} else {
							rightItems[i2 - i + 2].setText(string);
						}
					}

				}
			} else {
				slot = 2;

				for (i2 = 2; i2 < rightItems.length; ++i2) {
					rightItems[i2].setText("");
				}

				// Only positive gains from compareStat are written, as "+n", packed into slots 2
				// to 7.
				for (i2 = 0; i2 < 8; ++i2) {
					if ((i = Balance.compareStat(i2, upgradeSource, unit)) > 0 &&
							slot < 8) {
						rightItems[slot++]
								.setText("+" + String.valueOf(i));
					}
				}

			}
		}
	}

	/**
	 * Both setters re-run layout so every child follows the panel when it moves.
	 */
	public final void setX(int x) {
		super.setX(x);
		layout(x, getY());
	}

	public final void setY(int y) {
		super.setY(y);
		layout(getX(), y);
	}

	/**
	 * vh splits the height minus 10 into six rows and vw splits the width minus 4 into quarters;
	 * for 176 by 130 that gives vh 20 and vw 43, and leftItems[3] lands at y + 10 + 4 * 20.
	 */
	private void layout(int x, int y) {
		int vh = (getDrawnHeight() - 10) / 6;
		int vw = (getDrawnWidth() - 4) / 4;
		statusLabel.setX(x + 6 + (vw << 1));
		statusLabel.setY(y + 6);
		int col0 = x + 5;
		int col0r = col0 + 5 + vw;
		int col1 = x + (vw << 1);
		int col1r = x + 8 + vw * 3;

		for (int i = 0; i < leftItems.length; ++i) {
			if ((i & 1) == 0) {
				leftItems[i].setX(col0);
				rightItems[i + 2].setX(col0r);
			} else {
				leftItems[i].setX(col1);
				rightItems[i + 2].setX(col1r);
			}

			leftItems[i].setY(y + 10 + ((i >> 1) + 3) * vh);
			rightItems[i + 2].setY(leftItems[i].getY());
		}

		// Class and level lines are centered in the area to the right of the portrait column.
		rightItems[0].setX(x + leftWidth + (getDrawnWidth() - leftWidth >> 1));
		rightItems[1].setX(rightItems[0].getX());
		rightItems[0].setY(y + 6 + vh);
		rightItems[1].setY(y + 6 + (vh << 1));
		portraitView.setX(x + 5);
		portraitView.setY(y + 7);
		// updateCursor reads the unit's data, so it is skipped until showUnit has run.
		if (unit != null) {
			updateCursor();
		}

	}

	/**
	 * Undoes the leftward nudge applied when entering the entries view, restoring the stats view
	 * positions.
	 */
	private static void clearSelection() {

		for (int i = 0; i < leftItems.length; ++i) {
			leftItems[i].nudgeRight(33);
			rightItems[i + 2].nudgeRight(20);
		}

	}

	/**
	 * Shows the arrow group when scrolled, then places the highlight and description for the cell
	 * at cursorRow and cursorCol.
	 */
	private static void updateCursor() {
		if (scrollRow > 0) {
			menuPanel.show();
		} else {
			menuPanel.hide();
		}

		if (statusLabel.getText().startsWith("<<")) {
			if (scrollRow > 0) {
				menuPanel.deactivate();
			} else if (entryKeys.length > 3) {
				menuPanel.activate();
			}

			// The highlight sits 28 pixels right of the cell, beside the icon area; cursorCol is
			// reset to 0 on entering this view.
			imageView.setX(leftItems[cursorCol].getX() + 28);
			statusBar.refresh();
			byte b;
			if (entryKeys.length == 0) {
				ScrollTextElement.setText("");
			} else if ((b = entryKeys[scrollRow + cursorRow]) < 0) {
				ScrollTextElement.setText(unit.skills[-b - 1].getDescription());
			} else {
				ScrollTextElement.setText(unit.buffs[b].describe());
			}
		} else {
			// Arrows stay active while more stats remain below the six shown.
			if (scrollRow << 1 < StringTableElement.getStatNames().length -
					leftItems.length) {
				menuPanel.activate();
			} else {
				menuPanel.deactivate();
			}

			imageView.setX(leftItems[cursorCol].getX() - 5);
			statusBar.refresh();
			// Since + binds tighter than <<, the index is (cursorRow + scrollRow) * 2 + cursorCol;
			// row 1, scroll 1, column 1 gives 5.
			ScrollTextElement.setText(StringTableElement
					.getStatTips()[(cursorRow + scrollRow << 1) + cursorCol]);
		}

		imageView.setY(leftItems[cursorRow << 1].getY() + 8);
	}

	/**
	 * Hiding releases the portrait, forgets unit and upgradeSource, and undoes the entries-view
	 * nudge, so the next showUnit starts from stats view positions.
	 */
	public final void setVisible(boolean visible) {
		super.setVisible(visible);
		if (!visible) {
			if (portraitView != null) {
				portraitView.handleEvent(2, null);
			}

			unit = null;
			if (statusLabel.getText().startsWith("<<")) {
				clearSelection();
			}

			upgradeSource = null;
		}

		statusBar.setVisible(visible);
	}

	/**
	 * Code 1 positions and prepares children, 2 releases them and clears the statics, 3 paints, 4
	 * goes to the status bar while visible, and 5 handles keys; key branches return 3 when they
	 * act.
	 */
	public final int handleEvent(int i, Object[] params) {
		int index;
		int quitKey;
		switch (i) {
		case 1:
			super.handleEvent(1, null);
			if (AnyKeyJumpElement.lowRange) {
				setX(0);
				setY(0);
			} else {
				// Centers the panel; for a 240-wide screen and 176-wide panel, x is 120 - 88 = 32.
				setX((GameEngine.getScreenWidth() >> 1) - (getDrawnWidth() >> 1));
				setY((GameEngine.getScreenHeight() >> 1) - (getDrawnHeight() >> 1));
			}

			scrollRow = 0;
			statusBar.handleEvent(1, null);
			statusBar.setFillColor(new Color(4741264));
			ScrollTextElement.setTextColor(Palette.WHITE);
			statusBar.setVisible(false);
			setLayer(3);
			menuPanel.handleEvent(1, null);
			menuPanel.layoutAt(this);
			menuPanel.hide();
			return 0;
		case 2:
			unit = null;

			for (quitKey = 0; quitKey < leftItems.length; ++quitKey) {
				leftItems[quitKey].handleEvent(2, null);
				leftItems[quitKey] = null;
			}

			leftItems = null;

			for (quitKey = 0; quitKey < rightItems.length; ++quitKey) {
				rightItems[quitKey].handleEvent(2, null);
				rightItems[quitKey] = null;
			}

			if (imageView != null) {
				imageView.handleEvent(2, null);
				imageView = null;
			}

			entryKeys = null;
			rightItems = null;
			if (portraitView != null) {
				portraitView.handleEvent(2, null);
			}

			portraitView = null;
			instance = null;
			statusLabel.handleEvent(2, null);
			statusLabel = null;
			if (statusBar != null) {
				statusBar.handleEvent(2, null);
				statusBar = null;
			}

			if (menuPanel != null) {
				menuPanel.handleEvent(2, null);
				menuPanel = null;
			}
			break;
		case 3:
			if (isVisible()) {
				// Painting makes this the active screen, which the key branch requires before it
				// reacts.
				GameEngine.setActiveScreen(this);
				Graphics g = (Graphics) params[1];
				super.handleEvent(i, params);
				int portraitW = portraitView.getDrawnWidth();
				int portraitH = portraitView.getDrawnHeight();
				// The portrait region is clamped to at most 56 by 64.
				if (portraitW > 56) {
					portraitW = 56;
				}

				if (portraitH > 64) {
					portraitH = 64;
				}

				int x = getX();
				quitKey = getY();
				g.setColor(16310480);
				if (AnyKeyJumpElement.highRange) {
					index = 72;
				} else {
					index = 66;
				}

				// The top band, 72 or 66 tall depending on highRange, is filled in two colors
				// split at leftWidth.
				g.fillRect(x, quitKey + 5, leftWidth, index);
				g.setColor(15259872);
				g.fillRect(x + leftWidth, quitKey + 5, getDrawnWidth() - leftWidth, index);
				g.setColor(0);
				g.drawLine(x, quitKey + 5 + index, x + getDrawnWidth(), quitKey + 5 + index);
				g.setColor(14729384);
				g.drawLine(x + leftWidth, quitKey + 5, x + leftWidth, quitKey + 5 + index);
				if (upgradeSource == null) {
					g.setColor(4741264);
					// Bar width: from the left column it stops 20 short of the right column; when
					// the distance is small (cursor in the right column), it runs to 20 short of
					// the panel's right edge.
					if ((index = leftItems[1].getX() -
							imageView.getX()) < (getDrawnWidth() >> 1) - 10) {
						index = getX() + getDrawnWidth() - imageView.getX() - 20;
					} else {
						index -= 20;
					}

					g.fillRect(imageView.getX() + 12,
							imageView.getY() + 2,
							index,
							(OptionMenu.itemHeight >> 1) - 2);
				}

				portraitView.setRegion(0, portraitW, portraitH);
				portraitView.handleEvent(i, params);
				statusLabel.handleEvent(i, params);

				for (x = 0; x < leftItems.length; ++x) {
					leftItems[x].handleEvent(i, params);
				}

				for (x = 0; x < rightItems.length; ++x) {
					rightItems[x].handleEvent(i, params);
				}

				if (unit == null) {
					return 0;
				}

				// Entries view: icons for buffs from slot scrollRow onward, then skills while
				// fewer than three rows are used, drawn 35 pixels right of each row's left cell.
				if (statusLabel.getText().startsWith("<<")) {
					ItemTemplate[] buffs = unit.buffs;

					int slot;
					for (quitKey = 0, slot = scrollRow; slot < buffs.length; ++slot) {
						if (buffs[slot] != null) {
							WeaponElement.show(buffs[slot],
									leftItems[quitKey << 1].getX() + 35,
									leftItems[quitKey << 1].getY(),
									false,
									false,
									params);
							++quitKey;
						}
					}

					Effect[] skills = unit.skills;

					for (slot = 0; slot < skills.length; ++slot) {
						if (skills[slot] != null && quitKey < 3) {
							ItemElement.applyItem(params,
									skills[slot],
									leftItems[quitKey << 1].getX() + 35,
									leftItems[quitKey << 1].getY());
							++quitKey;
						}
					}
				}

				if (upgradeSource == null) {
					imageView.handleEvent(i, params);
					statusBar.handleEvent(i, params);
				}

				drawEdges(g, 9486536, 6322336);
				menuPanel.handleEvent(i, params);
				return 0;
			}
			return 0;
		case 4:
			if (statusBar.isVisible()) {
				return statusBar.handleEvent(i, params);
			}
			break;
		case 5:
			if (GameEngine.getActiveScreen() == this) {
				// params[0] holds the raw key code at 0 and the game action at 1.
				index = ((int[]) params[0])[0];
				quitKey = ((int[]) params[0])[1];
				// Upgrade view: fire or either soft key closes the panel, ends the selected unit's
				// turn (or updates the turn), then checks whether all have acted on the player's
				// turn, otherwise resets the scheduler.
				if (upgradeSource != null) {
					if ((quitKey == Canvas.FIRE ||
							index == DeviceModel.getLeftKeyCode() ||
							index == DeviceModel.getRightKeyCode()) && isVisible()) {
						BattleLogic.instance.closeCharacterInfo();
						if (CursorElement2.getSelectedUnit() != null) {
							CursorElement2.getSelectedUnit().endTurn();
						} else {
							BattleLogic.instance.updateTurn();
						}

						if (TurnElement.instance.isMyTurn()) {
							BattleLogic.instance.checkAllActed();
						} else {
							TurnScheduler.instance.reset();
						}

						return 3;
					}
				} else {
					switch (quitKey) {
					case Canvas.UP:
						if (cursorRow > 0) {
							--cursorRow;
							updateCursor();
							return 3;
						}

						// At the top row, scrolling back refills both label sets before moving the
						// highlight.
						if (scrollRow > 0) {
							--scrollRow;
							refreshLeftLabels();
							refreshRightLabels();
							updateCursor();
							return 3;
						}
						break;
					case Canvas.LEFT:
						// Leaving the entries view resets scroll and cursor and undoes the nudge.
						if (statusLabel.getText().startsWith("<<")) {
							statusLabel.setText("状态  >>");
							scrollRow = 0;
							cursorCol = 0;
							cursorRow = 0;
							refreshLeftLabels();
							refreshRightLabels();
							clearSelection();
							updateCursor();
							return 3;
						}

						if (cursorCol > 0) {
							--cursorCol;
							updateCursor();
							return 3;
						}
						break;
					case Canvas.RIGHT:
						if (!statusLabel.getText().startsWith("<<")) {
							if (cursorCol < 1) {
								++cursorCol;
								updateCursor();
								return 3;
							}

							// From the right column, RIGHT switches to the entries view and nudges
							// cells left by 33 and 20, which clearSelection later reverses.
							statusLabel.setText("<<  配备");
							scrollRow = 0;
							cursorCol = 0;
							cursorRow = 0;
							refreshLeftLabels();
							refreshRightLabels();

							for (index = 0; index < leftItems.length; ++index) {
								leftItems[index].nudgeLeft(33);
								rightItems[index + 2].nudgeLeft(20);
							}

							updateCursor();
							if (entryKeys.length > 3) {
								menuPanel.activate();
							} else {
								menuPanel.deactivate();
							}

							menuPanel.hide();
							return 3;
						}
						break;
					case Canvas.DOWN:
						if (statusLabel.getText().startsWith("<<")) {
							// The cursor moves down only while another entry exists below;
							// scrolling happens only from scrollRow 0, so the entries view scrolls
							// by at most one row.
							if (cursorRow < 2) {
								if (cursorRow + scrollRow +
										1 < entryKeys.length) {
									++cursorRow;
									updateCursor();
									return 3;
								}
							} else if (scrollRow == 0 &&
									cursorRow + scrollRow +
											1 < entryKeys.length) {
								++scrollRow;
								refreshLeftLabels();
								refreshRightLabels();
								updateCursor();
								return 3;
							}
						} else if (cursorRow < 2) {
							++cursorRow;
							updateCursor();
							return 3;
						} else if (scrollRow << 1 < StringTableElement
								.getStatNames().length -
								leftItems.length) {
							++scrollRow;
							refreshLeftLabels();
							refreshRightLabels();
							updateCursor();
							return 3;
						}
						break;
					case Canvas.FIRE:
						if (isVisible()) {
							BattleLogic.instance.closeCharacterInfo();
							return 3;
						}
						break;
					}

					// Either soft key closes the panel when no branch above consumed the key.
					if ((index == DeviceModel.getLeftKeyCode() ||
							index == DeviceModel.getRightKeyCode()) && isVisible()) {
						BattleLogic.instance.closeCharacterInfo();
						return 3;
					}
				}
			}
			return 0;
		}

		return super.handleEvent(i, params);
	}

	/**
	 * Re-applies the position just read so children are laid out, then reads the cursor highlight
	 * image.
	 */
	public final void readFrom(DataInputStream dis) throws IOException {
		super.readFrom(dis);
		setX(getX());
		setY(getY());
		Image image = BaseElement.readImage(dis);
		imageView.setImage(image);
	}

	/**
	 * The stored source switches the next showUnit to the upgrade view; setVisible(false) clears
	 * it.
	 */
	public static void setUpgradeSource(RoleTemplate template) {
		upgradeSource = new RoleTemplate(template);
	}

	/**
	 * Width of the portrait column; painting and the centering of the top lines split the panel
	 * here.
	 */
	private int leftWidth = 64;
	private static RoleTemplate upgradeSource;
	private static ArrowGroupElement menuPanel;
}
