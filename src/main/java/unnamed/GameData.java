package unnamed;

import java.util.Random;
import java.util.Vector;

/**
 * Static game tables: menu texts, per-map terrain lookups, scenario texts
 * and shared runtime state.
 */
public final class GameData {

    // ==================== MENU TEXT TABLES ====================

    /** Root menu entries: 胜败条件, 全员恢复, 保存纪录, 帮助系统, 退出游戏, 回合结束 */
    public static final String[] menuItems = {"胜败条件", "全员恢复",
            "保存纪录", "帮助系统", "退出游戏",
            "回合结束"};

    /** Unit command entries: 移动, 道具, 状态, 待机 */
    public static final String[] moveActions = {"移动", "道具", "状态", "待机"};

    /** Attack entries: 攻击, 道具, 待机 */
    public static final String[] attackActions = {"攻击", "道具", "待机"};

    /** Heal entries: 恢复, 道具, 待机 */
    public static final String[] recoverActions = {"恢复", "道具", "待机"};

    /** Visit and attack entries: 访问, 攻击, 道具, 待机 */
    public static final String[] visitActions = {"访问", "攻击", "道具", "待机"};

    /** Visit and heal entries: 访问, 恢复, 道具, 待机 */
    public static final String[] healActions = {"访问", "恢复", "道具", "待机"};

    /** Item entries: 道具, 待机 */
    public static final String[] itemActions = {"道具", "待机"};

    /** Visit entries: 访问, 道具, 待机 */
    public static final String[] accessActions = {"访问", "道具", "待机"};

    /** Status-only entry: 状态 */
    public static final String[] statusActions = {"状态"};

    // ==================== MANAGER INSTANCES ====================

    public static MenuCommandHandler unitManager = new MenuCommandHandler();
    /**
     * These fields are not final, so assigning a new instance replaces it for every caller that
     * reads it afterwards.
     */
    public static AccessMenuListener itemManager = new AccessMenuListener();
    public static VisitMenuAction shopManager = new VisitMenuAction();
    public static MapOpenHandler battleManager = new MapOpenHandler();
    public static SaveLoadHandler mapManager = new SaveLoadHandler();
    public static SlotSelectionListener saveManager = new SlotSelectionListener();
    public static UnitOrderHandler helpManager = new UnitOrderHandler();

    // ==================== MISC UTILITIES ====================

    /** Shared random number generator */
    public static Random rng = new Random(System.currentTimeMillis());

    // ==================== COLOR CONSTANTS ====================

    /** Orange-red */
    public static final Color highlightColor = new Color(0xE05820);
    /** Pale yellow */
    public static final Color shadowColor = new Color(0xF8F088);
    /** Light cyan */
    public static final Color borderColor = new Color(0xC0F8F8);
    /** Dark brown-grey */
    public static final Color fillColor = new Color(0x504840);
    /** Light blue */
    public static final Color textColor = new Color(0x80C8D8);
    /** Medium grey */
    public static final Color gridColor = new Color(0xAAAAAA);

    // ==================== TERRAIN / COLLISION DATA ====================

    /**
     * Current map data. Element [0][0] holds the map type; cell values
     * are stored at [row + 1][col].
     */
    public static byte[][] cellFlags;

    /** Fixed byte table with 18 rows. */
    public static final byte[][] defaultCellFlags = {
        {0, 3},
        {0, 1, 3},
        {0, 3},
        {0, 3, 11},
        {0, 3},
        {0, 3},
        {0, 3, 13},
        {0, 3},
        {0, 3},
        {0, 22},
        {0, 22, 23},
        {0, 22, 23},
        {0, 22, 23},
        {0, 22, 23},
        {0, 22, 23},
        {0, 22, 23},
        {0, 22, 23},
        {0, 22, 23}
    };

    /**
     * Returns true if, on map type 1, the (unmarked) cell value is 0.
     * Other map types always return false.
     *
     * @param col target column
     * @param row target row
     * @return true if the cell value is 0 on map type 1
     */
    public static boolean isHouse(int col, int row) {
        // cellFlags must be loaded before any terrain lookup, because every method here reads
        // cellFlags[0][0] or a row of it.
        switch (cellFlags[0][0]) {
            case 1:
                int t = getCellValue(col, row);
                // Undoes markCell's -v - 1 encoding, so a marked house (-1) still counts as value
                // 0.
                if (t < 0) t = -t - 1;
                return t == 0;
        }
        return false;
    }

