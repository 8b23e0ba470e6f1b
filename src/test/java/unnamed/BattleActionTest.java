package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The actions of battle 1's units: attack with the fight scene, weapons, items, status and level-ups. */
public class BattleActionTest {

    private BattleRole alice;
    private BattleRole louis;
    private BattleRole mercenary;

    @Before
    public void toBattle1() throws Exception {
        Battles.toBattle1();
        alice = Battles.unit(0);
        louis = Battles.unit(3);
        mercenary = Battles.unitAt(8, 14);
    }

    private static void waitForTheMap() throws InterruptedException {
        Emulator.waitFor("the end of the action", new Emulator.Condition() {
            public boolean holds() {
                return !BattleScene.instance.isVisible() && !UpgradeBox.instance.isVisible()
                        && GameEngine.getActiveScreen() == null;
            }
        });
    }

    /** 路易 (lance) next to the mercenary (sword): 攻击, the one weapon, the forecast. */
    private void louisAttacks() throws InterruptedException {
        Battles.move(louis, 8, 15);
        Battles.choose("攻击");
        assertEquals("w铁枪", Battles.menu());
        Emulator.press(Emulator.FIRE);
        assertTrue(BattleController.instance.isVisible());
    }

    @Test
    public void attackForecastsByTheRulesThenTheFightStrikesCountersAndPaysExp() throws Exception {
        louisAttacks();
        // might 8+10 less defence 2, lance over sword +1/5; hit 6*8+70 less speed 6*8; crit luck 5 + 0 (+1/5)
        assertEquals(19, BattleController.attackerHit);
        assertEquals(73, BattleController.attackerCrit);
        assertEquals(6, BattleController.attackerDefense);
        // the counter: might 4+12 less defence 8, -1/5; hit 6*8+80 less 6*8; crit 2+2 (-1/5)
        assertEquals(7, BattleController.defenderHit);
        assertEquals(76, BattleController.defenderCrit);
        assertEquals(4, BattleController.defenderDefense);
        Emulator.press(Emulator.FIRE);
        assertTrue(BattleScene.instance.isVisible());
        waitForTheMap();
        assertEquals("one strike, one use", 24, louis.roleData.buffs[0].count);
        RoleTemplate m = mercenary.roleData;
        if (Battles.unitAt(8, 14) == null) {
            assertEquals("a struck-down enemy leaves the field", 5, BattleRole.count);
            int exp = louis.roleData.reserved;
            assertTrue("exp (0-2+4)*dealt/4 + (0-2+4)*16/4, dealt 19 or critical 28: " + exp, exp == 17 || exp == 22);
            assertEquals(23, louis.roleData.hp);
        } else {
            assertEquals(16, m.hp);
            assertEquals("the counter-strike used the sword", 24, m.buffs[0].count);
            int hp = louis.roleData.hp;
            assertTrue("missed, hit for 7 or critical 10: " + hp, hp == 23 || hp == 16 || hp == 13);
            assertEquals("a miss still pays 1 exp", 1, louis.roleData.reserved);
        }
        assertTrue(louis.hasActed());
    }

