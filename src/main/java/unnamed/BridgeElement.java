/*
 * Reads no data and reacts to two events: event 1 starts the story chapter, and event 4 cancels
 * the story dialog and detaches this element from its owner. Both still reach the base handler.
 */
package unnamed;

import java.io.DataInputStream;

public final class BridgeElement extends BaseElement {
   @Override
   public final String typeName() {
      return "桥元素";
   }

   @Override
   public final void readFrom(DataInputStream stream) {
   }

   @Override
   public final int handleEvent(int event, Object[] params) {
      switch (event) {
         case 1:
            StoryControl.playStoryChapter();
            break;
         case 4:
            StoryDialog.instance.handleCancel();
            this.getOwner().remove(this);
      }

      return super.handleEvent(event, params);
   }
}
