package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Battle 2, where 凯伦 heals and the house at (13,11) gives a sword: healing, houses, gains, items, 巴特. */
public class Battle2Test {

    private BattleRole alice;
    private BattleRole karen;
    private BattleRole william;

    @Before
    public void toBattle2() throws Exception {
        Battles.toBattle2();
        alice = Battles.unit(0);
        karen = Battles.unit(4);
        william = Battles.unit(1);
    }

    private static void waitFor(final BaseElement panel) throws InterruptedException {
        Emulator.waitFor(panel.typeName(), new Emulator.Condition() {
            public boolean holds() {
                return GameEngine.getActiveScreen() == panel;
            }
        });
    }

    @Test
    public void theHealerRestoresAnAdjacentAllyWithTheStaffAndGainsExp() throws Exception {
        final RoleTemplate a = alice.roleData;
        Emulator.inGame(new Runnable() {
            public void run() {
                a.hp = 4;
            }
        });
        Battles.move(karen, 11, 14);
        assertEquals("恢复,道具,待机", Battles.menu());
        Battles.choose("恢复");
        assertEquals("w治疗杖", Battles.menu());
        Emulator.press(Emulator.FIRE);
        // the staff heals magic 5 + 11, and the healed one does not strike back
        assertEquals(16, BattleController.attackerHit);
        assertEquals(0, BattleController.defenderHit);
        Emulator.press(Emulator.FIRE);
        waitFor(UpgradeBox.instance);
        assertEquals("4 + 16, up to the 19 of 爱丽丝", 19, a.hp);
        assertEquals(19, karen.roleData.buffs[0].count);
        int exp = karen.roleData.reserved;
        assertTrue("(1-1+4)*healed/4, healed 16 or critical 24: " + exp, exp == 16 || exp == 24);
    }

    @Test
    public void aHouseGivesItsSwordOnceToTheStoreWhenTheVisitorIsFullThenNobodyAnswers() throws Exception {
        GameData.storedWeapons.removeAllElements();
        Battles.move(alice, 13, 11);
        assertEquals("访问,道具,待机", Battles.menu());
        Battles.choose("访问");
        waitFor(StoryDialog.instance);
        while (GameEngine.getActiveScreen() == StoryDialog.instance) {
            Emulator.press(Emulator.FIRE);
        }
        ItemBox box = (ItemBox) Emulator.field(null, ItemBox.class, "instance");
        waitFor(box);
        Emulator.press(Emulator.FIRE);
        assertFalse(box.isVisible());
        assertEquals("铁剑", alice.roleData.buffs[0].getTypeName());
        assertEquals(1, GameData.storedWeapons.size());
        assertEquals("细剑", ((ItemTemplate) GameData.storedWeapons.elementAt(0)).getTypeName());
        assertTrue(alice.hasActed());
        Emulator.inGame(new Runnable() {
            public void run() {
                alice.setTileX(12);
            }
        });
        Battles.move(william, 13, 11);
        Battles.choose("访问");
        waitFor(TextBoxElement.current);
        assertSame(GameData.helpTexts[2], Emulator.field(TextBoxElement.current, TextBoxElement.class, "lines"));
        Emulator.press(Emulator.FIRE);
        assertTrue(william.hasActed());
        assertEquals(1, GameData.storedWeapons.size());
    }

    @Test
    public void aUnitWithoutItemsIsToldSo() throws Exception {
        Battles.cursorTo(13, 13);
        Emulator.press(Emulator.FIRE);
        Battles.choose("道具");
        waitFor(TextBoxElement.current);
        assertSame(GameData.helpTexts[0], Emulator.field(TextBoxElement.current, TextBoxElement.class, "lines"));
        Emulator.press(Emulator.FIRE);
        assertFalse(TextBoxElement.current.isVisible());
        assertFalse(william.hasActed());
    }

    @Test
    public void defeatingTheNamedEnemyWinsBattle2() throws Exception {
        Emulator.inGame(new Runnable() {
            public void run() {
                BattleRole.removeRole(Battles.unit(7).roleData);
            }
        });
        Emulator.press(Emulator.FIRE);
        Battles.choose("待机");
        Emulator.waitForStage("s_title");
        assertEquals(3, GameData.currentBattle);
    }
}