    /**
     * Returns true if the cell is a castle
     * (value 11 on map type 1, value 21 on map type 5).
     *
     * @param col target column
     * @param row target row
     * @return true if the cell is a castle
     */
    public static boolean isCastle(int col, int row) {
        switch (cellFlags[0][0]) {
            case 1:
                int v = getCellValue(col, row);
                // Same decoding as isHouse. Castle is 11 on map type 1 and 21 on map type 5,
                // matching the 城堡 entries in getTerrainName.
                if (v < 0) v = -v - 1;
                return v == 11;
            case 5:
                int t = getCellValue(col, row);
                if (t < 0) t = -t - 1;
                return t == 21;
        }
        return false;
    }

    // ==================== TERRAIN NAME LOOKUP ====================

    /**
     * Returns a terrain label for the given cell value on the current map type.
     * The low 5 bits identify the tile type.
     *
     * @param c cell value
     * @return terrain name, or null for unknown
     */
    public static String getTerrainName(int c) {
        // Only the low 5 bits select the tile, for example 43 & 0x1F = 11. A marked value is not
        // decoded first: -12 & 0x1F is 20, not 11, so pass unmarked values.
        int b = c & 0x1F;
        switch (cellFlags[0][0]) {
            case 1:
                switch (b) {
                    case 0: return "房屋";
                    case 2: case 3: case 12: return "高地";
                    case 6: return "草地";
                    case 7: case 8: return "森林";
                    case 9: case 10: return "丘岭";
                    case 11: return "城堡";
                    case 17: case 18: case 19: case 20: case 21: case 22:
                    case 23: case 24: case 25: case 26: case 28: case 29: case 30:
                        return "山脉";
                    case 1: case 4: return "悬崖";
                    case 5: return "河流";
                    case 16: return "桥梁";
                    case 13: case 14: case 15: case 27: return "平地";
                }
                // A value with no entry for this map type, such as 31 on map type 1, falls through
                // to null, as does any unknown map type. Callers must handle null.
                break;
            case 2:
                switch (b) {
                    case 2: case 3: case 15: return "墙壁";
                    case 4: case 5: return "地毯";
                    case 6: return "花纹";
                    case 7: case 8: case 9: case 10: return "柱子";
                    case 12: return "入口";
                    case 13: case 14: return "座椅";
                    case 20: case 21: case 22: return "台阶";
                    case 23: return "旗帜";
                    case 24: return "国王";
                    case 0: case 1: case 11: return "地板";
                    case 16: case 17: case 18: case 19: return "城门";
                }
                break;
            case 3:
                switch (b) {
                    case 2: return "树木";
                    case 3: case 4: case 5: case 6: case 7: case 8: return "墙壁";
                    case 9: return "台阶";
                    case 10: case 11: case 12: case 13: case 14: case 15:
                    case 16: case 17: case 18: case 19: case 20: case 21:
                    case 22: case 23: case 24: return "房屋";
                    case 0: case 1: return "路面";
                }
                break;
            case 4:
                switch (b) {
                    case 2: return "水域";
                    case 7: return "门";
                    case 8: case 15: case 16: return "台阶";
                    case 20: return "地毯";
                    case 22: return "宝箱";
                    case 9: case 10: case 12: case 3: case 4: case 5: case 6:
                        return "墙壁";
                    case 17: case 18: case 23: return "柱子";
                    case 19: case 21: return "座位";
                    case 0: case 1: case 11: case 13: case 14: case 24: return "路面";
                }
                break;
            case 5:
                switch (b) {
                    case 2: case 3: case 5: case 6: case 7: case 8: case 9:
                        return "悬崖";
                    case 10: return "树木";
                    case 17: case 18: case 19: case 20: return "湖泊";
                    case 21: return "城堡";
                    case 22: case 23: case 24: case 25: case 26: case 27:
                    case 28: case 29: case 30: return "古庙";
                    case 0: case 1: case 4: return "沙地";
                    case 11: case 12: case 13: case 14: case 15: case 16:
                        return "草地";
                }
                break;
        }
        return null;
    }

    // ==================== MOVEMENT COST ====================

