/*
 * Walks an element from one PositionElement to a neighbour over several ticks, playing one of
 * three frame sequences. A step method picks the neighbour, splits the distance into equal
 * per-frame steps and marks the element moving. Event 4 then nudges it by those steps whenever the
 * parent's handling returns a positive value, and snaps it onto the target when close. destination
 * is the current node while idle and the target while moving.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public class MovingElement extends SimpleAnimation {

  private int[] horizontalPath;
  private int[] verticalPath;
  private int[] diagonalPath;
  private boolean moving;
  private int stepX;
  private int stepY;
  private PositionElement destination;
  /**
   * Set to 3, 2, 0 or 1 by stepRight, stepLeft, stepUp and stepDown, even when no neighbour
   * exists.
   */
  private int direction;
  protected int state;
  private int pace;

  /**
   * Hook for subclasses; returning true makes event 4 report 3.
   */
  protected boolean canMove() {
    return false;
  }

  public final void setState(int stateId) {
    state = stateId;
  }

  public String typeName() {
    return "机器人元素";
  }

  public final void setHorizontalPath(int[] path) {
    horizontalPath = path;
  }

  public final void setVerticalPath(int[] path) {
    verticalPath = path;
  }

  public final void setDiagonalPath(int[] path) {
    diagonalPath = path;
  }

  public final void stepRight() {
    direction = 3;
    if (destination == null) {
      return;
    }
    PositionElement neighbor;
    if ((neighbor = destination.getRight()) != null) {
      // Moving right uses the same horizontal frames as moving left, mirrored.
      setFlipX(true);
      setFrameSequence(horizontalPath);
      rewind();
      // Integer division: a neighbour 24 pixels away with a four-frame path gives 6 per frame. A
      // 25-pixel gap also gives 6 and leaves 1 pixel for the snap below.
      stepX = (neighbor.getX() - destination.getX()) / horizontalPath.length;
      stepY = (neighbor.getY() - destination.getY()) / horizontalPath.length;
      destination = neighbor;
      moving = true;
      state = 1;
    }
  }

  public final void stepLeft() {
    direction = 2;
    if (destination == null) {
      return;
    }
    PositionElement neighbor;
    if ((neighbor = destination.getLeft()) != null) {
      setFlipX(false);
      setFrameSequence(horizontalPath);
      rewind();
      stepX = (neighbor.getX() - destination.getX()) / horizontalPath.length;
      stepY = (neighbor.getY() - destination.getY()) / horizontalPath.length;
      destination = neighbor;
      moving = true;
      state = 1;
    }
  }

  public final void stepUp() {
    direction = 0;
    if (destination == null) {
      return;
    }
    PositionElement neighbor;
    if ((neighbor = destination.getUp()) != null) {
      setFlipX(false);
      setFrameSequence(verticalPath);
      rewind();
      stepY = (neighbor.getY() - destination.getY()) / verticalPath.length;
      stepX = (neighbor.getX() - destination.getX()) / verticalPath.length;
      destination = neighbor;
      moving = true;
      state = 1;
    }
  }

  public final void stepDown() {
    direction = 1;
    if (destination == null) {
      return;
    }
    PositionElement neighbor;
    if ((neighbor = destination.getDown()) != null) {
      setFlipX(false);
      // Downward moves use the diagonal frame sequence.
      setFrameSequence(diagonalPath);
      rewind();
      stepY = (neighbor.getY() - destination.getY()) / diagonalPath.length;
      stepX = (neighbor.getX() - destination.getX()) / diagonalPath.length;
      destination = neighbor;
      moving = true;
      state = 1;
    }
  }

  public int handleEvent(int eventId, Object[] args) {
    switch (eventId) {
    case 1:
      moving = false;
      this.state = 0;
      break;
    case 2:
      horizontalPath = null;
      diagonalPath = null;
      verticalPath = null;
      destination = null;
      break;
    case 4: {
      if (destination == null) {
        // Until a position node overlaps this element's bounds, each tick looks one up and returns
        // 3 without moving.
        destination = (PositionElement) getOwner().findElementWithin("位置元素", getX(), getY(), getDrawnWidth(), getDrawnHeight());
        return 3;
      }
      int res;
      if (moving) {
        if ((res = super.handleEvent(4, args)) > 0) {
          nudgeRight(stepX);
          nudgeDown(stepY);
          // Snaps when each axis is within |step| - 1 of the target, absorbing the truncation; on
          // an axis with step 0 the tolerance is 1. With step 6 and a 25-pixel gap, 1 pixel
          // remains after four ticks and the element snaps.
          if (Math.abs(getX() - destination.getX()) <= Math.abs(Math.abs(stepX) - 1) && Math.abs(getY() - destination.getY()) <= Math.abs(Math.abs(stepY) - 1)) {
            setX(destination.getX());
            setY(destination.getY());
            moving = false;
          }
        }
        if (canMove()) {
          res = 3;
        }
      } else {
        res = super.handleEvent(eventId, args);
        if (canMove()) {
          res = 3;
        }
      }
      return res;
    }
    default:
      break;
    }
    return super.handleEvent(eventId, args);
  }

  public final boolean isMoving() {
    return moving;
  }

  public void readFrom(DataInputStream stream) throws IOException {
    super.readFrom(stream);
    // Order in the stream: vertical, then diagonal, then horizontal path.
    verticalPath = BaseElement.readIntArray(stream);
    diagonalPath = BaseElement.readIntArray(stream);
    horizontalPath = BaseElement.readIntArray(stream);
  }

  public Object copy() {
    MovingElement copy = (MovingElement) super.copy();

    // Frame arrays are shared with the copy, and the copy starts idle.
    copy.horizontalPath = horizontalPath;
    copy.diagonalPath = diagonalPath;
    copy.verticalPath = verticalPath;
    copy.moving = false;
    copy.direction = direction;

    return copy;
  }

  public final void setDestination(PositionElement destination) {
    this.destination = destination;
  }

  public final PositionElement getDestination() {
    return destination;
  }

}
