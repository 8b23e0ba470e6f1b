/*
 * Root element list that loads stages from "/name.dat" resources and sends numbered messages to
 * its children. handleMessage sends draw (3) only to the active screen if one is set, otherwise to
 * all elements. It sends ticks (4) to an element only on frames that are a multiple of its layer,
 * and sends input (5–7) to the input screen if one is set. Every other message, and input when no
 * input screen is set, goes to all children, and the result is the first non-zero one. The
 * dispatch loop captures the list size first, so when loadStage replaces the list during a loop,
 * skipFlag ends that loop after the current element. All helpers are static through the single
 * instance set in the constructor.
 */
package unnamed;

import com.jalrevex.smartge.engin.midp.SmartGEMIDlet;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class GameEngine extends ElementList {
   /**
    * Tick length in the same unit as SimpleAnimation's frame delay, which compares ticks times
    * this value against that delay.
    */
   public static int tickRate = 100;
   private static GameEngine instance;
   private static String previousStage;
   private static String currentStage;
   /**
    * Class of BoundedElement, taken from a throwaway instance; findElementWithin uses it to test
    * whether a match has bounds.
    */
   private Class boundedClass;
   /**
    * Counts tick messages and acts as the dividend for each element's layer; loadStage resets it
    * to 0.
    */
   private int frameCounter;
   private static boolean skipFlag;
   private static BaseElement inputScreen;
   private static BaseElement activeScreen;
   public static boolean useDirectGraphics;

   public GameEngine() {
      instance = this;
      previousStage = null;
      this.boundedClass = (new BoundedElement()).getClass();
      skipFlag = false;
      this.frameCounter = 0;
      inputScreen = null;
      activeScreen = null;
      useDirectGraphics = false;
   }

   public static final void setInputScreen(BaseElement screen) {
      inputScreen = screen;
   }

   public static final void setActiveScreen(BaseElement screen) {
      activeScreen = screen;
   }

   public static final BaseElement getInputScreen() {
      return inputScreen;
   }

   public static final BaseElement getActiveScreen() {
      return activeScreen;
   }

   public final synchronized int handleMessage(int message, Object[] args) {
      int result = 0;
      if(this.elements != null) {
         int size = this.elements.size();
         switch(message) {
         case 3:
            if(activeScreen != null) {
               return activeScreen.handleEvent(message, args);
            }

            // Without an active screen every element draws, and the result stays 0.
            for(int index = 0; index < size; ++index) {
               ((BaseElement)this.elements.elementAt(index)).handleEvent(message, args);
            }

            return result;
         case 4:
            ++this.frameCounter;
            if(activeScreen != null) {
               // The layer acts as a tick divisor: layer 3 means the element handles every third
               // tick.
               if(this.frameCounter % activeScreen.getLayer() == 0) {
                  return activeScreen.handleEvent(message, args);
               }
            } else {
               for(int index = 0; index < size; ++index) {
                  BaseElement element = (BaseElement)this.elements.elementAt(index);
                  int elementResult = 0;
                  if(this.frameCounter % element.getLayer() == 0) {
                     elementResult = element.handleEvent(message, args);
                  }

                  // Only the first non-zero element result is kept and returned.
                  if(result == 0) {
                     result = elementResult;
                  }

                  if(skipFlag) {
                     skipFlag = false;
                     break;
                  }
               }
            }

            return result;
         case 5:
         case 6:
         case 7:
            // With no input screen there is no return here, so input falls through to the default
            // loop over all elements.
            if(inputScreen != null) {
               return inputScreen.handleEvent(message, args);
            }
         default:
            for(int index = 0; index < size; ++index) {
               int elementResult = ((BaseElement)this.elements.elementAt(index)).handleEvent(message, args);
               if(result == 0) {
                  result = elementResult;
               }

               if(skipFlag) {
                  skipFlag = false;
                  break;
               }
            }
         }
      }

      return result;
   }

   public static int getScreenHeight() {
      return SmartGEMIDlet.getScreenHeight();
   }

   public static int getScreenWidth() {
      return SmartGEMIDlet.getScreenWidth();
   }

   public static void exitApp() {
      SmartGEMIDlet.quit();
   }

   public static void loadStage(String stage) {
      if(instance != null) {
         // The previous stage is kept only to decide below whether a dispatch in progress must be
         // cut short.
         previousStage = currentStage;
         currentStage = stage;
         // clear sends event 2 to every element before removing them, so they can release their
         // resources.
         instance.clear();
      }

      loadScript((new StringBuffer("/")).append(stage).append(".dat").toString());
      BaseElement.clearImageCache();
      // Message 1 initialises the newly loaded elements once they are all in the list.
      instance.handleMessage(1, null);
      if(previousStage != null) {
         skipFlag = true;
      }

      // Resetting the counter makes layer-based tick timing start fresh for the new stage.
      instance.frameCounter = 0;
   }

   public static String getCurrentStage() {
      return currentStage;
   }

   public static void vibrate() {
      SmartGEMIDlet.vibrate();
   }

   private static void loadScript(String path) {
      DataInputStream stream = new DataInputStream(instance.getClass().getResourceAsStream(path));

      try {
         TaggedTextElement header;
         (header = new TaggedTextElement()).readFrom(stream);
         // The resource must start with an element whose code is "SMGE"; if not, the application
         // quits.
         if(!header.getCode().equals("SMGE")) {
            SmartGEMIDlet.quit();
         } else {
            // readElement adds each element to the instance and returns null at the end of the
            // data.
            while(ElementLoader.readElement(stream, instance) != null) {
               ;
            }
         }
      } catch (IOException e) {
         e.printStackTrace();
      } finally {
         try {
            stream.close();
         } catch (IOException e) {
         }
      }

   }

   public static void loadResource(String name) {
      loadScenes(instance.getClass().getResourceAsStream((new StringBuffer("/")).append(name).append(".dat").toString()));
   }

   public static void loadScenes(InputStream input) {
      DataInputStream stream = new DataInputStream(input);
      BaseElement[] elements = ElementLoader.readElements(stream);

      int index;
      // Entry 0 of the read array is skipped. All entries are added before any gets message 1, so
      // initialising can see its siblings.
      for(index = 1; index < elements.length; ++index) {
         instance.add(elements[index]);
         elements[index].setOwner(instance);
      }

      for(index = 1; index < elements.length; ++index) {
         elements[index].handleEvent(1, null);
      }

      try {
         stream.close();
      } catch (IOException e) {
         e.printStackTrace();
      }

      BaseElement.clearImageCache();
   }

   public final void clear() {
      for(int index = 0; index < this.elements.size(); ++index) {
         ((BaseElement)this.elements.elementAt(index)).handleEvent(2, null);
      }

      super.clear();
      inputScreen = null;
      activeScreen = null;
      System.gc();
   }

   public static Layer findLayer(String label) {
      Layer layer;
      // Walks the elements of that type name through findByName and findNext until the label
      // matches; returns null if none does.
      for(layer = (Layer)instance.findByName("层元素"); layer != null && !layer.getLabel().equals(label); layer = (Layer)instance.findNext()) {
         ;
      }

      return layer;
   }

   public static void setKeysDisabled(boolean disabled) {
      SmartGEMIDlet.setKeysDisabled(disabled);
   }

   public final BaseElement findElementWithin(String typeName, int x, int y, int width, int height) {
      int size = this.elements.size();

      for(int index = 0; index < size; ++index) {
         BaseElement element;
         // Returns the first element of the given type whose drawn bounds lie fully inside the
         // rectangle. An element of that type without bounds matches on its name alone.
         if((element = (BaseElement)this.elements.elementAt(index)).typeName().equals(typeName)) {
            if(this.boundedClass.isAssignableFrom(element.getClass())) {
               BoundedElement bounded = (BoundedElement)element;
               int elementX = bounded.getX();
               int elementY = bounded.getY();
               int elementWidth = bounded.getDrawnWidth();
               int elementHeight = bounded.getDrawnHeight();
               if(elementX >= x && elementY >= y && elementX + elementWidth <= x + width && elementY + elementHeight <= y + height) {
                  return element;
               }
            } else {
               return element;
            }
         }
      }

      return null;
   }
}
