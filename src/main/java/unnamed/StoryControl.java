/*
 * Loads the current chapter's resources on its first tick, then removes itself from its owner and
 * hands that owner to SaveManager.removeMidiElement.
 */
package unnamed;

import java.io.DataInputStream;

/**
 * 情节控制元素
 * Loads the resources of the current chapter, then removes itself.
 */
public final class StoryControl extends BaseElement {
   private boolean started;

   /**
    * Reads nothing, so this element's data holds no fields beyond its type.
    */
   public final void readFrom(DataInputStream stream) {
   }

   public final String typeName() {
      return "情节控制元素";
   }

   public final int handleEvent(int event, Object[] args) {
      switch(event) {
      case 1:
         GameEngine.setActiveScreen(null);
         break;
      case 4:
         // The chapter is loaded from the tick handler, not from init, so it runs once every
         // element of the stage has been initialised.
         playStoryChapter();
         if(this.getOwner() != null) {
            this.getOwner().remove(this);
            SaveManager.removeMidiElement(this.getOwner());
         }

         return 3;
      }

      return super.handleEvent(event, args);
   }

   public static void playStoryChapter() {
      // For chapters below 3 the gold value that GoldWindow shows is reset to 0.
      if(GameData.storyIndex < 3) {
         GameData.cursorIndex = 0;
      }

      // storyIndex must be at least 1. Loading stops early once the current stage is "s_loadmap",
      // even if names remain in the row.
      for(int index = 0; index < StageAssets.stageAssets[GameData.storyIndex - 1].length && !GameEngine.getCurrentStage().equals("s_loadmap"); ++index) {
         GameEngine.loadResource(StageAssets.stageAssets[GameData.storyIndex - 1][index]);
      }

   }
}
