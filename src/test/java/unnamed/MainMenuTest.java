package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class MainMenuTest {

    @Before
    public void start() throws Exception {
        Emulator.start();
    }

    /** The title of the highlighted main menu item. */
    private static String selected() {
        return ((MainMenuElement) GameEngine.findLayer("menu").getChild(6)).getTitle();
    }

    private static void openMenu(boolean saved) throws Exception {
        Emulator.deleteStore("sacredstone_global");
        Emulator.deleteStore("sacredstone_allies");
        Emulator.deleteStore("sacredstone_battle");
        if (saved) {
            SaveManager.saveGlobals();
        }
        Emulator.load("s_mainmenu");
    }

    private static Object player() throws Exception {
        return Emulator.field(null, SoundPlayer.class, "player");
    }

    @Test
    public void soundOnPlaysTheMenuTuneAndSoundOffKeepsItSilent() throws Exception {
        Emulator.load("jalrevex");
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitForStage("s_cover");
        Emulator.press(Emulator.FIRE);
        Emulator.waitForStage("s_mainmenu");
        assertNotNull(player());

        Emulator.load("jalrevex");
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.waitForStage("s_cover");
        Emulator.press(Emulator.FIRE);
        Emulator.waitForStage("s_mainmenu");
        assertNull(player());
    }

    @Test
    public void newGameWithoutSaveStartsTheFirstChapter() throws Exception {
        GameData.storyIndex = 9;
        openMenu(false);
        assertEquals("新游戏", selected());
        Emulator.press(Emulator.FIRE);
        Emulator.waitForStage("s_story");
        assertEquals("序章", StageAssets.currentAssets[0]);
        assertEquals(1, GameData.storyIndex);
        assertTrue(SaveManager.hasGlobals());
    }

    @Test
    public void newGameWithSaveAsksBeforeOverwriting() throws Exception {
        openMenu(true);
        assertEquals("继续游戏", selected());
        Emulator.press(Emulator.UP);
        Emulator.press(Emulator.FIRE);
        Emulator.waitForStage("s_overwrite");
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.waitForStage("s_mainmenu");

        Emulator.press(Emulator.UP);
        Emulator.press(Emulator.FIRE);
        Emulator.waitForStage("s_overwrite");
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitForStage("s_story");
        assertEquals("序章", StageAssets.currentAssets[0]);
    }

    @Test
    public void continueGoesBackToTheSavedChapterWithItsAllies() throws Exception {
        openMenu(false);
        Emulator.load("s_title", new Runnable() {
            public void run() {
                GameData.storyIndex = 3;
            }
        });
        Emulator.waitForStage("s_story");
        Emulator.inGame(new Runnable() {
            public void run() {
                GameData.cursorIndex = 1234;
                SaveManager.saveGlobals();
                GameData.storyIndex = 0;
                GameData.cursorIndex = 0;
                RoleTemplate.INSTANCES[0] = null;
            }
        });
        Emulator.load("s_mainmenu");
        assertEquals("继续游戏", selected());
        Emulator.press(Emulator.FIRE);
        Emulator.waitForStage("s_story");
        assertEquals("第三章", StageAssets.currentAssets[0]);
        assertEquals(4, GameData.storyIndex);
        assertEquals(1234, GameData.cursorIndex);
        assertEquals("爱丽丝", RoleTemplate.INSTANCES[0].getTypeName());
    }

    @Test
    public void resumeBattleWithNoSavedBattleStaysOnTheMenu() throws Exception {
        openMenu(false);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        assertEquals("继续战斗", selected());
        Emulator.press(Emulator.FIRE);
        Emulator.press(Emulator.FIRE);
        assertEquals("s_mainmenu", GameEngine.getCurrentStage());
        assertEquals("继续战斗", selected());
    }

    /** Every unit's id, place, HP and acted flag, in a fixed order, then the cursor and the turns left. */
    private static String battle() {
        String[] units = new String[BattleRole.count];
        for (int i = 0; i < units.length; i++) {
            BattleRole unit = BattleRole.roles[i];
            units[i] = unit.roleData.id + "@" + unit.tileY + "," + unit.tileX + " hp " + unit.roleData.hp
                    + (unit.hasActed() ? " acted" : "");
        }
        java.util.Arrays.sort(units);
        return java.util.Arrays.asList(units) + " cursor " + CursorElement2.getCursorX() + "," + CursorElement2.getCursorY()
                + " turns " + BattleLogic.turnCounter;
    }

    @Test
    public void resumeBattleGoesBackToTheBattleSavedFromItsMenu() throws Exception {
        Battles.toBattle1();
        final RoleTemplate alice = Battles.unit(0).roleData;
        Emulator.inGame(new Runnable() {
            public void run() {
                alice.hp = 5;
            }
        });
        Battles.move(Battles.unit(3), 13, 17);
        Battles.choose("待机");
        Battles.cursorTo(10, 15);
        String saved = battle();
        Emulator.press(Emulator.RIGHT_SOFT);
        Battles.choose("保存纪录");
        Emulator.press(Emulator.RIGHT_SOFT);
        Battles.choose("退出游戏");
        Emulator.waitForStage("s_cover");
        Emulator.press(Emulator.FIRE);
        Emulator.waitForStage("s_mainmenu");
        assertEquals("继续游戏", selected());
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        Emulator.waitForStage("s_battle");
        Battles.waitForPlayer();
        assertEquals(saved, battle());
        assertTrue(saved.indexOf("acted") > 0 && saved.indexOf("hp 5") > 0);
    }

    @Test
    public void helpShowsTopicsEntriesAndPagesThenGoesBack() throws Exception {
        openMenu(false);
        Emulator.press(Emulator.DOWN, 3);
        Emulator.press(Emulator.FIRE);
        assertSame(HelpText.topMenuItems, OptionMenu.current.getItems());
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        assertSame(HelpText.subMenuItems[1], OptionMenu.current.getItems());
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        String[] page = (String[]) Emulator.field(StoryDialog.instance, TextBoxElement.class, "lines");
        assertEquals(HelpText.helpPages[1][1][0], page[0]);
        assertEquals(HelpText.helpPages[1][1][1], page[1]);
        Emulator.press(Emulator.FIRE, 3);
        page = (String[]) Emulator.field(StoryDialog.instance, TextBoxElement.class, "lines");
        assertEquals(HelpText.menuTitles[0], page[0]);
        assertSame(HelpText.subMenuItems[1], OptionMenu.current.getItems());

        Emulator.press(Emulator.RIGHT_SOFT);
        assertSame(HelpText.topMenuItems, OptionMenu.current.getItems());
        Emulator.press(Emulator.RIGHT_SOFT);
        assertFalse(OptionMenu.current.isVisible());
        assertFalse(StoryDialog.instance.isVisible());
        Emulator.press(Emulator.UP);
        assertEquals("继续战斗", selected());
    }

    @Test
    public void aboutShowsTheCreditsAndReturns() throws Exception {
        openMenu(false);
        Emulator.press(Emulator.DOWN, 4);
        Emulator.press(Emulator.FIRE);
        Emulator.waitForStage("s_about");
        RichTextElement first = (RichTextElement) GameEngine.findLayer("文本框").getChild(0);
        assertEquals("圣石传说", first.getText());
        Emulator.press(Emulator.DOWN);
        assertEquals("版本 1.0.0", first.getText());
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitForStage("s_mainmenu");
    }
}
