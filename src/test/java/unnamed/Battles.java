package unnamed;

/**
 * Brings the running MIDlet to a battle the way a player gets there, and reads the battle's state.
 */
final class Battles {

    private Battles() {
    }

    /** New game state at chapter 3 (the allies join), then the title card and the pages up to battle 1. */
    static void toBattle1() throws Exception {
        newGame();
        pageToBattle();
    }

    /** The title cards of chapters 3 and 5 (凯伦 and 威廉 join), then chapter 6 up to battle 2. */
    static void toBattle2() throws Exception {
        newGame();
        Emulator.waitForStage("s_story");
        title(5, 1);
        Emulator.waitForStage("s_story");
        title(6, 2);
        pageToBattle();
    }

    /** The title cards of chapters 5 and 12, then chapter 12's pages up to the offer that comes before battle 3. */
    static void toBattle3Offer() throws Exception {
        newGame();
        Emulator.waitForStage("s_story");
        title(5, 1);
        Emulator.waitForStage("s_story");
        title(12, 3);
        long end = System.currentTimeMillis() + 30000;
        while (TextBoxElement.current == null || !TextBoxElement.current.isVisible() || textBox() != HelpText.vipNotices[0]) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no offer before battle 3");
            }
            Emulator.press(Emulator.FIRE);
        }
    }

    /** The lines of the battle's text box. */
    static String[] textBox() throws Exception {
        return (String[]) Emulator.field(TextBoxElement.current, TextBoxElement.class, "lines");
    }

    private static void newGame() throws Exception {
        Emulator.start();
        Emulator.inGame(new Runnable() {
            public void run() {
                for (int i = 0; i < RoleTemplate.INSTANCES.length; i++) {
                    RoleTemplate.INSTANCES[i] = null;
                }
            }
        });
        title(3, 1);
    }

    /** Shows a chapter's title card, as the end of the chapter before it does. */
    private static void title(final int chapter, final int battle) throws Exception {
        Emulator.load("s_title", new Runnable() {
            public void run() {
                GameData.storyIndex = chapter;
                GameData.currentBattle = battle;
            }
        });
    }

    /** Presses fire through the story pages until the battle waits for the player's first order. */
    static void pageToBattle() throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!playerToMove()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the battle did not begin: stage " + GameEngine.getCurrentStage() + " " + StageAssets.currentAssets[0] + " battle " + BattleLogic.instance + ", input "
                        + GameEngine.getInputScreen() + ", active " + GameEngine.getActiveScreen() + ", turn banner "
                        + (TurnElement.instance == null ? "-" : TurnElement.instance.isVisible() + " " + TurnElement.instance.isMyTurn()));
            }
            if ("s_story".equals(GameEngine.getCurrentStage()) && (BattleLogic.instance == null || !BattleLogic.instance.active)) {
                Emulator.press(Emulator.FIRE);
            } else {
                Thread.sleep(100);
            }
        }
    }

    /** The player's turn, with no panel, menu or banner open. */
    static boolean playerToMove() {
        return BattleLogic.instance != null && BattleLogic.instance.active && TurnElement.instance != null
                && TurnElement.instance.isMyTurn() && !TurnElement.instance.isVisible()
                && GameEngine.getInputScreen() == null && GameEngine.getActiveScreen() == null;
    }

    static void waitForPlayer() throws InterruptedException {
        Emulator.waitFor("the player's turn", new Emulator.Condition() {
            public boolean holds() {
                return playerToMove();
            }
        });
    }

    /** The unit standing on a tile, or null. */
    static BattleRole unitAt(int col, int row) {
        for (int i = 0; i < BattleRole.count; i++) {
            if (BattleRole.roles[i].tileY == col && BattleRole.roles[i].tileX == row) {
                return BattleRole.roles[i];
            }
        }
        return null;
    }

    /** The battle unit of a unit id (RoleTemplate.id), or null. */
    static BattleRole unit(int id) {
        for (int i = 0; i < BattleRole.count; i++) {
            if (BattleRole.roles[i].roleData.id == id) {
                return BattleRole.roles[i];
            }
        }
        return null;
    }

    /** Moves the map cursor with the arrow keys to a tile. */
    static void cursorTo(int col, int row) throws InterruptedException {
        while (CursorElement2.getCursorX() < col) {
            Emulator.press(Emulator.RIGHT);
        }
        while (CursorElement2.getCursorX() > col) {
            Emulator.press(Emulator.LEFT);
        }
        while (CursorElement2.getCursorY() < row) {
            Emulator.press(Emulator.DOWN);
        }
        while (CursorElement2.getCursorY() > row) {
            Emulator.press(Emulator.UP);
        }
    }

    /** The items of the open option menu. */
    static String menu() {
        String[] items = OptionMenu.current.getItems();
        StringBuffer s = new StringBuffer();
        for (int i = 0; OptionMenu.current.isVisible() && i < items.length; i++) {
            s.append(i == 0 ? "" : ",").append(items[i]);
        }
        return s.toString();
    }

    /** Chooses a menu entry by its text, with the arrow keys and fire. */
    static void choose(String item) throws InterruptedException {
        String[] items = OptionMenu.current.getItems();
        int at = -1;
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(item)) {
                at = i;
            }
        }
        if (at < 0) {
            throw new AssertionError(item + " is not in the menu " + menu());
        }
        for (int i = 0; i < at; i++) {
            Emulator.press(Emulator.DOWN);
        }
        Emulator.press(Emulator.FIRE);
    }

    /** Walks an own unit to a tile: fire on it, 移动, the cursor to the tile, fire; waits for the action menu. */
    static void move(BattleRole unit, int col, int row) throws InterruptedException {
        cursorTo(unit.tileY, unit.tileX);
        Emulator.press(Emulator.FIRE);
        choose("移动");
        cursorTo(col, row);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("the action menu", new Emulator.Condition() {
            public boolean holds() {
                return OptionMenu.current.isVisible() && RouteGuideElement.routeVisible;
            }
        });
    }
}
