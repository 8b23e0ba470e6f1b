/*
 * Shows one frame of a horizontal strip image by narrowing the inherited region before the parent
 * handles event 3. Frames are either equal slices of the image width or are bounded by a
 * frameEdges array of right edges, which is set from outside. readFrom only supplies frameCount
 * and frameIndex after the parent's data, so frameEdges starts null.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class FrameImageElement extends ImageElement {

  private int frameCount = 1;
  private int frameIndex;
  /**
   * Right edge of each frame: frame i spans frameEdges[i-1] to frameEdges[i], and frame 0 spans 0
   * to frameEdges[0].
   */
  private int[] frameEdges;

  public String typeName() {
    return "帧图片元素";
  }

  public final void setFrameIndex(int index) {
    frameIndex = index;
  }

  public final int getFrameIndex() {
    return frameIndex;
  }

  public final void setFrameCount(int count) {
    frameCount = count;
  }

  public final int getFrameCount() {
    return frameCount;
  }

  public void readFrom(DataInputStream stream) throws IOException {
    super.readFrom(stream);

    frameCount = stream.readUnsignedByte();
    frameIndex = stream.readUnsignedByte();
  }

  public int handleEvent(int eventId, Object[] args) {
    switch (eventId) {
    case 3: {
      Image image;
      if (isVisible() && (image = getImage()) != null) {
        int frameX;
        int frameWidth;

        // Equal slices: a 96-pixel-wide image with frameCount 4 gives width 24, and frameIndex 2
        // starts at x 48. frameCount must be nonzero on this path.
        if (frameEdges == null) {
          frameWidth = image.getWidth() / frameCount;
          frameX = frameIndex * frameWidth;
        } else if(frameIndex > 0){
          // With edges {10,25,45} and frameIndex 2, the region is x 25, width 20.
          frameX = frameEdges[frameIndex - 1];
          frameWidth = frameEdges[frameIndex] - frameX;
        }else{
          frameX = 0;
          frameWidth = frameEdges[0];
        }

        super.setRegion(frameX, frameWidth, image.getHeight());

        super.handleEvent(eventId, args);
      }
      return 0;
    }
    default:
      return super.handleEvent(eventId, args);
    }
  }

  public final void setFrameEdges(int[] edges) {
    frameEdges = edges;
  }

  public final int getFrameWidth() {
    // Reads frameEdges only, so setFrameEdges must have been called first.
    return frameIndex > 0 ? frameEdges[frameIndex] - frameEdges[frameIndex - 1] : frameEdges[0];
  }

  public Object copy() {
    FrameImageElement copy = (FrameImageElement) super.copy();

    copy.frameCount = frameCount;
    copy.frameIndex = frameIndex;
    // The edges array is shared with the copy, not duplicated.
    copy.frameEdges = frameEdges;

    return copy;
  }

}
