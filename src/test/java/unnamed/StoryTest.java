package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.Before;
import org.junit.Test;

public class StoryTest {

    @Before
    public void start() throws Exception {
        Emulator.start();
    }

    /** Opens chapter n's title card as the previous chapter's end does, and waits for the chapter. */
    private static void playChapter(int n) throws Exception {
        openTitle(n);
        Emulator.waitForStage("s_story");
        Thread.sleep(500);
    }

    private static void openTitle(final int n) throws Exception {
        Emulator.load("s_title", new Runnable() {
            public void run() {
                GameData.storyIndex = n;
            }
        });
    }

    private static String[] page() throws Exception {
        return (String[]) Emulator.field(StoryDialog.instance, TextBoxElement.class, "lines");
    }

    private static ImageElement picture(String name) throws Exception {
        return (ImageElement) Emulator.field(null, CutsceneElement.class, name);
    }

    @Test
    public void aChapterShowsItsTitleThenPagesAndPicturesThenMovesOn() throws Exception {
        openTitle(3);
        assertEquals("第三章", ((TitleScreen) ((GameEngine) Emulator.field(null, GameEngine.class, "instance"))
                .findByName("标题元素")).getText());
        Emulator.waitForStage("s_story");
        Thread.sleep(500);
        assertEquals("爱丽丝: 父王他……", page()[0]);
        assertEquals("路易: 公主,现在", page()[1]);
        assertTrue(picture("pictureA").isVisible());
        assertTrue(picture("pictureB").isVisible());
        Emulator.press(Emulator.DOWN);
        assertEquals("必须先活下去。", page()[0]);
        assertFalse(picture("pictureA").isVisible());
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitForStage("s_story");
        assertEquals("第四章", StageAssets.currentAssets[0]);
    }

    @Test
    public void alliesJoinLevelledAndEquippedAndStaySaved() throws Exception {
        for (int i = 0; i < RoleTemplate.INSTANCES.length; i++) {
            RoleTemplate.INSTANCES[i] = null;
        }
        playChapter(3);
        RoleTemplate alice = RoleTemplate.INSTANCES[0];
        assertEquals("爱丽丝", alice.getTypeName());
        assertEquals(1, alice.elementId);
        assertEquals(1, alice.level);
        assertEquals(0, alice.buffs[0].typeId);
        assertEquals(2, alice.buffs[1].typeId);
        assertEquals(0, alice.skills[0].nameIndex);
        assertEquals("路易", RoleTemplate.INSTANCES[1].getTypeName());

        playChapter(5);
        assertSame(alice, RoleTemplate.INSTANCES[0]);
        assertEquals("威廉", RoleTemplate.INSTANCES[3].getTypeName());
        RecordElement record = new RecordElement();
        record.setRecordName("sacredstone_allies");
        DataInputStream in = record.openInput();
        for (int i = 0; i < 4; i++) {
            assertTrue(in.readBoolean());
            assertEquals(RoleTemplate.INSTANCES[i].id, SaveManager.readMapData(in).id);
        }
        assertFalse(in.readBoolean());
    }

    @Test
    public void unitsAndCitiesActOnTheStoryMap() throws Exception {
        playChapter(1);
        assertEquals(4, BattleRole.count);
        RichTextElement label = (RichTextElement) Emulator.field(null, CutsceneElement.class, "textBlock");
        assertTrue(label.isVisible());
        assertEquals("雷纳斯王都", label.getText());
        assertEquals(3, BattleRole.roles[0].tileX);
        Emulator.press(Emulator.FIRE);
        assertFalse(label.isVisible());
        Emulator.waitFor("the last move", new Emulator.Condition() {
            public boolean holds() {
                return !CutsceneElement.isPlaying() && BattleRole.roles[2].tileY == 8;
            }
        });
        assertEquals(1, BattleRole.roles[0].tileX);
        assertEquals(6, BattleRole.roles[1].tileY);

        playChapter(2);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("the removal", new Emulator.Condition() {
            public boolean holds() {
                try {
                    return ((GameEngine) Emulator.field(null, GameEngine.class, "instance")).indexOf(BattleRole.roles[3]) < 0;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });

        playChapter(43);
        assertEquals(6, CursorElement2.getCursorX());
        assertEquals(5, CursorElement2.getCursorY());
        Emulator.press(Emulator.FIRE);
        assertEquals(6, BattleRole.roles[1].tileY);
        assertEquals(7, BattleRole.roles[1].tileX);
    }

    @Test
    public void aVipChapterStaysUnpaidAndCanBeSkipped() throws Exception {
        GameData.currentBattle = 8;
        playChapter(27);
        Emulator.press(Emulator.LEFT_SOFT);
        Thread.sleep(500);
        RichTextElement first = (RichTextElement) GameEngine.findLayer("文本框").getChild(0);
        assertEquals(HelpText.vipNotices[1][0], first.getText());
        assertEquals("s_story", GameEngine.getCurrentStage());
        assertEquals(28, GameData.storyIndex);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.waitForStage("s_title");
        assertEquals("第二十九章", StageAssets.currentAssets[0]);
        assertEquals(9, GameData.currentBattle);
    }

    @Test
    public void theLastChapterEndsOnTheCover() throws Exception {
        playChapter(56);
        Emulator.press(Emulator.FIRE, 3);
        Emulator.waitForStage("s_cover");
    }

    @Test
    public void eachTitleCardSavesTheChapterReached() throws Exception {
        playChapter(10);
        GameData.storyIndex = 0;
        SaveManager.loadGlobals();
        assertEquals(11, GameData.storyIndex);
    }

    @Test
    public void everyChapterScriptEndsInACommandThatLeavesAndNamesExistingResources() throws Exception {
        for (int n = 0; n < StageAssets.stageAssets.length; n++) {
            openTitle(n);
            String[] script = StageAssets.currentAssets;
            assertTrue("chapter " + n, script.length >= 2);
            for (int i = 0; i < StageAssets.stageAssets[n].length; i++) {
                assertNotNull(StageAssets.stageAssets[n][i],
                        getClass().getResourceAsStream("/" + StageAssets.stageAssets[n][i] + ".dat"));
            }
            if (script.length > 2) {
                int last = script.length - 1;
                while (!script[last].equals("[a]")) {
                    last--;
                }
                int code = Integer.parseInt(script[last + 1], 16);
                assertTrue("chapter " + n, code == 0 || code == 0x11 || code == 0x1b || code == 0x1f);
            } else {
                assertEquals("s_vipround", StageAssets.stageAssets[n][0]);
            }
        }
    }
}
