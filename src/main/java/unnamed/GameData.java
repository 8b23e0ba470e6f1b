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
    public static final String[] menuItems = {"\u80dc\u8d25\u6761\u4ef6", "\u5168\u5458\u6062\u590d",
            "\u4fdd\u5b58\u7eaa\u5f55", "\u5e2e\u52a9\u7cfb\u7edf", "\u9000\u51fa\u6e38\u620f",
            "\u56de\u5408\u7ed3\u675f"};

    /** Unit command entries: 移动, 道具, 状态, 待机 */
    public static final String[] moveActions = {"\u79fb\u52a8", "\u9053\u5177", "\u72b6\u6001", "\u5f85\u673a"};

    /** Attack entries: 攻击, 道具, 待机 */
    public static final String[] attackActions = {"\u653b\u51fb", "\u9053\u5177", "\u5f85\u673a"};

    /** Heal entries: 恢复, 道具, 待机 */
    public static final String[] recoverActions = {"\u6062\u590d", "\u9053\u5177", "\u5f85\u673a"};

    /** Visit and attack entries: 访问, 攻击, 道具, 待机 */
    public static final String[] visitActions = {"\u8bbf\u95ee", "\u653b\u51fb", "\u9053\u5177", "\u5f85\u673a"};

    /** Visit and heal entries: 访问, 恢复, 道具, 待机 */
    public static final String[] healActions = {"\u8bbf\u95ee", "\u6062\u590d", "\u9053\u5177", "\u5f85\u673a"};

    /** Item entries: 道具, 待机 */
    public static final String[] itemActions = {"\u9053\u5177", "\u5f85\u673a"};

    /** Visit entries: 访问, 道具, 待机 */
    public static final String[] accessActions = {"\u8bbf\u95ee", "\u9053\u5177", "\u5f85\u673a"};

    /** Status-only entry: 状态 */
    public static final String[] statusActions = {"\u72b6\u6001"};

    // ==================== MANAGER INSTANCES ====================

    public static MenuCommandHandler unitManager = new MenuCommandHandler();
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
    public static boolean isAccessible(int col, int row) {
        switch (cellFlags[0][0]) {
            case 1:
                int t = getCellValue(col, row);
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
    public static boolean isSpecialCell(int col, int row) {
        switch (cellFlags[0][0]) {
            case 1:
                int v = getCellValue(col, row);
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
        int b = c & 0x1F;
        switch (cellFlags[0][0]) {
            case 1:
                switch (b) {
                    case 0: return "\u623f\u5c4b"; // 房屋
                    case 2: case 3: case 12: return "\u9ad8\u5730"; // 高地
                    case 6: return "\u8349\u5730"; // 草地
                    case 7: case 8: return "\u68ee\u6797"; // 森林
                    case 9: case 10: return "\u4e18\u5cad"; // 丘岭
                    case 11: return "\u57ce\u5821"; // 城堡
                    case 17: case 18: case 19: case 20: case 21: case 22:
                    case 23: case 24: case 25: case 26: case 28: case 29: case 30:
                        return "\u5c71\u8109"; // 山脉
                    case 1: case 4: return "\u60ac\u5d16"; // 悬崖
                    case 5: return "\u6cb3\u6d41"; // 河流
                    case 16: return "\u6865\u6881"; // 桥梁
                    case 13: case 14: case 15: case 27: return "\u5e73\u5730"; // 平地
                }
                break;
            case 2:
                switch (b) {
                    case 2: case 3: case 15: return "\u5899\u58c1"; // 墙壁
                    case 4: case 5: return "\u5730\u6bef"; // 地毯
                    case 6: return "\u82b1\u7eb9"; // 花纹
                    case 7: case 8: case 9: case 10: return "\u67f1\u5b50"; // 柱子
                    case 12: return "\u5165\u53e3"; // 入口
                    case 13: case 14: return "\u5ea7\u6905"; // 座椅
                    case 20: case 21: case 22: return "\u53f0\u9636"; // 台阶
                    case 23: return "\u65d7\u5e1c"; // 旗帜
                    case 24: return "\u56fd\u738b"; // 国王
                    case 0: case 1: case 11: return "\u5730\u677f"; // 地板
                    case 16: case 17: case 18: case 19: return "\u57ce\u95e8"; // 城门
                }
                break;
            case 3:
                switch (b) {
                    case 2: return "\u6811\u6728"; // 树木
                    case 3: case 4: case 5: case 6: case 7: case 8: return "\u5899\u58c1"; // 墙壁
                    case 9: return "\u53f0\u9636"; // 台阶
                    case 10: case 11: case 12: case 13: case 14: case 15:
                    case 16: case 17: case 18: case 19: case 20: case 21:
                    case 22: case 23: case 24: return "\u623f\u5c4b"; // 房屋
                    case 0: case 1: return "\u8def\u9762"; // 路面
                }
                break;
            case 4:
                switch (b) {
                    case 2: return "\u6c34\u57df"; // 水域
                    case 7: return "\u95e8"; // 门
                    case 8: case 15: case 16: return "\u53f0\u9636"; // 台阶
                    case 20: return "\u5730\u6bef"; // 地毯
                    case 22: return "\u5b9d\u7bb1"; // 宝箱
                    case 9: case 10: case 12: case 3: case 4: case 5: case 6:
                        return "\u5899\u58c1"; // 墙壁
                    case 17: case 18: case 23: return "\u67f1\u5b50"; // 柱子
                    case 19: case 21: return "\u5ea7\u4f4d"; // 座位
                    case 0: case 1: case 11: case 13: case 14: case 24: return "\u8def\u9762"; // 路面
                }
                break;
            case 5:
                switch (b) {
                    case 2: case 3: case 5: case 6: case 7: case 8: case 9:
                        return "\u60ac\u5d16"; // 悬崖
                    case 10: return "\u6811\u6728"; // 树木
                    case 17: case 18: case 19: case 20: return "\u6e56\u6cca"; // 湖泊
                    case 21: return "\u57ce\u5821"; // 城堡
                    case 22: case 23: case 24: case 25: case 26: case 27:
                    case 28: case 29: case 30: return "\u53e4\u5e99"; // 古庙
                    case 0: case 1: case 4: return "\u6c99\u5730"; // 沙地
                    case 11: case 12: case 13: case 14: case 15: case 16:
                        return "\u8349\u5730"; // 草地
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
        switch (CursorElement2.getSelectedUnit().roleData.type) {
            case 7:
            case 9:
                // Modes 7 and 9: every cell costs 1
                return 1;
            default:
                // Otherwise use the map type's terrain table
                break;
        }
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
                if (b >= 22 && b <= 30) return 2;  // temple
                return 0;
            }
            default:
                return 0;
        }
    }

    /**
     * Returns the hit (dodge) bonus for a cell with the given value
     * on the current map type. Map type 1 uses the value unmasked.
     *
     * @param cell cell value
     * @return hit bonus (0 = none)
     */
    public static int getHitBonus(int cell) {
        switch (cellFlags[0][0]) {
            case 1: {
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
        return cellFlags[row + 1][col];
    }

    /**
     * Toggles the mark on a cell by storing -value - 1.
     *
     * @param col target column
     * @param row target row
     */
    public static void markCell(int col, int row) {
        cellFlags[row + 1][col] = (byte) (-cellFlags[row + 1][col] - 1);
    }

    /**
     * Removes the mark from a cell by restoring its original value.
     *
     * @param col target column
     * @param row target row
     */
    public static void unmarkCell(int col, int row) {
        if (cellFlags[row + 1][col] < 0)
            cellFlags[row + 1][col] = (byte) (-cellFlags[row + 1][col] - 1);
    }

    // ==================== NOTICE TEXTS ====================

    /**
     * Multi-line notice texts. Index 1 is unused (null).
     */
    public static final String[][] helpTexts = {
        // 0: no usable items
        {"\u8be5\u89d2\u8272\u76ee\u524d\u8fd8\u6682", // 该角色目前还暂
         "\u65e0\u4efb\u4f55\u53ef\u7528\u9053\u5177", // 无任何可用道具
         "\u9053\u5177\u53ef\u4ee5\u4ece\u5546\u5e97", // 道具可以从商店
         "\u8d2d\u4e70\u5f97\u5230\uff0c\u5e76\u4e14", // 购买得到，并且
         "\u901a\u8fc7\u88c5\u5907\u5230\u89d2\u8272", // 通过装备到角色
         "\u8eab\u4e0a\u751f\u6548\u3002"},           // 身上生效。
        // 1: unused
        null,
        // 2: nobody answers the door
        {"\u6572\u4e86\u6572\u95e8\u4f46\u662f", // 敲了敲门但是
         "\u6ca1\u6709\u4efb\u4f55\u56de\u5e94\u3002", // 没有任何回应。
         "\u623f\u5c4b\u5185\u7684\u4e3b\u4eba", // 房屋内的主人
         "\u53ef\u80fd\u662f\u4e0d\u5728\u4e86\u3002", // 可能是不在了。
         "\u53ef\u4ee5\u4ee5\u540e\u518d\u6765\u3002"}, // 可以以后再来。
        // 3: no weapon equipped
        {"\u8be5\u89d2\u8272\u76ee\u524d\u6ca1\u6709", // 该角色目前没有
         "\u88c5\u5907\u4efb\u4f55\u6b66\u5668\u3002", // 装备任何武器。
         "\u56e0\u6b64\u65e0\u6cd5\u8fdb\u884c", // 因此无法进行
         "\u653b\u51fb\u64cd\u4f5c\uff0c\u8bf7\u5148", // 攻击操作，请先
         "\u4e3a\u8be5\u89d2\u8272\u8d2d\u4e70\u5e76", // 为该角色购买并
         "\u914d\u5907\u6b66\u5668\u88c5\u5907\u3002"}, // 配备武器装备。
        // 4: weapon not usable by this unit
        {"\u8be5\u89d2\u8272\u65e0\u6cd5\u4f7f\u7528", // 该角色无法使用
         "\u8be5\u6b66\u5668\uff0c\u8bf7\u6839\u636e", // 该武器，请根据
         "\u89d2\u8272\u7684\u804c\u4e1a\u914d\u5907", // 角色的职业配备
         "\u5408\u9002\u6b66\u5668\u3002\u8be5\u6b66", // 合适武器。该武
         "\u5668\u53ef\u4ea4\u6362\u5230\u4ed3\u5e93", // 器可交换到仓库
         "\u4f9b\u5176\u5b83\u4eba\u4f7f\u7528\u3002"}, // 供其它人使用。
    };

    // ==================== OUTCOME TEXT (per scenario) ====================

    /* Victory/defeat condition lines shared by the scenarios in outcomeTexts. */

    private static final String[] outcomeLinesA = {
        "\u80dc\u5229\u6761\u4ef6:", "    \u7231\u4e3d\u4e1d\u9003\u5230", // 胜利条件:  爱丽丝逃到
        "    \u6307\u5b9a\u5730\u70b9\u3002", "\u5931\u8d25\u6761\u4ef6:", // 指定地点。失败条件:
        "    \u7231\u4e3d\u4e1d\u9635\u4ea1", "    \u8def\u6613\u9635\u4ea1\u3002" // 爱丽丝阵亡  路易阵亡。
    };
    private static final String[] outcomeLinesB = {
        "\u80dc\u5229\u6761\u4ef6:", "    \u6253\u8d25\u5df4\u7279\u3002", // 胜利条件:  打败巴特。
        "", "\u5931\u8d25\u6761\u4ef6:", "    \u7231\u4e3d\u4e1d\u3001\u8def\u6613", // 失败条件:  爱丽丝、路易
        "    \u6216\u5a01\u5ec9\u9635\u4ea1\u3002"}; // 或威廉阵亡。
    private static final String[] outcomeLinesC = {
        "\u80dc\u5229\u6761\u4ef6:", "    \u6253\u8d25\u6240\u6709\u654c\u4eba\u3002", "", // 胜利条件:  打败所有敌人。
        "\u5931\u8d25\u6761\u4ef6:", "    \u7231\u4e3d\u4e1d\u9635\u4ea1", "    \u8def\u6613\u9635\u4ea1\u3002"
    };
    private static final String[] outcomeLinesD = {
        "\u80dc\u5229\u6761\u4ef6:", "    \u6253\u8d25\u6240\u6709\u654c\u4eba\u3002", "", // 胜利条件:  打败所有敌人。
        "\u5931\u8d25\u6761\u4ef6:", "    \u7231\u4e3d\u4e1d\u3001\u8def\u6613", // 失败条件:  爱丽丝、路易
        "    \u6216\u963f\u8fbe\u9635\u4ea1\u3002" // 或阿达阵亡。
    };
    private static final String[] outcomeLinesE = {
        "\u80dc\u5229\u6761\u4ef6:", "    \u6253\u8d25\u74e6\u7279\u3002", "", // 胜利条件:  打败瓦特。
        "\u5931\u8d25\u6761\u4ef6:", "    \u7231\u4e3d\u4e1d\u3001\u8def\u6613", // 失败条件:  爱丽丝、路易
        "    \u6216\u838e\u838e\u9635\u4ea1\u3002" // 或莎莎阵亡。
    };
    private static final String[] outcomeLinesF = {
        "\u80dc\u5229\u6761\u4ef6:", "    \u6253\u8d25\u6240\u6709\u654c\u4eba\u3002", "", // 胜利条件:  打败所有敌人。
        "\u5931\u8d25\u6761\u4ef6:", "    \u7231\u4e3d\u4e1d\u9635\u4ea1", "    \u5e0c\u5357\u9635\u4ea1\u3002" // 失败条件:  爱丽丝阵亡  希南阵亡。
    };
    private static final String[] outcomeLinesG = {
        "\u80dc\u5229\u6761\u4ef6:", "    \u6253\u8d25\u6240\u6709\u654c\u4eba\u3002", "", // 胜利条件:  打败所有敌人。
        "\u5931\u8d25\u6761\u4ef6:", "    \u7231\u4e3d\u4e1d\u3001\u5e0c\u5357", // 失败条件:  爱丽丝、希南
        "    \u6216\u4e54\u9635\u4ea1\u3002" // 或乔阵亡。
    };
    private static final String[] outcomeLinesH = {
        "\u80dc\u5229\u6761\u4ef6:", "    \u7231\u4e3d\u4e1d\u9003\u5230", // 胜利条件:  爱丽丝逃到
        "    \u6307\u5b9a\u5730\u70b9\u3002", "\u5931\u8d25\u6761\u4ef6:", // 指定地点。失败条件:
        "    \u7231\u4e3d\u4e1d\u3001\u5e0c\u5357", // 爱丽丝、希南
        "    \u6216\u4e54\u9635\u4ea1\u3002" // 或乔阵亡。
    };
    private static final String[] outcomeLinesI = {
        "\u80dc\u5229\u6761\u4ef6:", "    \u6253\u8d25\u9b4f\u683c\u7eb3\u3002", "", // 胜利条件:  打败魏格纳。
        "\u5931\u8d25\u6761\u4ef6:", "    \u7231\u4e3d\u4e1d\u3001\u5e0c\u5357", // 失败条件:  爱丽丝、希南
        "    \u6216\u4e54\u9635\u4ea1\u3002" // 或乔阵亡。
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

    /** Current turn number (starts at 1) */
    public static int currentTurn = 1;

    /** Index of the currently selected unit */
    public static int selectedIndex = 0;

    /** Cursor index */
    public static int cursorIndex = 0;

    /** Pending events queue */
    public static Vector pendingEvents = new Vector();

    /** Message list */
    public static Vector messageLog = new Vector();

    /** Game-over flag */
    public static boolean gameOver = false;

    /** Pause flag */
    public static boolean paused;
}
