package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Battle 1 as a player fights it: the field, moving, waiting, the enemy's turn, victory and defeat. */
public class BattleFieldTest {

    private BattleRole alice;
    private BattleRole louis;

    @Before
    public void toBattle1() throws Exception {
        Battles.toBattle1();
        alice = Battles.unit(0);
        louis = Battles.unit(3);
    }

    private static boolean marked(int col, int row) {
        return GameData.getCellValue(col, row) < 0;
    }

    @Test
    public void fieldScrollsWithTheCursorAndShowsTheUnitAndTheTerrain() throws Exception {
        assertSame(alice, CursorElement2.getSelectedUnit());
        assertTrue(StatusBarElement.instance.isVisible());
        assertTrue(TileFrameElement.instance.isVisible());
        assertEquals(15, BattleLogic.turnCounter);
        Battles.cursorTo(7, 3);
        assertEquals(1, MapScene.getViewY());
        assertNull(CursorElement2.getSelectedUnit());
        assertFalse(StatusBarElement.instance.isVisible());
        Battles.cursorTo(5, 15);
        assertEquals(15 - MapScene.viewTilesH + 3, MapScene.getViewY());
        assertEquals("森林", GameData.getTerrainName(GameData.getCellValue(5, 15)));
        Emulator.press('0');
        assertSame(louis, CursorElement2.getSelectedUnit());
        Emulator.press('0');
        assertSame(alice, CursorElement2.getSelectedUnit());
        assertTrue(StatusBarElement.instance.isVisible());
    }

    @Test
    public void moveShowsTheRangeByTerrainCostsAndEnemiesThenTheUnitWalksAndActs() throws Exception {
        Emulator.press(Emulator.FIRE);
        assertEquals("移动,道具,状态,待机", Battles.menu());
        Battles.choose("移动");
        // five move points: forest costs two, river and enemies stop the way
        assertTrue(marked(5, 15) && marked(10, 16) && marked(9, 14) && marked(7, 13));
        assertFalse(marked(11, 16) || marked(9, 13) || marked(8, 14) || marked(7, 12) || marked(7, 11));
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals("the right key gives the move back", "移动,道具,状态,待机", Battles.menu());
        assertFalse(marked(5, 15) || marked(7, 16));
        Battles.choose("移动");
        Emulator.press(Emulator.FIRE);
        assertEquals("staying put ends the route too", "道具,待机", Battles.menu());
        assertFalse(marked(5, 15));
        Emulator.press(Emulator.RIGHT_SOFT);
        assertTrue(marked(5, 15));
        Battles.cursorTo(7, 14);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("the action menu", new Emulator.Condition() {
            public boolean holds() {
                return OptionMenu.current.isVisible();
            }
        });
        assertEquals(7, alice.tileY);
        assertEquals(14, alice.tileX);
        assertEquals("攻击,道具,待机", Battles.menu());
        assertFalse(marked(7, 16));
        Battles.choose("待机");
        assertTrue(alice.hasActed());
    }

    /** The other ally waits too ('0', fire, 待机), and the enemy's turn begins. */
    private static void theOtherWaits() throws InterruptedException {
        Emulator.press('0');
        Emulator.press(Emulator.FIRE);
        Battles.choose("待机");
        Emulator.waitFor("the enemy's turn", new Emulator.Condition() {
            public boolean holds() {
                return !TurnElement.instance.isMyTurn();
            }
        });
    }

    @Test
    public void whenAllHaveWaitedTheEnemyActsThenTheTurnReturns() throws Exception {
        BattleRole bandit = Battles.unitAt(4, 8);
        Battles.move(louis, 13, 17);
        Emulator.inGame(new Runnable() {
            public void run() {
                louis.roleData.hp = 5;
            }
        });
        Battles.choose("待机");
        theOtherWaits();
        assertTrue(TurnElement.instance.isVisible());
        Battles.waitForPlayer();
        assertEquals(14, BattleLogic.turnCounter);
        assertTrue(bandit.tileY != 4 || bandit.tileX != 8);
        assertEquals("the castle heals 10 at the end of the enemy's turn", 15, louis.roleData.hp);
        assertFalse(alice.hasActed() || louis.hasActed());
    }

    @Test
    public void anUnarmedEnemyStillWalksAndEndsItsTurn() throws Exception {
        final BattleRole bandit = Battles.unitAt(4, 8);
        Emulator.inGame(new Runnable() {
            public void run() {
                bandit.roleData.buffs[0] = null;
            }
        });
        Emulator.press(Emulator.FIRE);
        Battles.choose("待机");
        theOtherWaits();
        Battles.waitForPlayer();
        assertTrue(bandit.tileY != 4 || bandit.tileX != 8);
    }

    @Test
    public void aliceOnTheSpotWinsAndTheNextChapterFollows() throws Exception {
        RoleTemplate aliceData = alice.roleData;
        Emulator.inGame(new Runnable() {
            public void run() {
                alice.setTileY(2);
                alice.setTileX(4);
            }
        });
        Battles.move(alice, 2, 1);
        Battles.choose("待机");
        Emulator.waitForStage("s_title");
        assertEquals(2, GameData.currentBattle);
        assertEquals(6, GameData.storyIndex);
        assertSame("the allies are kept for the next battle", aliceData, RoleTemplate.INSTANCES[0]);
    }

    @Test
    public void runningOutOfTurnsLosesAndLeadsToTheCover() throws Exception {
        Emulator.inGame(new Runnable() {
            public void run() {
                BattleLogic.turnCounter = 1;
            }
        });
        Emulator.press(Emulator.RIGHT_SOFT);
        Battles.choose("回合结束");
        Emulator.waitForStage("s_cover");
        assertEquals(1, GameData.currentBattle);
        assertEquals(0, GameData.storyIndex);
    }

    @Test
    public void losingARequiredAllyLoses() throws Exception {
        Emulator.inGame(new Runnable() {
            public void run() {
                BattleRole.removeRole(louis.roleData);
            }
        });
        Emulator.press(Emulator.FIRE);
        Battles.choose("待机");
        Emulator.waitForStage("s_cover");
        assertEquals(0, GameData.storyIndex);
    }
}
