/*
 * Interprets a story script held as a String array, one command at a time, using three picture
 * elements and a text block kept in static fields. execute parses the hex command code at
 * commandIndex and applies it to the pictures, dialog, option menu, battle roles or map. It
 * returns how many array entries it consumed, or -1 after loading a stage. Commands that set
 * playing hand work to event 4, which steps a role tile by tile until stepsLeft runs out. The
 * constructor fills the statics that execute uses, and event 2 clears them.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CutsceneElement extends BaseElement {
	private static ImageElement pictureA;
	private static ImageElement pictureB;
	private static ImageElement pictureC;
	private static RichTextElement textBlock;
	/**
	 * True while a command's effect is still running; every execute call first resets it to false
	 * before the command decides.
	 */
	private static boolean playing = false;
	private static CutsceneElement instance;
	/**
	 * Holds the last command code so event 4 knows which move to continue.
	 */
	private static int commandType;
	/**
	 * entityIndex and stepsLeft hold the role index and the remaining tile steps for move commands
	 * 11 to 14.
	 */
	private static int entityIndex;
	private static int stepsLeft;

	/**
	 * Registers itself as instance and builds the shared elements. The left picture is bottom-left
	 * anchored and mirrored, and the right one is bottom-right anchored; both start hidden.
	 */
	public CutsceneElement() {
		instance = this;

		pictureA = new ImageElement();
		pictureB = new ImageElement();
		pictureC = new ImageElement();
		textBlock = new RichTextElement();

		pictureA.setAlignment(Graphics.BOTTOM | Graphics.LEFT);
		pictureB.setAlignment(Graphics.BOTTOM | Graphics.RIGHT);

		pictureA.setVisible(false);
		pictureB.setVisible(false);

		pictureA.setFlipX(true);
		textBlock.setOutlineColor(Palette.BLACK);
		textBlock.setColor(Palette.RED);
		textBlock.setAlignment(Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * Reads nothing, so this element stores no data in the stream.
	 */
	public final void readFrom(DataInputStream input) {
	}

	public final String typeName() {
		return "情节动画元素";
	}

	public static boolean isPlaying() {
		return playing;
	}

	/**
	 * Runs no command itself: it shows StoryDialog, gives it the script and makes it both the
	 * input and active screen.
	 */
	public static void start(String[] commands) {
		StoryDialog.instance.setVisible(true);
		StoryDialog.instance.setScript(commands);
		GameEngine.setInputScreen(StoryDialog.instance);
		GameEngine.setActiveScreen(StoryDialog.instance);

		playing = false;
	}

	/**
	 * Example: the entries "12", "bg", "10", "20" start with code 0x12 = 18, which reads a name
	 * and two numbers, so the call returns 4.
	 */
	public static int execute(String[] commands, int commandIndex) {
		int argumentIndex = commandIndex;
		// Only the code is hex; numeric arguments further on are parsed as decimal.
		commandType = Integer.parseInt(commands[argumentIndex++], 16);
		playing = false;

		switch (commandType) {
			case 0: {
				// Returns -1 instead of an entry count once a stage is loaded.
				GameEngine.loadStage(commands[argumentIndex]);
				return -1;
			}

			case 19: {
				pictureC.setVisible(true);
				break;
			}

			case 18: {
				String imageName = commands[argumentIndex++];
				int offsetX = Integer.parseInt(commands[argumentIndex++]);
				int offsetY = Integer.parseInt(commands[argumentIndex++]);
				try {
					// Image paths are resources named "/" plus the given name; if loading fails,
					// picture C is hidden instead of shown.
					pictureC.setImage(Image.createImage((new StringBuffer("/")).append(imageName).toString()));
					pictureC.setX(offsetX);
					pictureC.setY(offsetY);
					pictureC.setVisible(true);
				} catch (IOException ex) {
					ex.printStackTrace();
					pictureC.setVisible(false);
				}
				break;
			}

			case 20: {
				pictureC.setVisible(false);
				break;
			}

			case 21: {
				// Commands 21, 3 and 4 send event 2 to the picture before hiding it, while 20, 7
				// and 8 only hide it.
				pictureC.handleEvent(2, null);
				pictureC.setVisible(false);
				break;
			}

			case 1: {  // EVENT_SHOW_PIC_LEFT
				String imageName = commands[argumentIndex++];
				try {
					// For the side pictures a failed load still shows the element, keeping
					// whatever image it had.
					pictureA.setImage(Image.createImage((new StringBuffer("/")).append(imageName).toString()));
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				pictureA.setVisible(true);
				break;
			}

			case 5: {  // EVENT_SHOW_PIC_LEFT_ONLY
				pictureA.setVisible(true);
				break;
			}

			case 7: {   // EVENT_HIDE_PIC_LEFT
				pictureA.setVisible(false);
				break;
			}

			case 3: {   // EVENT_CLOSE_PIC_LEFT
				pictureA.handleEvent(2, null);
				pictureA.setVisible(false);
				break;
			}

			case 2: {   // EVENT_SHOW_PIC_RIGHT
				String imageName = commands[argumentIndex++];
				try {
					pictureB.setImage(Image.createImage((new StringBuffer("/")).append(imageName).toString()));
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				pictureB.setVisible(true);
				break;
			}

			case 6: {   // EVENT_SHOW_PIC_RIGHT_ONLY
				pictureB.setVisible(true);
				break;
			}

			case 8: {   // EVENT_HIDE_PIC_RIGHT
				pictureB.setVisible(false);
				break;
			}

			case 4: {   // EVENT_CLOSE_PIC_RIGHT
				pictureB.handleEvent(2, null);
				pictureB.setVisible(false);
				break;
			}

			case 16: {   // EVENT_MOVE_CURSOR
				int moveRow = Integer.parseInt(commands[argumentIndex++]);
				int moveCol = Integer.parseInt(commands[argumentIndex++]);
				CursorElement2.moveCursorTo(moveRow, moveCol, false);
				break;
			}

			case 9: {   // EVENT_INIT_BATTLE
				int teamIndex = Integer.parseInt(commands[argumentIndex++]);
				// Each row of STAT_TABLE[teamIndex] holds a template index, a tile Y and a tile X.
				// Each selectRole call appends a role, so the one just added is read back at
				// roles[count - 1].
				for (int unitTemplateIndex = 0; unitTemplateIndex < RoleTemplate.STAT_TABLE[teamIndex].length; unitTemplateIndex++) {
					BattleRole.selectRole(RoleTemplate.TEMPLATES[RoleTemplate.STAT_TABLE[teamIndex][unitTemplateIndex][0]]);
					BattleRole unit = BattleRole.roles[BattleRole.count - 1];
					unit.setTileY(RoleTemplate.STAT_TABLE[teamIndex][unitTemplateIndex][1]);
					unit.setTileX(RoleTemplate.STAT_TABLE[teamIndex][unitTemplateIndex][2]);
				}

				// Removing and re-adding puts the dialog and then this element at the end of the
				// owner's list, after the roles just added.
				ElementList group = instance.getOwner();
				StoryDialog dialogElement = (StoryDialog) group.findByName("情节对话框元素");
				group.remove(dialogElement);
				group.add(dialogElement);
				group.remove(instance);
				group.add(instance);
				break;
			}

			case 17: {   // EVENT_BEGIN_BATTLE
				StoryDialog.instance.setVisible(false);
				pictureC.setVisible(false);
				pictureA.setVisible(false);
				pictureB.setVisible(false);
				BattleLogic.instance.beginBattle();

				playing = true;
				break;
			}

			case 13: {   // EVENT_MOVE_UNIT_UP
				entityIndex = Integer.parseInt(commands[argumentIndex++]);
				stepsLeft = Integer.parseInt(commands[argumentIndex++]);
				// Starts the first tile of motion and sets playing; event 4 commits each tile and
				// starts the next until stepsLeft is used up. For example, "d", "2", "3" moves
				// role 2 up three times.
				BattleRole.roles[entityIndex].moveUp();
				playing = true;
				break;
			}

			case 14: {   // EVENT_MOVE_UNIT_DOWN
				entityIndex = Integer.parseInt(commands[argumentIndex++]);
				stepsLeft = Integer.parseInt(commands[argumentIndex++]);
				BattleRole.roles[entityIndex].moveDown();
				playing = true;
				break;
			}

			case 11: {   // EVENT_MOVE_UNIT_LEFT
				entityIndex = Integer.parseInt(commands[argumentIndex++]);
				stepsLeft = Integer.parseInt(commands[argumentIndex++]);
				BattleRole.roles[entityIndex].moveLeft();
				playing = true;
				break;
			}

			case 12: {   // EVENT_MOVE_UNIT_RIGHT
				entityIndex = Integer.parseInt(commands[argumentIndex++]);
				stepsLeft = Integer.parseInt(commands[argumentIndex++]);
				BattleRole.roles[entityIndex].moveRight();
				playing = true;
				break;
			}

			case 15: {   // EVENT_REMOVE_UNIT
				int removeId = Integer.parseInt(commands[argumentIndex++]);
				// Removes the role from the owner list only; BattleRole.roles is not changed.
				instance.getOwner().remove(BattleRole.roles[removeId]);
				break;
			}

			case 10: {   // EVENT_SET_UNIT_POS
				int positionId = Integer.parseInt(commands[argumentIndex++]);
				int posRow = Integer.parseInt(commands[argumentIndex++]);
				int posCol = Integer.parseInt(commands[argumentIndex++]);
				BattleRole.roles[positionId].setTileY(posRow);
				BattleRole.roles[positionId].setTileX(posCol);
				// The map is centred in both branches, and the cursor is moved too when a
				// CursorElement2 exists.
				if (CursorElement2.instance != null) {
					MapScene.centerOn(posRow, posCol);
					CursorElement2.moveCursorTo(posRow, posCol, false);
				} else {
					MapScene.centerOn(posRow, posCol);
				}
				break;
			}

			case 25: {
				int cityId = Integer.parseInt(commands[argumentIndex++]);
				CityElement cityElement = (CityElement) instance.getOwner().findByName("城市元素");
				textBlock.setText(CityElement.getNames()[cityId]);
				textBlock.setText(CityElement.getIndexTable()[cityId]);
				textBlock.setOutlineColor(CityElement.getValueTable()[cityId]);
				// The city element is placed 2 pixels above the text's Y, bottom-centred, and both
				// are then shown.
				cityElement.setX(textBlock.getX());
				cityElement.setY(textBlock.getY() - 2);
				cityElement.setAlignment(Graphics.BOTTOM | Graphics.HCENTER);
				textBlock.setVisible(true);
				cityElement.setVisible(true);
				break;
			}

			case 26: {
				CityElement cityElement = (CityElement) instance.getOwner().findByName("城市元素");
				cityElement.setVisible(false);
				textBlock.setVisible(false);
				break;
			}

			case 22: {
				// Commands 22, 23, 24 and 29 first clear the scene and release input, then 23, 24
				// and 29 report an acquired item, effect or coin amount.
				resetScene();
				playing = true;
				break;
			}

			case 23: {
				resetScene();
				int itemId = Integer.parseInt(commands[argumentIndex++]);
				ItemBox.onItemAcquired(ItemTemplate.TEMPLATES[itemId]);
				playing = true;
				break;
			}

			case 24: {
				resetScene();
				int effectId = Integer.parseInt(commands[argumentIndex++]);
				ItemBox.onPropAcquired(Effect.effectTable[effectId]);
				playing = true;
				break;
			}

			case 29: {
				resetScene();
				int goldAmount = Integer.parseInt(commands[argumentIndex++]);
				ItemBox.onCoinsAcquired(goldAmount);
				playing = true;
				break;
			}

			case 27: {
				int position = Integer.parseInt(commands[argumentIndex++]);
				// Position 0 sets the option menu 5 pixels from the left. Any other value puts its
				// right edge 5 pixels from the screen's right; for example, width 176 and menu
				// width 60 give X 111.
				if (position == 0) {
					OptionMenu.current.setX(5);
				} else {
					OptionMenu.current.setX(GameEngine.getScreenWidth() - OptionMenu.current.getDrawnWidth() - 5);
				}
				OptionMenu.current.setListener(new MenuSceneAction());
				// handleConfirm is called on the dialog after the new listener is set.
				StoryDialog.instance.handleConfirm();
				playing = true;
				break;
			}

			case 28: {
				OptionMenu.current.setVisible(false);
				break;
			}

			case 30: {
				// On the main-menu stage the dialog stays up with the menu titles and playing
				// stays false. Elsewhere the dialog is hidden, the option menu is shown, info
				// panels are hidden and playing is set.
				if (GameEngine.getCurrentStage().equals("s_mainmenu")) {
					StoryDialog.instance.showLines(HelpText.menuTitles);
					GameEngine.setInputScreen(OptionMenu.current);
					GameEngine.setActiveScreen(null);
				} else {
					StoryDialog.instance.setVisible(false);
					OptionMenu.current.show();
					GameEngine.setInputScreen(OptionMenu.current);
					GameEngine.setActiveScreen(null);
					BattleLogic.hideInfoPanels();
					playing = true;
				}
				break;
			}

			case 31: {
				GameEngine.loadStage("s_cover");
				break;
			}
		}

		// The count includes the code entry itself, so any code not listed consumes just that one
		// entry.
		return (argumentIndex - commandIndex);
	}

	/**
	 * Hides the dialog and all shared elements, clears both input and active screens, then calls
	 * retreat on the battle logic.
	 */
	private static void resetScene() {
		StoryDialog.instance.setVisible(false);
		pictureC.setVisible(false);
		pictureA.setVisible(false);
		pictureB.setVisible(false);
		textBlock.setVisible(false);
		GameEngine.setInputScreen(null);
		GameEngine.setActiveScreen(null);
		BattleLogic.instance.retreat();
	}

	public final int handleEvent(int eventType, Object eventData[]) {
		switch (eventType) {
			case 1: {
				// Event 1 lays out the pictures 15 pixels in from each side when highRange is set,
				// or flush with the edges otherwise. Both are bottom-anchored at the dialog's Y,
				// and the text is centred horizontally at half that Y.
				if (AnyKeyJumpElement.highRange) pictureA.setX(15);
				else pictureA.setX(0);
				pictureA.setY(StoryDialog.instance.getY());

				if (AnyKeyJumpElement.highRange) pictureB.setX(GameEngine.getScreenWidth() - 15);
				else pictureB.setX(GameEngine.getScreenWidth());

				pictureB.setY(pictureA.getY());

				pictureC.setVisible(false);
				textBlock.setVisible(false);
				textBlock.setAlignment(Graphics.TOP | Graphics.HCENTER);
				textBlock.setX(GameEngine.getScreenWidth() >> 1);
				textBlock.setY(pictureA.getY() >> 1);

				if (OptionMenu.current != null) {
					OptionMenu.current.setVisible(false);
				}
				break;
			}

			case 2: {
				// The null checks let event 2 run more than once; clearing playing stops event 4
				// from stepping afterwards.
				if (pictureA != null) {
					pictureA.handleEvent(eventType, null);
					pictureA = null;
				}

				if (pictureB != null) {
					pictureB.handleEvent(eventType, null);
					pictureB = null;
				}

				if (pictureC != null) {
					pictureC.handleEvent(eventType, null);
					pictureC = null;
				}

				if (textBlock != null) {
					textBlock.handleEvent(eventType, null);
					textBlock = null;
				}

				playing = false;
				break;
			}

			case 3: {
				// Drawing order is picture C, left, right, then text. The option menu is drawn
				// here only while the text block is visible.
				if (pictureC.isVisible()) {
					pictureC.handleEvent(eventType, eventData);
				}

				if (pictureA.isVisible()) {
					pictureA.handleEvent(eventType, eventData);
				}

				if (pictureB.isVisible()) {
					pictureB.handleEvent(eventType, eventData);
				}

				if (textBlock.isVisible()) {
					textBlock.handleEvent(eventType, eventData);

					if (OptionMenu.current.isVisible()) {
						OptionMenu.current.handleEvent(eventType, eventData);
					}
				}
				break;
			}

			case 4: {
				// Each case waits until the role stops, commits one tile (codes 11 and 12 change
				// tileY by -1 and +1, codes 13 and 14 change tileX), centres the map and then
				// starts the next step or ends. With stepsLeft 3, the steps commit at 2, then 1,
				// then 0, and at 0 playing clears.
				if (playing) {
					switch (commandType) {
						case 11: {
							BattleRole entity = BattleRole.roles[entityIndex];
							if (entity.isStopped()) {
								entity.setTileY(entity.tileY - 1);
								MapScene.centerOn(entity.tileY, entity.tileX);
								if (--stepsLeft > 0) {
									BattleRole.roles[entityIndex].moveLeft();
								} else {
									playing = false;
								}
							}
							break;
						}

						case 12: {
							BattleRole entity = BattleRole.roles[entityIndex];
							if (entity.isStopped()) {
								entity.setTileY(entity.tileY + 1);
								MapScene.centerOn(entity.tileY, entity.tileX);
								if (--stepsLeft > 0) {
									BattleRole.roles[entityIndex].moveRight();
								} else {
									playing = false;
								}
							}
							break;
						}

						case 13: {
							BattleRole entity = BattleRole.roles[entityIndex];
							if (entity.isStopped()) {
								entity.setTileX(entity.tileX - 1);
								MapScene.centerOn(entity.tileY, entity.tileX);
								if (--stepsLeft > 0) {
									BattleRole.roles[entityIndex].moveUp();
								} else {
									playing = false;
								}
							}
							break;
						}

						case 14: {
							BattleRole entity = BattleRole.roles[entityIndex];
							if (entity.isStopped()) {
								entity.setTileX(entity.tileX + 1);
								MapScene.centerOn(entity.tileY, entity.tileX);
								if (--stepsLeft > 0) {
									BattleRole.roles[entityIndex].moveDown();
								} else {
									playing = false;
								}
							}
							break;
						}
					}
				}
				break;
			}


			default:
				break;
		}

		return (super.handleEvent(eventType, eventData));
	}
}
