package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BattleMenuTest {

    /** Opens the battle menu with the right soft key and chooses an entry. */
    private static void menu(String item) throws Exception {
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals("胜败条件,全员恢复,保存纪录,帮助系统,退出游戏,回合结束", Battles.menu());
        Battles.choose(item);
    }

    @Test
    public void victoryConditionsShowThisBattlesTextUntilAKey() throws Exception {
        Battles.toBattle1();
        menu("胜败条件");
        assertTrue(TextBoxElement.current.isVisible());
        assertSame(GameData.outcomeTexts[0], Battles.textBox());
        Emulator.press(Emulator.FIRE);
        Battles.waitForPlayer();
        assertFalse(TextBoxElement.current.isVisible());
    }

    @Test
    public void fullRecoveryIsAskedBySmsAndStaysUnpaidWithAWayBack() throws Exception {
        Battles.toBattle1();
        final RoleTemplate alice = Battles.unit(0).roleData;
        Emulator.inGame(new Runnable() {
            public void run() {
                alice.hp = 5;
            }
        });
        menu("全员恢复");
        assertSame(HelpText.vipNotices[2], Battles.textBox());
        Emulator.press(Emulator.RIGHT_SOFT);
        Battles.waitForPlayer();

        menu("全员恢复");
        Emulator.press(Emulator.LEFT_SOFT);
        assertSame(HelpText.vipNotices[1], Battles.textBox());
        Thread.sleep(2000);
        assertEquals(5, alice.hp);
        Emulator.press(Emulator.RIGHT_SOFT);
        Battles.waitForPlayer();
        assertEquals(5, alice.hp);
    }

    @Test
    public void helpShowsTheTopicsAndTheRightKeyGoesBackToTheBattle() throws Exception {
        Battles.toBattle1();
        menu("帮助系统");
        assertEquals("基本操作,战斗规则,城镇系统", Battles.menu());
        Emulator.press(Emulator.RIGHT_SOFT);
        Battles.waitForPlayer();
    }

    @Test
    public void quitLeavesForTheCover() throws Exception {
        Battles.toBattle1();
        menu("退出游戏");
        Emulator.waitForStage("s_cover");
    }

    @Test
    public void endTurnStopsEveryAllyAndTheEnemyMoves() throws Exception {
        Battles.toBattle1();
        menu("回合结束");
        Emulator.waitFor("the enemy's turn", new Emulator.Condition() {
            public boolean holds() {
                return !TurnElement.instance.isMyTurn();
            }
        });
        for (int i = 0; i < BattleRole.count; i++) {
            assertTrue(BattleRole.roles[i].roleData.elementId != 1 || BattleRole.roles[i].hasActed());
        }
        Battles.waitForPlayer();
        assertEquals(14, BattleLogic.turnCounter);
    }

    @Test
    public void theOfferBeforeBattle3StartsTheBattleOnTheRightKey() throws Exception {
        Battles.toBattle3Offer();
        Emulator.press(Emulator.RIGHT_SOFT);
        Battles.waitForPlayer();
        assertFalse(BattleLogic.inBattle);
    }

    @Test
    public void doubleExpBeforeBattle3IsAskedBySmsAndStaysUnpaidThenTheBattleStarts() throws Exception {
        Battles.toBattle3Offer();
        Emulator.press(Emulator.LEFT_SOFT);
        assertSame(HelpText.vipNotices[1], Battles.textBox());
        Thread.sleep(2000);
        Emulator.press(Emulator.RIGHT_SOFT);
        Battles.waitForPlayer();
        assertFalse("no double exp unpaid", BattleLogic.inBattle);
    }
}
