/*
 * Runs the turn-based battle on the tile map. It builds a new battle or restores a saved one,
 * routes input between the map cursor, option menus, text boxes and the combat scene, and decides
 * when a side's turn ends and when the battle is won or lost. State is shared through static
 * singletons (TurnElement, CursorElement2, OptionMenu, and GameEngine's input and active screens),
 * and most methods work on whichever unit CursorElement2 has selected. Event 1 prepares the battle
 * and beginBattle starts the first turn. endTurn and checkAllActed then alternate the sides until
 * updateTurn sets battleResult, which onCancel acts on as it hides TurnElement.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;

public final class BattleLogic extends BaseElement {

    /**
     * Set by the constructor and cleared by event 2; UpgradeBox and retreat reach the running
     * battle through it.
     */
    public static BattleLogic instance;
    /**
     * Turns left before the battle is lost. Event 1 sets it to 15, or 30 from battle 11 on, or
     * reads it from the save. endTurn takes one off each time the other side's turn ends and calls
     * onDefeat when it reaches 0.
     */
    public static int turnCounter = -1;
    /**
     * 0 while the battle runs, -1 after onDefeat and 1 after onVictory. finishTurn and endTurn
     * only move play on at 0, and onCancel picks the next stage from it.
     */
    private int battleResult;
    /**
     * False during fresh setup until beginBattle finishes, and true once a new or restored battle
     * is running. It gates key handling, the cursor moves in finishTurn, refreshTurn and onCancel,
     * and whether resetFlags clears the screens.
     */
    public boolean active;
    /**
     * When set before event 1, the battle is restored from the saved record instead of being built
     * fresh; the resume branch clears it again.
     */
    public static boolean resumeSaved = false;
    /**
     * Cleared when a fresh battle is set up; nothing else in this class touches it.
     */
    public static boolean inBattle;
    /**
     * Records whether beginBattle's opening-notice step has been passed; resuming a save sets it
     * directly so the notice is not shown again.
     */
    private boolean loaded;

    public BattleLogic() {
        instance = this;
    }

    public final void readFrom(DataInputStream stream) {
    }

    public final String typeName() {
        return "战斗逻辑元素";
    }

    /**
     * Linear scan of the live roles by roleData.id that returns true when no role with that id is
     * left. updateTurn uses it both for units that must survive (defeat) and for target units
     * (victory).
     */
    private static boolean isUnitGone(int unitId) {
        BattleRole[] roles = BattleRole.roles;

        for (int i = 0; i < BattleRole.count; ++i) {
            if (roles[i].roleData.id == unitId) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hands input to TurnElement with the defeat message. With battleResult at -1, endTurn and
     * finishTurn stop advancing turns and onCancel goes back to the cover stage.
     */
    private void onDefeat() {
        TurnElement.instance.showMessage("战斗失败");
        TurnElement.instance.setVisible(true);
        GameEngine.setInputScreen(TurnElement.instance);
        battleResult = -1;
    }

    /**
     * Carries the surviving player-side units (elementId 1) into the next battle, saves them, and
     * hands input to TurnElement with battleResult 1, so onCancel moves on to the next battle.
     */
    private void onVictory() {
        TurnElement.instance.showMessage("战斗胜利");
        TurnElement.instance.setVisible(true);

        // INSTANCES is emptied first, so an ally that did not survive stays null and is skipped
        // when the next battle places units from negative slots.
        for (int i = 0; i < RoleTemplate.INSTANCES.length; ++i) {
            RoleTemplate.INSTANCES[i] = null;
        }

        RoleTemplate unit;
        for (int i = 0; i < BattleRole.count; ++i) {
            if ((unit = BattleRole.roles[i].roleData).elementId == 1) {
                // A unit is stored at the GROWTH_TABLE row whose column 1 holds its id. For
                // example, a match on row 2 goes to INSTANCES[2], which event 1 later reads back
                // as slot -3. Units with no matching row are not carried over.
                for (int j = 0; j < RoleTemplate.GROWTH_TABLE.length; ++j) {
                    if (RoleTemplate.GROWTH_TABLE[j][1] == unit.id) {
                        RoleTemplate.INSTANCES[j] = unit;
                        break;
                    }
                }
            }
        }

        SaveManager.saveAllies();
        GameEngine.setInputScreen(TurnElement.instance);
        battleResult = 1;
        // The store is written only if something set GameData.dirty after resetBattle cleared it
        // at setup.
        if (GameData.dirty) {
            SaveManager.saveStore();
            GameData.dirty = false;
        }
    }

    /**
     * Checks the defeat rule first and then the current battle's victory rule, so at most one of
     * onDefeat or onVictory runs. When neither rule holds, nothing changes.
     */
    public final void updateTurn() {
        boolean defeat = false;
        BattleRole leader = BattleRole.roles[0];
        // Row currentBattle - 1 lists the unit ids that must survive (battle 1 uses row 0); losing
        // any one of them loses the battle.
        byte[] defaultCellFlags = GameData.defaultCellFlags[GameData.currentBattle - 1];

        for (int num = 0; num < defaultCellFlags.length; ++num) {
            if (isUnitGone(defaultCellFlags[num])) {
                defeat = true;
                break;
            }
        }

        if (defeat) {
            onDefeat();
        } else {
            // Victory rules by battle: move the leader (roles[0]) onto a tile, remove one unit id,
            // or leave no elementId 2 role standing.
            switch (GameData.currentBattle) {
                case 1:
                    // Battle 1 is won when the leader stands on tileX 1, tileY 2.
                    if (leader.tileX == 1 && leader.tileY == 2) {
                        onVictory();
                        return;
                    }
                    break;
                case 2:
                    if (isUnitGone(7)) {
                        onVictory();
                        return;
                    }
                    break;
                case 3:
                case 4:
                case 5:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 15:
                case 16:
                case 18:
                    boolean victory = true;

                    // elementId 2 is the side that plays when TurnElement.isMyTurn is false (see
                    // checkAllActed); these battles are won once none of its roles remain.
                    for (int counter = 0; counter < BattleRole.count; ++counter) {
                        if (BattleRole.roles[counter].roleData.elementId == 2) {
                            victory = false;
                            break;
                        }
                    }

                    if (victory) {
                        onVictory();
                        return;
                    }
                    break;
                case 6:
                    if (isUnitGone(15)) {
                        onVictory();
                        return;
                    }
                    break;
                case 7:
                    if (isUnitGone(17)) {
                        onVictory();
                        return;
                    }
                    break;
                case 14:
                    if (leader.tileX == 0 && leader.tileY == 8) {
                        onVictory();
                        return;
                    }
                    break;
                case 17:
                    if (isUnitGone(30)) {
                        onVictory();
                        return;
                    }
                    break;
                // Any battle number without a rule of its own counts as won as soon as it is
                // checked.
                default:
                    onVictory();
            }
        }
    }

    /**
     * Opens the general option menu from the map, with GameData.mapManager handling the choice;
     * only the tile frame is hidden, not the status bar.
     */
    private static void showMenu() {
        OptionMenu.current.setItems(GameData.menuItems);
        OptionMenu.current.setVisible(true);
        OptionMenu.current.setListener(GameData.mapManager);
        GameEngine.setInputScreen(OptionMenu.current);
        TileFrameElement.instance.setVisible(false);
    }

    /**
     * Lists the selected unit's buffs in the option menu, or shows help text 3 when it has none;
     * with no unit selected nothing happens.
     */
    public final void openWeaponMenu() {
        BattleRole selectedUnit;
        if ((selectedUnit = CursorElement2.getSelectedUnit()) != null) {
            int itemCount = 0;

            // Entries are counted here but then read from index 0 up to that count, so filled
            // slots are expected to come first in the array.
            for (int i = 0; i < selectedUnit.roleData.buffs.length; ++i) {
                if (selectedUnit.roleData.buffs[i] != null) {
                    ++itemCount;
                }
            }

            if (itemCount == 0) {
                TextBoxElement.current.setCentered(true);
                TextBoxElement.current.setLines(GameData.helpTexts[3]);
                showTextBox();
                return;
            }

            String[] array = new String[itemCount];

            for (int i = 0; i < itemCount; ++i) {
                // Each label gets a leading "w" before the type name; the item menu prefixes "i"
                // in the same way.
                array[i] = new StringBuffer("w").append(selectedUnit.roleData.buffs[i].getTypeName()).toString();
            }

            OptionMenu.current.setItems(array);
            OptionMenu.current.setVisible(true);
            OptionMenu.current.setListener(GameData.helpManager);
            // Width is set from the menu's drawn width plus 8, read after the items are set.
            OptionMenu.current.setWidth(OptionMenu.current.getDrawnWidth() + 8);
            GameEngine.setInputScreen(OptionMenu.current);
            hideInfoPanels();
        }
    }

    /**
     * Same flow as openWeaponMenu but over skills, with help text 0 for an empty list and
     * GameData.saveManager as the listener.
     */
    public final void openItemMenu() {
        BattleRole selectedUnit;
        if ((selectedUnit = CursorElement2.getSelectedUnit()) != null) {
            int itemCount = 0;

            for (int i = 0; i < selectedUnit.roleData.skills.length; ++i) {
                if (selectedUnit.roleData.skills[i] != null) {
                    ++itemCount;
                }
            }

            if (itemCount == 0) {
                TextBoxElement.current.setCentered(true);
                TextBoxElement.current.setLines(GameData.helpTexts[0]);
                showTextBox();
                return;
            }

            String[] array = new String[itemCount];

            for (int i = 0; i < itemCount; ++i) {
                array[i] = new StringBuffer("i").append(selectedUnit.roleData.skills[i].getName()).toString();
            }

            OptionMenu.current.setItems(array);
            OptionMenu.current.setVisible(true);
            OptionMenu.current.setListener(GameData.saveManager);
            OptionMenu.current.setWidth(OptionMenu.current.getDrawnWidth() + 8);
            GameEngine.setInputScreen(OptionMenu.current);
            hideInfoPanels();
        }
    }

    /**
     * Chooses which action list to show for the selected unit. A unit must be selected, because it
     * is dereferenced at once.
     */
    public final void openActionMenu() {
        BattleRole selectedUnit = CursorElement2.getSelectedUnit();
        // Selecting a unit of the other side during the player's turn returns control to the route
        // guide and opens no menu.
        if (selectedUnit.roleData.elementId != 1) {
            if (TurnElement.instance.isMyTurn()) {
                startTurnMap();
            }
        } else {
            // A unit that has already acted only gets the status actions.
            if (selectedUnit.hasActed()) {
                OptionMenu.current.setItems(GameData.statusActions);
                OptionMenu.current.setListener(GameData.battleManager);
            } else if (RouteGuideElement.routeVisible) {
                if (selectedUnit.roleData.type == 5) {
                    if (selectedUnit.findNearbyRole(1) != null) {
                        if (GameData.isHouse(selectedUnit.tileY, selectedUnit.tileX)) {
                            OptionMenu.current.setItems(GameData.healActions);
                        } else {
                            OptionMenu.current.setItems(GameData.recoverActions);
                        }

                        OptionMenu.current.setListener(GameData.itemManager);
                    } else {
                        if (GameData.isHouse(selectedUnit.tileY, selectedUnit.tileX)) {
                            OptionMenu.current.setItems(GameData.accessActions);
                        } else {
                            OptionMenu.current.setItems(GameData.itemActions);
                        }

                        OptionMenu.current.setListener(GameData.shopManager);
                    }
                } else if (selectedUnit.findNearbyRole(2) != null) {
                    if (GameData.isHouse(selectedUnit.tileY, selectedUnit.tileX)) {
                        OptionMenu.current.setItems(GameData.visitActions);
                    } else {
                        OptionMenu.current.setItems(GameData.attackActions);
                    }

                    OptionMenu.current.setListener(GameData.itemManager);
                } else {
                    if (GameData.isHouse(selectedUnit.tileY, selectedUnit.tileX)) {
                        OptionMenu.current.setItems(GameData.accessActions);
                    } else {
                        OptionMenu.current.setItems(GameData.itemActions);
                    }

                    OptionMenu.current.setListener(GameData.shopManager);
                }
            } else {
                // Before a route is shown, the move actions are offered.
                OptionMenu.current.setItems(GameData.moveActions);
                OptionMenu.current.setListener(GameData.unitManager);
            }

            OptionMenu.current.setVisible(true);
            GameEngine.setInputScreen(OptionMenu.current);
        }

        // Runs on every path, including the non-player case.
        hideInfoPanels();
    }

    /**
     * Closes the option menu and lets the selected unit move again if it has not acted. resetFlags
     * is skipped while TurnElement holds input, so its message keeps input.
     */
    public final void endTurnMenu() {
        OptionMenu.current.setVisible(false);
        if (GameEngine.getInputScreen() != TurnElement.instance) {
            resetFlags();
        }

        BattleRole selectedUnit;
        if ((selectedUnit = CursorElement2.getSelectedUnit()) != null && !selectedUnit.hasActed()) {
            selectedUnit.beginMove();
        }
    }

    /**
     * Ends the selected unit's turn with no further action. checkAllActed may then end the whole
     * side's turn before the panels are restored.
     */
    public final void retreat() {
        CursorElement2.getSelectedUnit().endTurn();
        instance.checkAllActed();
        resetFlags();
    }

    /**
     * Starts the house story for the tile the selected unit stands on, passing tileY before tileX
     * as the other map calls here do.
     */
    public final void visit() {
        BattleRole selectedUnit;
        HouseStoryElement.init((selectedUnit = CursorElement2.getSelectedUnit()).tileY, selectedUnit.tileX);
        hideInfoPanels();
    }

    public static void hideInfoPanels() {
        TileFrameElement.instance.setVisible(false);
        StatusBarElement.instance.setVisible(false);
    }

    /**
     * Returns the map to idle. If the battle is active and a screen is open, both the input and
     * active screens are cleared, and the tile frame is shown again.
     */
    private void resetFlags() {
        if (active && GameEngine.getActiveScreen() != null) {
            GameEngine.setInputScreen(null);
            GameEngine.setActiveScreen(null);
        }

        // Panels are only turned on when the tile frame was hidden, so a status bar hidden on its
        // own stays hidden; the status bar also needs a selected unit.
        if (!TileFrameElement.instance.isVisible()) {
            TileFrameElement.instance.setVisible(true);
            if (CursorElement2.getSelectedUnit() != null) {
                StatusBarElement.instance.setVisible(true);
            }
        }
    }

    /**
     * Gives the detail screen input; closeCharacterInfo hides it and restores the map.
     */
    public static void showCharacterInfo(RoleTemplate unit) {
        CharacterInfoElement.showUnit(unit);
        GameEngine.setInputScreen(CharacterInfoElement.instance);
        hideInfoPanels();
    }

    /**
     * Callers fill TextBoxElement.current first; closeTextBox hides it and restores the map.
     */
    public static void showTextBox() {
        TextBoxElement.current.setVisible(true);
        GameEngine.setInputScreen(TextBoxElement.current);
        hideInfoPanels();
    }

    /**
     * Ends any shown route and gives input back to RouteGuideElement with no active screen,
     * rewinding the cursor.
     */
    public static void startTurnMap() {
        RouteGuideElement.endRoute();
        GameEngine.setInputScreen(RouteGuideElement.instance);
        GameEngine.setActiveScreen(null);
        hideInfoPanels();
        CursorElement2.instance.rewind();
    }

    /**
     * Reopens the action menu. Once the battle is active, it also places the cursor on the
     * selected unit and stops it there.
     */
    public final void refreshTurn() {
        BattleRole selectedUnit = CursorElement2.getSelectedUnit();
        openActionMenu();
        if (active) {
            CursorElement2.moveCursorTo(selectedUnit.tileY, selectedUnit.tileX, false);
            CursorElement2.instance.stop();
        }
    }

    public final void closeCharacterInfo() {
        CharacterInfoElement.instance.setVisible(false);
        resetFlags();
    }

    public final void closeTextBox() {
        TextBoxElement.current.setVisible(false);
        resetFlags();
    }

    /**
     * Starts combat between the selected unit and target, with BattleController taking input.
     */
    public static void selectUnit(BattleRole target) {
        BattleController.startBattle(CursorElement2.getSelectedUnit(), target);
        hideInfoPanels();
        GameEngine.setInputScreen(BattleController.instance);
    }

    /**
     * Runs after a combat exchange: it hides BattleScene, ends the selected unit's turn and moves
     * play on. If the character info screen is still open, it returns before ending either the
     * unit's turn or the side's, so nothing more happens until it is called again.
     */
    public final void finishTurn() {
        BattleRole focusedUnit = CursorElement2.getSelectedUnit();
        BattleScene.instance.setVisible(false);
        if (focusedUnit != null && active) {
            CursorElement2.moveCursorTo(focusedUnit.tileY, focusedUnit.tileX, false);
            if (CharacterInfoElement.instance.isVisible()) {
                return;
            }

            focusedUnit.endTurn();
            resetFlags();
        }

        // Only while the battle is undecided: on the player's turn the side ends once all its
        // units have acted; otherwise TurnScheduler is reset.
        if (battleResult == 0) {
            if (TurnElement.instance.isMyTurn()) {
                checkAllActed();
                return;
            }

            TurnScheduler.instance.reset();
        }
    }

    /**
     * Acts on battleResult as TurnElement is hidden. A loss resets to battle 1 and story 0 and
     * loads s_cover, a win advances currentBattle and loads s_title, and otherwise a new turn
     * begins.
     */
    public final void onCancel() {
        TurnElement.instance.setVisible(false);
        if (battleResult == -1) {
            GameData.currentBattle = 1;
            GameData.storyIndex = 0;
            GameEngine.loadStage("s_cover");
        } else if (battleResult == 1) {
            ++GameData.currentBattle;
            GameEngine.loadStage("s_title");
        } else {
            resetFlags();

            // Every role's per-turn state, for both sides, is reset at the start of each turn.
            for (int i = 0; i < BattleRole.count; ++i) {
                BattleRole.roles[i].resetState();
            }

            if (TurnElement.instance.isMyTurn()) {
                // On the player's turn the leader is selected and starts moving; this is skipped
                // until beginBattle sets active.
                if (active) {
                    CursorElement2.moveCursorTo(BattleRole.roles[0].tileY, BattleRole.roles[0].tileX, false);
                    CursorElement2.selectUnit(BattleRole.roles[0]);
                    BattleRole.roles[0].beginMove();
                }
            } else {
                // On the other side's turn, TurnScheduler takes input.
                GameEngine.setInputScreen(TurnScheduler.instance);
            }
        }
    }

    /**
     * Restores every player-side unit (elementId 1) to full hp; other sides keep theirs.
     */
    public static void resetMoves() {
        for (int i = 0; i < BattleRole.count; ++i) {
            RoleTemplate roleData;
            if ((roleData = BattleRole.roles[i].roleData).elementId == 1) {
                roleData.hp = roleData.maxHp;
            }
        }
    }

    /**
     * Closes the current side's turn and hands input to TurnElement for the next one.
     */
    public final void endTurn() {
        // The counter only drops when the other side's turn ends, because the short-circuit leaves
        // it alone on the player's turn; starting from 15, the 15th such end loses. onDefeat sets
        // battleResult to -1, which skips the switch below.
        if (!TurnElement.instance.isMyTurn() && --turnCounter == 0) {
            onDefeat();
        }

        if (battleResult == 0) {
            if (!TurnElement.instance.isMyTurn()) {
                for (int i = 0; i < BattleRole.count; ++i) {
                    BattleRole unit;
                    // Any role of either side on a castle tile regains 10 hp, capped at maxHp,
                    // once each time the other side's turn ends; for example, 95 of 100 becomes
                    // 100.
                    if (GameData.isCastle((unit = BattleRole.roles[i]).tileY, unit.tileX)) {
                        unit.roleData.hp += 10;
                        if (unit.roleData.hp > unit.roleData.maxHp) {
                            unit.roleData.hp = unit.roleData.maxHp;
                        }
                    }
                }
            }

            TurnElement.switchTurn();
            GameEngine.setInputScreen(TurnElement.instance);
            hideInfoPanels();
        }
    }

    /**
     * Ends the current side's turn only when every one of its roles has acted. The local active
     * holds that side's elementId (1 on the player's turn, 2 otherwise) and shadows the field of
     * the same name.
     */
    public final void checkAllActed() {
        int active;
        if (TurnElement.instance.isMyTurn()) {
            active = 1;
        } else {
            active = 2;
        }

        for (int i = 0; i < BattleRole.count; ++i) {
            if (BattleRole.roles[i].roleData.elementId == active && !BattleRole.roles[i].hasActed()) {
                return;
            }
        }

        endTurn();
    }

    /**
     * BattleScene takes both input and the active screen until the exchange ends.
     */
    public static void startBattleScene(RoleTemplate left, RoleTemplate right) {
        BattleScene.startBattle(left, right);
        GameEngine.setInputScreen(BattleScene.instance);
        GameEngine.setActiveScreen(BattleScene.instance);
    }

    /**
     * Starts the first turn. From battle 3 on, the first call only shows the notice text box, sets
     * loaded and returns, so a second call is needed to begin play.
     */
    public final void beginBattle() {
        GameEngine.setInputScreen(null);
        GameEngine.setActiveScreen(null);
        if (!loaded) {
            if (GameData.currentBattle > 2) {
                hideInfoPanels();
                TextBoxElement.current.setLines(HelpText.vipNotices[0]);
                TextBoxElement.current.setCentered(true);
                showTextBox();
                loaded = true;
                return;
            }

            loaded = true;
        }

        // The turn is set to the other side so that endTurn below runs its other-side path, castle
        // healing included, before switchTurn hands over the first turn.
        TurnElement.instance.setTurn(false);
        MapScene.centerOn(BattleRole.roles[0].tileY, BattleRole.roles[0].tileX);
        CursorElement2.selectUnit(BattleRole.roles[0]);
        // Offsets the decrement endTurn makes on that path: 15 becomes 16 and then 15 again, so
        // the opening turn costs nothing.
        ++turnCounter;
        endTurn();
        active = true;
    }

    /**
     * Loads the shared map resource, then this battle's tile data, and loads r_3 only when
     * MapScene accepts the cell flags; event 1 goes on only if this returns true.
     */
    private static boolean loadMap() {
        boolean result;
        GameEngine.loadResource("map/map0");
        SaveManager.loadTileData(getDataPath());
        if (result = MapScene.loadMap(GameData.cellFlags)) {
            GameEngine.loadResource("r_3");
        }

        return result;
    }

    /**
     * For example, battle 3 gives /map/d3.dat.
     */
    private static String getDataPath() {
        return new StringBuffer("/map/d").append(GameData.currentBattle).append(".dat").toString();
    }

    private static void preloadSprites() {
        GameEngine.loadResource("r_5");
        GameEngine.loadResource("r_2");
        GameEngine.loadResource("r_1");
        GameEngine.loadResource("r_4");
        GameEngine.loadResource("r_6");
    }

    /**
     * Runs each finish and close step once so no scene, menu, text box, info screen or turn
     * message stays up. It then clears GameData.dirty so setup itself does not trigger a store
     * save in onVictory.
     */
    private void resetBattle() {
        finishTurn();
        endTurnMenu();
        closeTextBox();
        closeCharacterInfo();
        BattleController.showAttackRange();
        BattleRole.roles[0].sortTurnOrder();
        TurnElement.instance.setVisible(false);
        GameData.dirty = false;
    }

    public final int handleEvent(int eventType, Object[] param) {
        switch (eventType) {
            case 1:
                // Resuming sets loaded first so beginBattle will not show the opening notice
                // again.
                if (resumeSaved) {
                    loaded = true;
                    SaveManager.loadBattle();
                    if (loadMap()) {
                        RecordElement recordStore = new RecordElement();
                        recordStore.setRecordName("sacredstone_battle");
                        recordStore.setRecordId(2);
                        // Record 2 holds, in this order: turnCounter as an unsigned byte, the role
                        // count, the cursor's two shorts, each role, and one byte per trigger row
                        // of this battle. The reads must keep that order.
                        DataInputStream dataInputStream = recordStore.openInput();

                        try {
                            // With no record, the map still loads but no roles are restored.
                            if (dataInputStream != null) {
                                turnCounter = dataInputStream.readUnsignedByte();
                                int roleCount = dataInputStream.readInt();
                                short cursorX = dataInputStream.readShort();
                                short cursorY = dataInputStream.readShort();
                                BattleRole.resetCount();

                                for (; roleCount > 0; --roleCount) {
                                    // Each role is added through selectRole, is then the last
                                    // entry, and restore fills it from the stream.
                                    BattleRole.selectRole(SaveManager.readMapData(dataInputStream));
                                    BattleRole role = BattleRole.roles[BattleRole.count - 1];
                                    role.restore(dataInputStream);
                                    role.sortTurnOrder();
                                }

                                byte[][] triggers = HouseStoryElement.triggerTable;

                                // Only trigger rows whose column 0 equals the current battle
                                // consume a byte, in table order, stored into column 3.
                                for (int index = 0; index < triggers.length; ++index) {
                                    if (triggers[index][0] == GameData.currentBattle) {
                                        triggers[index][3] = dataInputStream.readByte();
                                    }
                                }

                                MapScene.centerOn(cursorX, cursorY);
                                CursorElement2.moveCursorTo(cursorX, cursorY, false);
                                CursorElement2.selectUnit(null);
                                dataInputStream.close();
                            }
                        } catch (IOException exception) {
                            exception.printStackTrace();
                        }

                        preloadSprites();
                        resetBattle();
                        GameEngine.setInputScreen(null);
                        GameEngine.setActiveScreen(null);
                        battleResult = 0;
                        active = true;
                    }

                    // Cleared even when loadMap fails, so the next event 1 builds a fresh battle.
                    resumeSaved = false;
                } else {
                    battleResult = 0;
                    active = false;
                    loaded = false;
                    inBattle = false;

                    if (loadMap()) {
                        BattleRole.resetCount();
                        // Each row holds slot, tileY, tileX and a packed byte. A slot of 0 or more
                        // builds a new unit from TEMPLATES; a negative slot reuses a carried-over
                        // ally.
                        byte[][] roleData = SaveManager.loadRoleData();

                        for (int row = 0; row < roleData.length; ++row) {
                            byte slot;
                            RoleTemplate unit;
                            if ((slot = roleData[row][0]) >= 0) {
                                // The role selectRole creates for a template slot must be a
                                // RobotElement, since it is cast below.
                                BattleRole.selectRole(unit = new RoleTemplate(RoleTemplate.TEMPLATES[slot]));
                                BattleRole role = BattleRole.roles[BattleRole.count - 1];
                                role.tileY = roleData[row][1];
                                role.tileX = roleData[row][2];

                                // high two bits select the mode, low six bits the level
                                int strength = roleData[row][3] & 0xFF;
                                ((RobotElement) role).setMode(strength >>> 6);
                                // For example, a stored 0x85 masks to 133, giving mode 133 >>> 6 =
                                // 2 and level 133 & 0x3F = 5.
                                unit.levelUp(strength & 0x3F);
                                // Hp is filled after levelling so it matches the new maxHp.
                                unit.hp = unit.maxHp;

                                // costs holds one index per buff slot followed by one per skill
                                // slot, with a negative value meaning empty. With 2 buff slots,
                                // costs[0] and costs[1] pick ItemTemplates and costs[2] onward
                                // pick Effects.
                                for (int buffIndex = 0; buffIndex < unit.buffs.length; ++buffIndex) {
                                    if (unit.costs[buffIndex] >= 0) {
                                        unit.buffs[buffIndex] = new ItemTemplate(ItemTemplate.TEMPLATES[unit.costs[buffIndex]]);
                                    }
                                }

                                for (int itemIndex = 0; itemIndex < unit.skills.length; ++itemIndex) {
                                    if (unit.costs[unit.buffs.length + itemIndex] >= 0) {
                                        unit.skills[itemIndex] = new Effect(Effect.effectTable[unit.costs[unit.buffs.length + itemIndex]]);
                                    }
                                }
                            } else {
                                // Slot -1 maps to INSTANCES[0] and slot -3 to INSTANCES[2]. A null
                                // entry is an ally that was not carried over and is skipped, so
                                // fewer roles than rows can appear.
                                if ((unit = RoleTemplate.INSTANCES[-slot - 1]) != null) {
                                    unit.hp = unit.maxHp;
                                    BattleRole.selectRole(unit);
                                    BattleRole role = BattleRole.roles[BattleRole.count - 1];
                                    role.tileY = roleData[row][1];
                                    role.tileX = roleData[row][2];
                                }
                            }
                        }

                        preloadSprites();
                        resetBattle();
                        MapScene.centerOn(BattleRole.roles[0].tileY, BattleRole.roles[0].tileX);
                        CursorElement2.selectUnit(BattleRole.roles[0]);
                        // Battles 11 and later allow 30 other-side turn ends before defeat,
                        // earlier ones 15; battle 10 gets 15.
                        turnCounter = GameData.currentBattle > 10 ? 30 : 15;
                        hideInfoPanels();
                    }
                }
                break;
            case 2:
                // Event 2 drops the singleton.
                instance = null;
                break;
            case 5:
                // Keys only act while the battle is running on the player's turn; param[0] holds
                // the key code at [0] and the game action at [1].
                if (active && TurnElement.instance.isMyTurn()) {
                    int gameAction = ((int[]) param[0])[1];
                    int keyCode = ((int[]) param[0])[0];
                    // Fire or the device's left key opens the unit's action menu, or the general
                    // menu when no unit is selected.
                    if (gameAction == Canvas.FIRE || keyCode == DeviceModel.getLeftKeyCode()) {
                        if (CursorElement2.getSelectedUnit() == null) {
                            showMenu();
                        } else {
                            openActionMenu();
                        }

                        return 3;
                    }

                    if (keyCode == DeviceModel.getRightKeyCode()) {
                        showMenu();
                        return 3;
                    }

                    // cycle to the next own unit that has not moved yet
                    if (keyCode == Canvas.KEY_NUM0) {
                        BattleRole nextSelection = null;
                        BattleRole playerUnit;
                        // With nothing selected, the loop keeps overwriting, so the last unmoved
                        // player unit in roles order is chosen.
                        if ((playerUnit = CursorElement2.getSelectedUnit()) == null) {
                            for (int index = 0; index < BattleRole.count; ++index) {
                                BattleRole entry;
                                if ((entry = BattleRole.roles[index]).roleData.elementId == 1 && !entry.hasActed()) {
                                    nextSelection = BattleRole.roles[index];
                                }
                            }
                        } else {
                            boolean located = false;
                            BattleRole fallback = null;

                            // Otherwise the first unmoved player unit after the selected one is
                            // chosen, wrapping to the first unmoved one overall. Because fallback
                            // is set before located, a selected unit that is the only unmoved one
                            // is chosen again.
                            for (int index = 0; index < BattleRole.count; ++index) {
                                BattleRole entry;
                                if ((entry = BattleRole.roles[index]).roleData.elementId == 1 && !entry.hasActed()) {
                                    if (located) {
                                        nextSelection = entry;
                                        break;
                                    }

                                    if (fallback == null) {
                                        fallback = entry;
                                    }
                                }

                                if (entry == playerUnit) {
                                    located = true;
                                }
                            }

                            if (nextSelection == null) {
                                nextSelection = fallback;
                            }
                        }

                        if (nextSelection != null) {
                            CursorElement2.moveCursorTo(nextSelection.tileY, nextSelection.tileX, true);
                            return 3;
                        }

                        // No unmoved player unit exists, so the cursor stays.
                        return 0;
                    }
                } else {
                    return 0;
                }
            // Case 5 has no break, so other keys on the player's turn fall through to here and
            // reach the base handler.
            default:
                return super.handleEvent(eventType, param);
        }

        // Events 1 and 2 also reach the base handler after their own work.
        return super.handleEvent(eventType, param);
    }
}
