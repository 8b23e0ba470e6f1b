/*
 * Frame animation driven by tick messages. Each tick while playing adds to a counter, and once
 * counter times GameEngine.tickRate reaches the delay, the next frame is shown. Without a sequence
 * it loops over all frames forever. With a sequence it plays each listed entry once, follows
 * negative entries as jumps, and stops at the end. Init sets playing to false, so the animation
 * needs rewind before it moves.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public class SimpleAnimation extends FrameImageElement {
   /**
    * Frame delay in tickRate units; readFrom replaces it, and a stored 0 is turned back into
    * tickRate on init.
    */
   private int frameDelay = GameEngine.tickRate;
   private int frameTicks;
   private int position;
   private boolean playing = true;
   private int[] frameSequence;

   public void rewind() {
      this.position = 0;
      this.playing = true;
   }

   public void stop() {
      this.playing = false;
   }

   public final boolean isStopped() {
      return !this.playing;
   }

   public final void setFrameSequence(int[] sequence) {
      this.frameSequence = sequence;
   }

   public String typeName() {
      return "简易动画元素";
   }

   public void readFrom(DataInputStream stream) throws IOException {
      super.readFrom(stream);
      this.frameDelay = stream.readInt();
   }

   public int handleEvent(int event, Object[] args) {
      switch(event) {
      case 1:
         if(this.frameDelay == 0) {
            this.frameDelay = GameEngine.tickRate;
         }

         this.frameTicks = 0;
         this.playing = false;
         break;
      case 2:
         this.frameSequence = null;
         break;
      case 4:
         if(this.playing) {
            ++this.frameTicks;
            // With tickRate 100 and delay 300 the frame advances every third tick; with a delay of
            // 100 or less it advances on every tick.
            if(this.frameTicks * GameEngine.tickRate >= this.frameDelay) {
               this.frameTicks = 0;
               if(this.frameSequence == null) {
                  ++this.position;
                  this.position %= this.getFrameCount();
                  this.setFrameIndex(this.position);
               } else {
                  // a negative entry jumps to another position of the sequence
                  int entry;
                  // Entry -2 sends the position to 2, and the entry stored there is shown instead.
                  if((entry = this.frameSequence[this.position]) < 0) {
                     this.position = -entry;
                  }

                  this.setFrameIndex(this.frameSequence[this.position]);
                  ++this.position;
                  // Reaching the end stops playback and returns to position 0, so rewind replays
                  // from the start.
                  if(this.position == this.frameSequence.length) {
                     this.stop();
                     this.position = 0;
                  }
               }

               // Returns 3 only on ticks where the frame changed.
               return 3;
            }
         }
      }

      return super.handleEvent(event, args);
   }

   public Object copy() {
      SimpleAnimation clone;
      (clone = (SimpleAnimation)super.copy()).position = this.position;
      clone.frameDelay = this.frameDelay;
      // The clone shares the same sequence array as this animation.
      clone.frameSequence = this.frameSequence;
      clone.playing = this.playing;
      clone.frameTicks = this.frameTicks;
      return clone;
   }
}