    @Test
    public void aCounterAfterASpellShowsItsOwnHitEffect() throws Exception {
        final RoleTemplate a = alice.roleData;
        final RoleTemplate m = mercenary.roleData;
        Emulator.inGame(new Runnable() {
            public void run() {
                // 爱丽丝 casts 雷 at two tiles; the mercenary, as an archer with a short bow, strikes back
                a.type = 6;
                a.buffs[0] = new ItemTemplate(ItemTemplate.TEMPLATES[24]);
                m.type = 8;
                m.buffs[0] = new ItemTemplate(ItemTemplate.TEMPLATES[34]);
                m.hp = m.maxHp = 60;
            }
        });
        Battles.move(alice, 7, 13);
        Battles.choose("攻击");
        Emulator.press(Emulator.FIRE);
        Emulator.press(Emulator.FIRE);
        final ImageElement hit = (ImageElement) Emulator.field(BattleScene.instance, BattleScene.class, "hitEffect");
        final boolean[] counterHit = {false};
        Emulator.waitFor("the counter's hit", new Emulator.Condition() {
            public boolean holds() {
                try {
                    if (hit.isVisible() && ((Integer) Emulator.field(null, BattleScene.class, "turnPhase")).intValue() == 1) {
                        counterHit[0] = true;
                        assertNull("the spent spell is not drawn again", Emulator.field(null, BattleScene.class, "skillEffect"));
                    }
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                return counterHit[0] || !BattleScene.instance.isVisible();
            }
        });
        assertTrue(counterHit[0]);
        waitForTheMap();
    }

    @Test
    public void theLastUseTakesTheWeaponAndALevelUpRaisesStatsAndShowsThemUntilFire() throws Exception {
        final RoleTemplate r = louis.roleData;
        Emulator.inGame(new Runnable() {
            public void run() {
                r.reserved = 99;
                r.buffs[0].count = 1;
            }
        });
        final int before = r.attackTotal + r.maxHp + r.speed + r.moveBase + r.defenseAtk + r.defenseTotal + r.hitBonus + r.rangeBase;
        louisAttacks();
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("the level-up page", new Emulator.Condition() {
            public boolean holds() {
                return CharacterInfoElement.instance.isVisible();
            }
        });
        assertEquals(3, r.level);
        assertNull("the used-up lance is gone", r.buffs[0]);
        int gained = r.attackTotal + r.maxHp + r.speed + r.moveBase + r.defenseAtk + r.defenseTotal + r.hitBonus + r.rangeBase - before;
        assertTrue("a lancer gains 3 to 5 points: " + gained, gained >= 3 && gained <= 5);
        assertTrue(r.reserved < 99);
        assertNotNull(Emulator.field(null, CharacterInfoElement.class, "upgradeSource"));
        Emulator.press(Emulator.FIRE);
        assertFalse(CharacterInfoElement.instance.isVisible());
        assertTrue(louis.hasActed());
    }

    @Test
    public void theChosenWeaponIsEquippedAndCancellingTheForecastReturnsToTheActions() throws Exception {
        Battles.move(alice, 7, 14);
        Battles.choose("攻击");
        assertEquals("w铁剑,w细剑", Battles.menu());
        Battles.choose("w细剑");
        assertEquals("细剑", alice.roleData.buffs[0].getTypeName());
        assertEquals("铁剑", alice.roleData.buffs[1].getTypeName());
        // might 6+12 less defence 2, sword against sword
        assertEquals(16, BattleController.attackerHit);
        Emulator.press(Emulator.RIGHT_SOFT);
        assertFalse(BattleController.instance.isVisible());
        assertEquals("攻击,道具,待机", Battles.menu());
        assertEquals(14, alice.tileX);
    }

    @Test
    public void anItemHealsAndIsSpentAndTheUnitIsDone() throws Exception {
        final RoleTemplate a = alice.roleData;
        Emulator.inGame(new Runnable() {
            public void run() {
                a.hp = 5;
            }
        });
        Emulator.press(Emulator.FIRE);
        Battles.choose("道具");
        assertEquals("i伤药", Battles.menu());
        Emulator.press(Emulator.FIRE);
        assertTrue(UpgradeBox.instance.isVisible());
        waitForTheMap();
        assertEquals(15, a.hp);
        assertEquals(2, a.skills[0].count);
        assertTrue(alice.hasActed());
    }

    @Test
    public void aLevelUpItemRaisesTheLevelAndShowsTheStatsAndAGoldItemPaysOnClosingItsNotice() throws Exception {
        final RoleTemplate a = alice.roleData;
        final RoleTemplate l = louis.roleData;
        Emulator.inGame(new Runnable() {
            public void run() {
                a.skills[0] = new Effect(Effect.effectTable[5]);
                l.skills[0] = new Effect(Effect.effectTable[9]);
                GameData.cursorIndex = 100;
            }
        });
        int level = a.level;
        Emulator.press(Emulator.FIRE);
        Battles.choose("道具");
        Emulator.press(Emulator.FIRE);
        assertEquals(level + 1, a.level);
        assertSame(CharacterInfoElement.instance, GameEngine.getInputScreen());
        assertNull(a.skills[0]);
        Emulator.press(Emulator.FIRE);
        waitForTheMap();
        assertTrue(alice.hasActed());

        Battles.cursorTo(louis.tileY, louis.tileX);
        Emulator.press(Emulator.FIRE);
        Battles.choose("道具");
        Emulator.press(Emulator.FIRE);
        assertTrue(((ItemBox) Emulator.field(null, ItemBox.class, "instance")).isVisible());
        assertEquals(100, GameData.cursorIndex);
        Emulator.press(Emulator.FIRE);
        assertEquals(5100, GameData.cursorIndex);
    }

    @Test
    public void statusShowsTheStatsThenTheEquipmentAndTheRightKeyCloses() throws Exception {
        Emulator.press(Emulator.FIRE);
        Battles.choose("状态");
        assertTrue(CharacterInfoElement.instance.isVisible());
        assertSame(alice.roleData, Emulator.field(null, CharacterInfoElement.class, "unit"));
        RichTextElement label = (RichTextElement) Emulator.field(null, CharacterInfoElement.class, "statusLabel");
        assertEquals("状态  >>", label.getText());
        Emulator.press(Emulator.RIGHT);
        Emulator.press(Emulator.RIGHT);
        assertEquals("<<  配备", label.getText());
        RichTextElement[] rows = (RichTextElement[]) Emulator.field(null, CharacterInfoElement.class, "leftItems");
        assertEquals("铁剑,细剑,伤药", rows[1].getText() + "," + rows[3].getText() + "," + rows[5].getText());
        Emulator.press(Emulator.RIGHT_SOFT);
        assertFalse(CharacterInfoElement.instance.isVisible());
        assertNull(GameEngine.getInputScreen());
        assertFalse(alice.hasActed());
    }

    @Test
    public void theEquipmentPageOfAUnitWithNothingIsEmpty() throws Exception {
        final RoleTemplate a = alice.roleData;
        Emulator.inGame(new Runnable() {
            public void run() {
                a.buffs[0] = a.buffs[1] = null;
                a.skills[0] = a.skills[1] = null;
            }
        });
        Emulator.press(Emulator.FIRE);
        Battles.choose("状态");
        Emulator.press(Emulator.RIGHT);
        Emulator.press(Emulator.RIGHT);
        RichTextElement label = (RichTextElement) Emulator.field(null, CharacterInfoElement.class, "statusLabel");
        assertEquals("<<  配备", label.getText());
        Object arrows = Emulator.field(null, CharacterInfoElement.class, "menuPanel");
        assertEquals("nothing to scroll", Boolean.FALSE, Emulator.field(arrows, ArrowGroupElement.class, "active"));
        Emulator.press(Emulator.RIGHT_SOFT);
        assertFalse(CharacterInfoElement.instance.isVisible());
    }
}
