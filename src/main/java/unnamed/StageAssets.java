/*
 * Resource names for each story chapter. StoryControl reads the row at GameData.storyIndex - 1 and
 * loads each name in order through GameEngine.loadResource, which opens "/name.dat".
 */
package unnamed;

/**
 * Resource files loaded for each chapter, indexed by chapter number - 1.
 */
public final class StageAssets {
   /**
    * These arrays are shared by several chapter rows, so editing one changes every chapter that
    * uses it.
    */
   private static final String[] battleBgs = new String[]{"s_battle", "story/storydialog"};
   private static final String[] bg1Assets = new String[]{"bg/bg1", "story/storydialog"};
   private static final String[] bg2Assets = new String[]{"bg/bg2", "story/storydialog"};
   private static final String[] cityAssets = new String[]{"map", "bg/city", "r_2", "story/storydialog"};
   private static final String[] bg3Assets = new String[]{"bg/bg3", "story/storydialog"};
   /**
    * Row order is chapter order: row 0 is chapter 1, and so on.
    */
   public static final String[][] stageAssets = new String[][]{{"mainbg", "story/storydialog"}, {"map", "story/storydialog"}, {"map/map1", "story/storydialog"}, bg1Assets, battleBgs, {"bg/bg1", "story/storydialog", "r_7"}, battleBgs, bg2Assets, cityAssets, {"bg/bg3", "story/storydialog", "r_7"}, {"bg/bg3", "story/storydialog"}, cityAssets, battleBgs, bg1Assets, battleBgs, bg1Assets, cityAssets, bg1Assets, battleBgs, bg2Assets, battleBgs, bg2Assets, cityAssets, bg2Assets, battleBgs, bg2Assets, cityAssets, {"s_vipround"}, battleBgs, bg1Assets, {"map/map2", "story/storydialog"}, cityAssets, battleBgs, bg1Assets, battleBgs, bg1Assets, cityAssets, battleBgs, bg1Assets, {"s_vipround"}, battleBgs, cityAssets, battleBgs, {"map/map3", "story/storydialog"}, battleBgs, bg1Assets, cityAssets, {"s_vipround"}, battleBgs, cityAssets, battleBgs, battleBgs, bg3Assets, cityAssets, {"s_vipround"}, battleBgs, {"mainbg", "story/storydialog"}};
   public static String[] currentAssets;
}