    /**
     * Returns the cost to move onto a cell with the given value on the
     * current map type. Returns -1 for impassable, and 0 when the map type
     * has no cost table.
     *
     * @param cell cell value
     * @return move cost or -1 if impassable
     */
    public static int getMoveCost(int cell) {
        // The cost depends on the selected unit as well as the cell. getSelectedUnit() must return
        // a non-null unit here, since its roleData is read directly. Role types 7 and 9 return 1
        // for every cell, even cliffs, rivers and walls.
        switch (CursorElement2.getSelectedUnit().roleData.type) {
            case 7:
            case 9:
                // Modes 7 and 9: every cell costs 1
                return 1;
            default:
                // Otherwise use the map type's terrain table
                break;
        }
        // Every map type below returns -1 for a masked value it does not list. An unknown map type
        // returns 0 instead.
        switch (cellFlags[0][0]) {
            case 1:
                switch (cell & 31) {
                    case 0: return 2; // 房屋
                    case 7: case 8: return 2; // 森林
                    case 9: case 10: return 3; // 丘岭
                    case 11: return 2; // 城堡
                    case 1: case 4: return -1; // 悬崖
                    case 2: case 3: case 12: return -1; // 高地
                    case 17: case 18: case 19: case 20: case 21: case 22:
                    case 23: case 24: case 25: case 26: case 28: case 29: case 30:
                        return -1; // 山脉
                    case 5: return -1; // 河流
                    case 6: return 1; // 草地
                    case 16: return 1; // 桥梁
                    case 13: case 14: case 15: case 27: return 1; // 平地
                }
                return -1;
            case 2:
                switch (cell & 31) {
                    case 12: case 0: case 1: case 20: case 22: case 13:
                    case 14: case 11: case 21: return 1; // 地板、入口、座椅、台阶
                    case 16: case 17: case 18: case 19: case 2: case 3: case 15:
                    case 7: case 8: case 9: case 10: case 24:
                        return -1; // 城门、墙壁、柱子、国王
                    case 4: case 5: case 6: case 23: return 1; // 地毯、花纹、旗帜
                }
                return -1;
            case 3:
                // Only 0, 1, 2 and 9 can be entered on this map type. Every other value from 3 to
                // 24 is -1, the same result as the default.
                switch (cell & 31) {
                    case 0: case 1: return 1; // 路面
                    case 2: return 2; // 树木
                    case 9: return 1; // 台阶
                    case 24: case 21: case 18: case 15: case 12:
                    case 6: case 3: return -1; // 墙壁、房屋
                    case 23: case 20: case 17: case 14: case 11:
                    case 8: case 5: return -1; // 墙壁、房屋
                    case 22: case 19: case 16: case 13: case 10:
                    case 7: case 4: return -1; // 墙壁、房屋
                }
                return -1;
            case 4:
                switch (cell & 31) {
                    case 0: case 13: case 24: case 11: case 1:
                    case 14: return 1; // 路面
                    case 20: return 1; // 地毯
                    case 21: case 19: return 1; // 座位
                    case 8: case 16: case 15: return 1; // 台阶
                    case 17: case 18: case 23: return -1; // 柱子
                    case 22: return -1; // 宝箱
                    case 10: case 9: case 12: case 3: case 4: case 5: case 6:
                        return -1; // 墙壁
                    case 7: return -1; // 门
                    case 2: return -1; // 水域
                }
                return -1;
            case 5:
                switch (cell & 31) {
                    case 11: case 0: case 1: case 14: case 4: case 13:
                    case 12: case 15: case 16: return 1; // 沙地、草地
                    case 21: return 1; // 城堡
                    case 2: case 3: case 5: case 6: case 7: case 8: case 9:
                        return -1; // 悬崖
                    case 10: return -1; // 树木
                    case 17: case 18: case 19: case 20: return -1; // 湖泊
                    case 22: case 23: case 24: case 25: case 26:
                    case 27: case 28: case 29: case 30:
                        // The temple values 22..30 cost 2 to enter, while the castle (21) costs 1.
                        return 2; // 古庙
                }
                return -1;
        }
        return 0;
    }

    // ==================== TERRAIN BONUSES ====================

    /**
     * Returns the defensive bonus for a cell with the given value
     * on the current map type.
     *
     * @param cell cell value
     * @return defense bonus (0 = none)
     */
    public static int getDefenseBonus(int cell) {
        switch (cellFlags[0][0]) {
            case 1: {
                // Map type 1 is masked here but not in getAvoidBonus, so a value above 31 can get
                // a defense bonus with no avoid bonus.
                switch (cell & 31) {
                    case 7: case 8: return 1;   // forest
                    case 9: case 10: return 2;  // hills
                    case 11: return 2;          // castle
                    case 2: return 1;           // highland
                    default: return 0;
                }
            }
            case 2: {
                int b = cell & 31;
                // pillars
                if (b == 7 || b == 9 || b == 8 || b == 10) return 1;
                // seats
                if (b == 13 || b == 14) return 1;
                return 0;
            }
            case 3: {
                int b = cell & 31;
                // tree
                if (b == 2) return 2;
                // walls
                if ((b == 3) || (b == 4) || (b == 5) || (b == 6)) return 2;
                if (b == 7 || b == 8) return 2;
                // houses
                if ((b == 10) || (b == 11) || (b == 12) || (b == 13) || (b == 14) || (b == 15)) return 2;
                if (b == 16 || b == 17 || b == 18 || b == 19) return 2;
                if (b == 20 || b == 21 || b == 22 || b == 23 || b == 24) return 2;
                return 0;
            }
            case 4: {
                int b = cell & 31;
                switch (b) {
                    // walls
                    case 3: case 4: return 2;
                    case 5: case 6: return 2;
                    case 9: case 10: return 2;
                    case 12: return 2;
                    // pillars
                    case 17: case 18: return 1;
                    // seats
                    case 19: case 21: return 1;
                    default: return 0;
                }
            }
            case 5: {
                int b = cell & 31;
                if (b == 21) return 2;  // castle
                // The range 22..30 is the same set of values that getTerrainName names 古庙 on map
                // type 5.
                if (b >= 22 && b <= 30) return 2;  // temple
                return 0;
            }
            default:
                return 0;
        }
    }

