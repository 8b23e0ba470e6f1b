/*
 * Full-screen MIDP canvas that passes platform callbacks to one static GameEngine through
 * handleMessage. Key callbacks only enqueue packed events. The game thread calls processKeys,
 * which sends one queued event per call as message 5, 6 or 7. Painting sends message 3 through the
 * same eventArgs array, so index 0 carries the key pair and index 1 the Graphics.
 */
package com.jalrevex.smartge.engin.midp;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.GameEngine;

public final class MidpCanvas extends Canvas {
   private static GameEngine engine;
   /**
    * Index 0 holds the key code being dispatched and index 1 its game action; handlers read this
    * array as eventArgs[0].
    */
   private int[] keyState;
   private Object[] eventArgs;
   /**
    * Cleared while the engine draws, so a paint call that arrives during that draw is skipped
    * rather than nested.
    */
   private boolean readyToPaint;
   private int[] keyQueue;
   private int queueSize;
   private static boolean keyMapDisabled;

   public MidpCanvas(GameEngine gameEngine) {
      this.setFullScreenMode(true);
      engine = gameEngine;
      this.keyState = new int[2];
      this.eventArgs = new Object[2];
      this.eventArgs[0] = this.keyState;
      this.readyToPaint = true;
      // Without double buffering the app quits at once instead of drawing.
      if (!this.isDoubleBuffered()) {
         SmartGEMIDlet.quit();
      }

      this.keyQueue = new int[5];
      this.queueSize = 0;
   }

   public final synchronized void paint(Graphics graphics) {
      if (this.readyToPaint) {
         this.readyToPaint = false;
         if (engine != null) {
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            this.eventArgs[1] = graphics;
            engine.handleMessage(3, this.eventArgs);
         }

         this.readyToPaint = true;
      }
   }

   public static void dispatchEvent(int message) {
      if (engine != null) {
         engine.handleMessage(message, null);
      }

   }

   public static void setKeyMapDisabled(boolean disabled) {
      keyMapDisabled = disabled;
   }

   // queued events hold the key code above the low byte and the event type (0 press, 1 release, 2 repeat) in it
   protected final synchronized void keyPressed(int keyCode) {
      // Once five events are waiting, later key events are dropped, not overwritten.
      if (this.queueSize < 5) {
         this.keyQueue[this.queueSize++] = keyCode << 8;
      }

   }

   protected final synchronized void keyReleased(int keyCode) {
      if (this.queueSize < 5) {
         this.keyQueue[this.queueSize++] = 1 | keyCode << 8;
      }

   }

   protected final synchronized void keyRepeated(int keyCode) {
      if (this.queueSize < 5) {
         this.keyQueue[this.queueSize++] = 2 | keyCode << 8;
      }

   }

   final synchronized void processKeys() {
      if (this.queueSize > 0) {
         int event = this.keyQueue[0];
         // The arithmetic shift restores negative codes: -6 packs as -1536, a release makes it
         // -1535, and -1535 >> 8 gives -6 again.
         byte keyCode = (byte)(event >> 8);
         this.keyState[0] = keyCode;
         int gameAction;
         if (keyMapDisabled) {
            // soft keys and similar codes get no game action
            switch(keyCode) {
            case -22:
            case -21:
            case -7:
            case -6:
            case 21:
            case 22:
               gameAction = 0;
               break;
            default:
               gameAction = this.getGameAction(keyCode);
            }
         } else {
            gameAction = this.getGameAction(keyCode);
         }

         this.keyState[1] = gameAction;
         // An engine answer of 3 to any key message makes the game loop repaint on its next pass.
         switch(event & 255) {
         case 0:
            if (engine.handleMessage(5, this.eventArgs) == 3) {
               SmartGEMIDlet.repaintRequested = true;
            }
            break;
         case 1:
            if (engine.handleMessage(6, this.eventArgs) == 3) {
               SmartGEMIDlet.repaintRequested = true;
            }
            break;
         case 2:
            if (engine.handleMessage(7, this.eventArgs) == 3) {
               SmartGEMIDlet.repaintRequested = true;
            }
         }

         // Moves the remaining events forward so the oldest one is always at index 0.
         for(int i = 1; i < this.queueSize; ++i) {
            this.keyQueue[i - 1] = this.keyQueue[i];
         }

         --this.queueSize;
      }

   }
}
