/*
 * MIDlet entry point that builds the engine and canvas, shows the canvas and runs the game loop on
 * its own thread. Each frame handles one queued key and sends the engine tick message 4. It
 * repaints synchronously when the tick returns 3 or when key handling set repaintRequested. Pause
 * and resume reach the engine as messages 8 and 9.
 */
package com.jalrevex.smartge.engin.midp;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.GameEngine;

public final class SmartGEMIDlet extends MIDlet implements Runnable {
   private Thread gameThread;
   private GameEngine engine;
   private static Display display;
   private static String appName;
   private boolean running;
   private static SmartGEMIDlet instance;
   public static boolean repaintRequested;
   private static MidpCanvas screen;

   public SmartGEMIDlet() {
      display = Display.getDisplay(this);
      instance = this;
      this.engine = new GameEngine();
      screen = new MidpCanvas(this.engine);
      display.setCurrent(screen);
      this.running = true;
      this.gameThread = new Thread(this);
      this.gameThread.start();
   }

   public static void vibrate() {
      display.vibrate(500);
   }

   protected final void destroyApp(boolean unconditional) {
      this.running = false;
   }

   protected final void pauseApp() {
      MidpCanvas.dispatchEvent(8);
   }

   protected final void startApp() {
      MidpCanvas.dispatchEvent(9);
   }

   public static void quit() {
      instance.running = false;
      instance.notifyDestroyed();
   }

   public static int getScreenWidth() {
      // Falls back to 176 by 220 while no canvas exists.
      return screen == null ? 176 : screen.getWidth();
   }

   public static int getScreenHeight() {
      return screen == null ? 220 : screen.getHeight();
   }

   public static void setKeysDisabled(boolean disabled) {
      MidpCanvas.setKeyMapDisabled(disabled);
   }

   public final void run() {
      GameEngine.loadStage("jalrevex");
      repaintRequested = true;
      long lastTick = System.currentTimeMillis();

      // An exception ends the inner loop and is swallowed, and the outer loop starts it again
      // while running is still true.
      while (this.running) {
         try {
            while (this.running) {
               screen.processKeys();
               int result = this.engine.handleMessage(4, null);
               if (this.running && (result == 3 || repaintRequested)) {
                  screen.repaint();
                  // Blocks until the paint is done, so drawing counts toward the frame time
                  // measured below.
                  screen.serviceRepaints();
                  repaintRequested = false;
               }

               // lastTick is taken after the sleep, so elapsed covers one frame's work: with
               // tickRate 60 and 20 ms of work the thread sleeps 30 ms.
               int elapsed = (int)(System.currentTimeMillis() - lastTick);
               // sleep out the rest of the frame
               if (elapsed < GameEngine.tickRate - 10) {
                  Thread.sleep(GameEngine.tickRate - 10 - elapsed);
               }

               lastTick = System.currentTimeMillis();
            }
         } catch (Exception e) {
         }
      }
   }
}