    /**
     * Returns the avoid bonus for a cell with the given value
     * on the current map type. Map type 1 uses the value unmasked.
     *
     * @param cell cell value
     * @return avoid bonus (0 = none)
     */
    public static int getAvoidBonus(int cell) {
        switch (cellFlags[0][0]) {
            case 1: {
                // Unlike the other map types, this switch uses the raw value with no mask. A
                // marked (negative) cell, or a value with bits above the low 5, gives 0; for
                // example, 39 gives 0 here even though 39 & 31 is 7 (forest, 10).
                switch (cell) {
                    case 7: case 8: return 10;   // forest
                    case 9: case 10: return 20;  // hills
                    case 11: return 5;           // castle
                    case 0: return 5;            // house
                    case 2: return 10;           // highland
                    default: return 0;
                }
            }
            case 2: {
                int b = cell & 31;
                if (b == 7 || b == 9 || b == 8 || b == 10) return 10;
                if (b == 13 || b == 14) return 10;
                return 0;
            }
            case 3: {
                int b = cell & 31;
                if (b == 2) return 10;
                if ((b == 3) || (b == 4) || (b == 5) || (b == 6)) return 10;
                if (b == 7 || b == 8) return 10;
                if ((b == 10) || (b == 11) || (b == 12) || (b == 13) || (b == 14) || (b == 15)) return 5;
                if (b == 16 || b == 17 || b == 18 || b == 19) return 5;
                if (b == 20 || b == 21 || b == 22 || b == 23 || b == 24) return 5;
                return 0;
            }
            case 4: {
                int b = cell & 31;
                switch (b) {
                    case 3: case 4: return 10;
                    case 5: case 6: return 10;
                    case 9: case 10: return 10;
                    case 12: return 10;
                    case 17: case 18: return 10;
                    case 19: case 21: return 10;
                    default: return 0;
                }
            }
            case 5: {
                int b = cell & 31;
                if (b == 21) return 10;
                // 22..30 is the temple range on map type 5. It gives twice the castle's avoid
                // bonus.
                if (b >= 22 && b <= 30) return 20;
                return 0;
            }
            default:
                return 0;
        }
    }

    // ==================== MAP CELL ACCESSORS ====================

    /**
     * Returns the value at (col, row). The row index is offset by one
     * because row 0 holds the map type.
     *
     * @param col target column
     * @param row target row
     * @return cell value (negative = marked)
     */
    public static int getCellValue(int col, int row) {
        // Row 0 holds the map type, so row 0 of the map reads cellFlags[1]. Out-of-range
        // coordinates throw ArrayIndexOutOfBoundsException, with no bounds check here.
        return cellFlags[row + 1][col];
    }

    /**
     * Toggles the mark on a cell by storing -value - 1.
     *
     * @param col target column
     * @param row target row
     */
    public static void markCell(int col, int row) {
        // Toggles rather than sets: -v - 1 maps 0 to -1 and 11 to -12, and applying it again gives
        // back 0 and 11, so a second call unmarks. Plain negation would lose the mark on value 0.
        // The byte cast cannot overflow, since the range -128..127 maps onto itself (127 to -128
        // and -128 to 127).
        cellFlags[row + 1][col] = (byte) (-cellFlags[row + 1][col] - 1);
    }

    /**
     * Removes the mark from a cell by restoring its original value.
     *
     * @param col target column
     * @param row target row
     */
    public static void unmarkCell(int col, int row) {
        // Only negative (marked) values are flipped, so calling this on an unmarked cell does
        // nothing, unlike markCell, which would mark it.
        if (cellFlags[row + 1][col] < 0)
            cellFlags[row + 1][col] = (byte) (-cellFlags[row + 1][col] - 1);
    }

