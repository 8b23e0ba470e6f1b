package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The 18 battles' files as the game reads them: every cell named, houses only where a visit is told, the units placed. */
public class BattleDataTest {

    private static final int[][] NAMED = {{2, 7}, {6, 15}, {7, 17}, {17, 30}};

    @Test
    public void everyBattleCanBeFoughtFromItsFiles() {
        for (int turn = 1; turn <= 18; turn++) {
            GameData.currentBattle = turn;
            SaveManager.loadTileData("/map/d" + turn + ".dat");
            byte[][] map = GameData.cellFlags;
            int rows = map.length - 1;
            int cols = map[1].length;
            String battle = "battle " + turn;
            assertTrue(battle + " fills the 176x220 screen", cols >= 11 && rows >= 14);
            assertTrue(battle + " has its flag on a field map", (turn != 1 && turn != 14) || map[0][0] == 1);
            for (int row = 0; row < rows; row++) {
                for (int col = 0; col < cols; col++) {
                    int cell = GameData.getCellValue(col, row);
                    assertNotNull(battle + " names the terrain at " + col + "," + row, GameData.getTerrainName(cell));
                    if (GameData.isHouse(col, row)) {
                        assertTrue(battle + " has a house with no visit at " + col + "," + row, visit(turn, col, row));
                    }
                }
            }
            byte[][] units = SaveManager.loadRoleData();
            assertTrue(battle + " is led by 爱丽丝", units[0][0] == -1);
            for (int i = 0; i < units.length; i++) {
                byte id = units[i][0];
                assertTrue(battle + " places unit " + i + " on the map",
                        units[i][1] >= 0 && units[i][1] < cols && units[i][2] >= 0 && units[i][2] < rows);
                assertTrue(battle + " has an enemy of a valid template", id < 0 || RoleTemplate.TEMPLATES[id] != null);
                for (int j = 0; j < i; j++) {
                    assertTrue(battle + " places two units on one tile", units[i][1] != units[j][1] || units[i][2] != units[j][2]);
                }
            }
            byte[] required = GameData.defaultCellFlags[turn - 1];
            for (int r = 0; r < required.length; r++) {
                int slot = 0;
                while (RoleTemplate.GROWTH_TABLE[slot][1] != required[r]) {
                    slot++;
                }
                assertTrue(battle + " brings ally " + required[r], has(units, -slot - 1));
            }
            for (int n = 0; n < NAMED.length; n++) {
                assertTrue(battle + " has its named enemy", NAMED[n][0] != turn || has(units, NAMED[n][1]));
            }
        }
    }

    private static boolean visit(int turn, int col, int row) {
        for (int i = 0; i < HouseStoryElement.triggerTable.length; i++) {
            byte[] t = HouseStoryElement.triggerTable[i];
            if (t[0] == turn && t[1] == col && t[2] == row) {
                return true;
            }
        }
        return false;
    }

    private static boolean has(byte[][] units, int id) {
        for (int i = 0; i < units.length; i++) {
            if (units[i][0] == id) {
                return true;
            }
        }
        return false;
    }
}
