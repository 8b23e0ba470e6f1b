package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class TownTest {

    private RoleTemplate alice;
    private RoleTemplate louis;

    @Before
    public void start() throws Exception {
        Emulator.start();
    }

    /**
     * Opens the town menu of chapter 8 with the allies of chapters 3 and 5 just joined
     * (爱丽丝, 路易, 凯伦, 威廉), an empty store and the given gold.
     */
    private void openTown(final int gold) throws Exception {
        title(3, new Runnable() {
            public void run() {
                for (int i = 0; i < RoleTemplate.INSTANCES.length; i++) {
                    RoleTemplate.INSTANCES[i] = null;
                }
                GameData.storedWeapons.removeAllElements();
                GameData.storedItems.removeAllElements();
            }
        });
        title(5, null);
        title(8, new Runnable() {
            public void run() {
                GameData.cursorIndex = gold;
                // 爱丽丝's second sword was worn out in the battles before the town
                RoleTemplate.INSTANCES[0].buffs[1] = null;
            }
        });
        Emulator.waitForStage("s_story");
        for (int i = 0; i < 10 && !townMenuShown(); i++) {
            Emulator.press(Emulator.FIRE);
        }
        assertTrue(townMenuShown());
        alice = RoleTemplate.INSTANCES[0];
        louis = RoleTemplate.INSTANCES[1];
    }

    private static void title(final int n, final Runnable setUp) throws Exception {
        Emulator.load("s_title", new Runnable() {
            public void run() {
                if (setUp != null) {
                    setUp.run();
                }
                GameData.storyIndex = n;
            }
        });
    }

    private static boolean townMenuShown() {
        return GameEngine.getActiveScreen() != null && GameEngine.getActiveScreen() == OptionMenu.current
                && OptionMenu.current.getItems()[0].equals("商店");
    }

    /** Chooses a town menu item: 0 商店, 1 整备, 2 武器, 3 出发, 4 标题. */
    private static void choose(int item) throws Exception {
        Emulator.press(Emulator.DOWN, item);
        Emulator.press(Emulator.FIRE);
    }

    private static String infoLine() throws Exception {
        return ((TextElement) Emulator.field(null, ScrollTextElement.class, "textLabel")).getText();
    }

    private static Object notice() throws Exception {
        return TextBoxElement.current.isVisible() ? Battles.textBox() : null;
    }

    /** Presses a key that sends an SMS: the sending holds the game a second. */
    private static void pressAndSend(int key) throws Exception {
        Emulator.press(key);
        Emulator.waitFor("the SMS notice", new Emulator.Condition() {
            public boolean holds() {
                try {
                    return notice() == HelpText.vipNotices[1] && GameEngine.getActiveScreen() == TextBoxElement.current;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
    }

    private static void openShopList() throws Exception {
        choose(0);
        Emulator.waitForStage("s_shop");
        Emulator.press(Emulator.FIRE);
    }

    /** In the goods list: the row-th goods to the member-th row of the ally list (4 = the store). */
    private static void buy(int row, int member) throws Exception {
        Emulator.press(Emulator.DOWN, row);
        Emulator.press(Emulator.FIRE);
        Emulator.press(Emulator.DOWN, member);
        Emulator.press(Emulator.FIRE);
    }

    @Test
    public void theShopSellsTheTownsGoodsForGoldToTheChosenAllyAndSavesOnLeaving() throws Exception {
        openTown(3000);
        choose(0);
        Emulator.waitForStage("s_shop");
        assertTrue(OptionWindowElement.shopMode);
        assertEquals(((String[]) Emulator.field(null, OptionWindowElement.class, "menuHints"))[0], infoLine());
        Emulator.press(Emulator.FIRE);
        assertSame(ListBoxElement.instance, GameEngine.getInputScreen());
        assertEquals(8, ((ThresholdTable) Emulator.field(null, ListBoxElement.class, "currentList")).threshold);
        assertEquals(ItemTemplate.TEMPLATES[0].describe(), infoLine());
        Emulator.press(Emulator.DOWN);
        assertEquals(ItemTemplate.TEMPLATES[1].describe(), infoLine());
        Emulator.press(Emulator.UP);
        Emulator.press(Emulator.FIRE);
        assertTrue(CharacterList.instance.isVisible());
        Emulator.press(Emulator.FIRE);
        assertEquals(2500, GameData.cursorIndex);
        assertEquals(0, alice.buffs[1].typeId);
        assertSame(ListBoxElement.instance, GameEngine.getInputScreen());

        // a bought weapon is the ally's own: its wear leaves the shop's goods new
        alice.buffs[1].count--;
        assertEquals(ItemTemplate.TEMPLATES[0].maxCount, ItemTemplate.TEMPLATES[0].count);

        Emulator.press(Emulator.RIGHT_SOFT);
        assertTrue(OptionWindowElement.shopMode);
        Emulator.press(Emulator.LEFT);
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitForStage("s_mainmap");
        GameData.cursorIndex = 0;
        SaveManager.loadGlobals();
        assertEquals(2500, GameData.cursorIndex);
    }

    @Test
    public void goodsAnAllyCannotTakeGoToTheStore() throws Exception {
        openTown(3000);
        openShopList();
        // 路易 fights with lances: the sword goes to the store, with a notice
        buy(0, 1);
        assertSame(HelpText.vipNotices[3], notice());
        assertEquals(1, GameData.storedWeapons.size());
        assertEquals(0, ((ItemTemplate) GameData.storedWeapons.elementAt(0)).typeId);
        assertNull(louis.buffs[1]);
        assertEquals(2500, GameData.cursorIndex);
        Emulator.press(Emulator.FIRE);
        assertNull(notice());

        // 爱丽丝 has one free item slot: the first 伤药 fills it, the second goes to the store
        buy(4, 0);
        assertEquals(0, alice.skills[1].nameIndex);
        buy(0, 0);
        assertEquals(1, GameData.storedItems.size());
        // the last row of the ally list is the store itself
        buy(0, 4);
        assertEquals(2, GameData.storedItems.size());
        assertEquals(1300, GameData.cursorIndex);
    }

    @Test
    public void goodsCostingMoreThanTheGoldAreNotSold() throws Exception {
        openTown(400);
        openShopList();
        buy(0, 0);
        assertEquals(400, GameData.cursorIndex);
        assertNull(alice.buffs[1]);
        assertEquals(0, GameData.storedWeapons.size());
        // 伤药 costs all the gold there is
        buy(4, 0);
        assertEquals(0, GameData.cursorIndex);
        assertEquals(0, alice.skills[1].nameIndex);
    }

    @Test
    public void smsGoodsAndSmsGoldStayUnpaid() throws Exception {
        openTown(3000);
        choose(0);
        Emulator.waitForStage("s_shop");
        Emulator.press(Emulator.RIGHT);
        Emulator.press(Emulator.FIRE);
        assertEquals(100, ListBoxElement.getSelectedItem().chance);
        Emulator.press(Emulator.FIRE);
        pressAndSend(Emulator.FIRE);
        Thread.sleep(2000);
        assertEquals(3000, GameData.cursorIndex);
        assertNull(alice.buffs[1]);
        assertEquals(0, GameData.storedWeapons.size());
        Emulator.press(Emulator.RIGHT_SOFT);
        assertNull(notice());

        Emulator.press(Emulator.RIGHT_SOFT);
        assertTrue(OptionWindowElement.shopMode);
        pressAndSend('0');
        Thread.sleep(2000);
        assertEquals(3000, GameData.cursorIndex);
        Emulator.press(Emulator.RIGHT_SOFT);
        assertSame(OptionWindowElement.current, GameEngine.getInputScreen());
    }

    @Test
    public void manageMovesASlotsItemToTheStoreAndBackAndSaves() throws Exception {
        openTown(0);
        Emulator.deleteStore("sacredstone_store");
        choose(1);
        Emulator.waitForStage("s_manage");
        assertFalse(CharacterList.itemAssignMode);
        assertNotNull(((ImageElement) Emulator.field(CharacterList.instance, CharacterList.class, "cursor")).getImage());
        Emulator.press(Emulator.DOWN);
        assertSame(louis, Emulator.field(null, ItemListPanel.class, "itemData"));
        Emulator.press(Emulator.UP);
        Emulator.press(Emulator.FIRE);
        assertSame(ItemListPanel.instance, GameEngine.getInputScreen());

        // 爱丽丝's 铁剑 to the store ...
        ItemTemplate sword = alice.buffs[0];
        Emulator.press(Emulator.FIRE);
        assertEquals(-1, ((Integer) Emulator.field(null, WarehouseList.class, "selectedIndex")).intValue());
        Emulator.press(Emulator.FIRE);
        assertNull(alice.buffs[0]);
        assertSame(sword, GameData.storedWeapons.elementAt(0));
        assertSame(ItemListPanel.instance, GameEngine.getInputScreen());
        // ... back into the empty slot ...
        Emulator.press(Emulator.FIRE);
        Emulator.press(Emulator.FIRE);
        assertSame(sword, alice.buffs[0]);
        assertEquals(0, GameData.storedWeapons.size());
        // ... and her 伤药 to the store
        Emulator.press(Emulator.DOWN, 2);
        Emulator.press(Emulator.FIRE);
        Emulator.press(Emulator.LEFT_SOFT);
        assertNull(alice.skills[0]);

        Emulator.press(Emulator.RIGHT_SOFT);
        assertSame(CharacterList.instance, GameEngine.getInputScreen());
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.waitForStage("s_mainmap");
        GameData.storedItems.removeAllElements();
        SaveManager.loadStore();
        assertEquals(0, GameData.storedWeapons.size());
        assertEquals(0, ((Effect) GameData.storedItems.elementAt(0)).nameIndex);
    }

    @Test
    public void fireOnAnEmptyStoreDoesNothingAndTheListStillCloses() throws Exception {
        openTown(0);
        choose(1);
        Emulator.waitForStage("s_manage");
        Emulator.press(Emulator.FIRE);
        // 爱丽丝's empty item row (空道具) opens the empty store
        Emulator.press(Emulator.DOWN, 3);
        assertNull(alice.skills[1]);
        Emulator.press(Emulator.FIRE);
        assertSame(WarehouseList.class, GameEngine.getInputScreen().getClass());
        Emulator.press(Emulator.FIRE);
        assertNull(alice.skills[1]);
        Emulator.press(Emulator.RIGHT_SOFT);
        assertSame(ItemListPanel.instance, GameEngine.getInputScreen());
        Emulator.press(Emulator.RIGHT_SOFT);
        assertSame(CharacterList.instance, GameEngine.getInputScreen());
    }

    @Test
    public void theStoreSwapsWithAFullSlotAndKeepsWeaponsTheAllyCannotUse() throws Exception {
        openTown(0);
        choose(1);
        Emulator.waitForStage("s_manage");
        // 爱丽丝's 铁剑 to the store
        Emulator.press(Emulator.FIRE);
        Emulator.press(Emulator.FIRE);
        Emulator.press(Emulator.FIRE);
        Emulator.press(Emulator.RIGHT_SOFT);
        // 路易 cannot take it in place of his 铁枪
        Emulator.press(Emulator.DOWN);
        ItemTemplate lance = louis.buffs[0];
        Emulator.press(Emulator.FIRE);
        Emulator.press(Emulator.FIRE);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        assertSame(lance, louis.buffs[0]);
        assertEquals(1, GameData.storedWeapons.size());
        assertSame(WarehouseList.class, GameEngine.getInputScreen().getClass());
        Emulator.press(Emulator.RIGHT_SOFT);
        // his 伤药 swaps with a 伤药 from the store
        Effect own = louis.skills[0];
        Effect stored = new Effect(Effect.effectTable[0]);
        GameData.storedItems.addElement(stored);
        Emulator.press(Emulator.DOWN, 2);
        Emulator.press(Emulator.FIRE);
        Emulator.press(Emulator.DOWN, 2);
        Emulator.press(Emulator.FIRE);
        assertSame(stored, louis.skills[0]);
        assertSame(own, GameData.storedItems.elementAt(0));
        assertEquals(1, GameData.storedItems.size());
    }

    @Test
    public void theWeaponListWalksEveryWeaponAndShowsWhatIsOwned() throws Exception {
        openTown(0);
        choose(2);
        Emulator.waitForStage("s_weapon");
        assertEquals(ItemTemplate.TEMPLATES[0].getTypeName() + "  " + ItemTemplate.TEMPLATES[0].describe(), infoLine());
        Emulator.press(Emulator.RIGHT);
        Emulator.press(Emulator.DOWN);
        assertTrue(infoLine().startsWith(ItemTemplate.TEMPLATES[8].getTypeName() + " "));
        Emulator.press(Emulator.LEFT);
        Emulator.press(Emulator.LEFT);
        assertTrue(infoLine().startsWith(ItemTemplate.TEMPLATES[6].getTypeName() + " "));
        Emulator.press(Emulator.UP);
        assertTrue(infoLine().startsWith(ItemTemplate.TEMPLATES[41].getTypeName() + " "));
        boolean[] owned = (boolean[]) Emulator.field(GameEngine.getActiveScreen(), WeaponListElement.class, "owned");
        assertTrue(owned[0]);
        assertTrue(owned[8]);
        assertFalse(owned[1]);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.waitForStage("s_mainmap");
    }

    @Test
    public void backInTownTheMenuDepartsForTheNextChapterOrGoesToTheCover() throws Exception {
        openTown(0);
        Emulator.deleteStore("sacredstone_store");
        choose(0);
        Emulator.waitForStage("s_shop");
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.waitForStage("s_mainmap");
        // nothing bought: nothing saved
        RecordElement store = new RecordElement();
        store.setRecordName("sacredstone_store");
        assertNull(store.openInput());
        Emulator.waitFor("the town menu", new Emulator.Condition() {
            public boolean holds() {
                return townMenuShown();
            }
        });
        assertEquals("第八章", StageAssets.currentAssets[0]);
        choose(3);
        Emulator.waitForStage("s_story");
        assertEquals("第九章", StageAssets.currentAssets[0]);

        openTown(0);
        choose(2);
        Emulator.waitForStage("s_weapon");
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.waitForStage("s_mainmap");
        Emulator.waitFor("the town menu", new Emulator.Condition() {
            public boolean holds() {
                return townMenuShown();
            }
        });
        choose(4);
        Emulator.waitForStage("s_cover");
    }
}