    // ==================== NOTICE TEXTS ====================

    /**
     * Multi-line notice texts. Index 1 is unused (null).
     */
    public static final String[][] helpTexts = {
        // 0: no usable items
        {"该角色目前还暂",
         "无任何可用道具",
         "道具可以从商店",
         "购买得到，并且",
         "通过装备到角色",
         "身上生效。"},
        // 1: unused
        null,
        // 2: nobody answers the door
        {"敲了敲门但是",
         "没有任何回应。",
         "房屋内的主人",
         "可能是不在了。",
         "可以以后再来。"},
        // 3: no weapon equipped
        {"该角色目前没有",
         "装备任何武器。",
         "因此无法进行",
         "攻击操作，请先",
         "为该角色购买并",
         "配备武器装备。"},
        // 4: weapon not usable by this unit
        {"该角色无法使用",
         "该武器，请根据",
         "角色的职业配备",
         "合适武器。该武",
         "器可交换到仓库",
         "供其它人使用。"},
    };

    // ==================== OUTCOME TEXT (per scenario) ====================

    /* Victory/defeat condition lines shared by the scenarios in outcomeTexts. */

    private static final String[] outcomeLinesA = {
        "胜利条件:", "    爱丽丝逃到",
        "    指定地点。", "失败条件:",
        "    爱丽丝阵亡", "    路易阵亡。"
    };
    /**
     * Shared by scenarios 1 and 5 in outcomeTexts.
     */
    private static final String[] outcomeLinesB = {
        "胜利条件:", "    打败巴特。",
        "", "失败条件:", "    爱丽丝、路易",
        "    或威廉阵亡。"};
    /**
     * This array is shared by scenarios 2, 4, 7 and 8 in outcomeTexts. Changing one of its
     * elements changes all four, because final only fixes the reference.
     */
    private static final String[] outcomeLinesC = {
        "胜利条件:", "    打败所有敌人。", "",
        "失败条件:", "    爱丽丝阵亡", "    路易阵亡。"
    };
    private static final String[] outcomeLinesD = {
        "胜利条件:", "    打败所有敌人。", "",
        "失败条件:", "    爱丽丝、路易",
        "    或阿达阵亡。"
    };
    private static final String[] outcomeLinesE = {
        "胜利条件:", "    打败瓦特。", "",
        "失败条件:", "    爱丽丝、路易",
        "    或莎莎阵亡。"
    };
    private static final String[] outcomeLinesF = {
        "胜利条件:", "    打败所有敌人。", "",
        "失败条件:", "    爱丽丝阵亡", "    希南阵亡。"
    };
    /**
     * Shared by scenarios 10, 11, 12, 14, 15 and 17 in outcomeTexts, so an element edit changes
     * all of them.
     */
    private static final String[] outcomeLinesG = {
        "胜利条件:", "    打败所有敌人。", "",
        "失败条件:", "    爱丽丝、希南",
        "    或乔阵亡。"
    };
    private static final String[] outcomeLinesH = {
        "胜利条件:", "    爱丽丝逃到",
        "    指定地点。", "失败条件:",
        "    爱丽丝、希南",
        "    或乔阵亡。"
    };
    private static final String[] outcomeLinesI = {
        "胜利条件:", "    打败魏格纳。", "",
        "失败条件:", "    爱丽丝、希南",
        "    或乔阵亡。"
    };

    /** Victory/defeat condition texts, indexed by scenario. */
    public static final String[][] outcomeTexts = {
        outcomeLinesA, outcomeLinesB, outcomeLinesC, outcomeLinesD,
        outcomeLinesC, outcomeLinesB, outcomeLinesE, outcomeLinesC,
        outcomeLinesC, outcomeLinesF, outcomeLinesG, outcomeLinesG,
        outcomeLinesG, outcomeLinesH, outcomeLinesG, outcomeLinesG,
        outcomeLinesI, outcomeLinesG
    };

    // ==================== RUNTIME STATE ====================

    /** Number of the current battle (starts at 1) */
    public static int currentBattle = 1;

    /** Number of the story script being played (/story/s<n>.dat) */
    public static int storyIndex = 0;

    /** The player's gold */
    public static int cursorIndex = 0;

    /** Weapons kept in the store */
    public static Vector storedWeapons = new Vector();

    /** Items kept in the store */
    public static Vector storedItems = new Vector();

    /** Set when gold, the store or the allies changed and are not saved yet */
    public static boolean dirty = false;

    /** Set once the reward for owning every weapon has been given */
    public static boolean allWeaponsRewarded;
}
