/*
 * Draws its image twice side by side, the second copy mirrored, and centres an optional title over
 * the seam. readFrom adds the title string and an int colour after the parent's data, and event 2
 * clears both.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class MainMenuElement extends ImageElement {

  private String title;
  private Color titleColor = Palette.BLACK;

  public final String getTitle() {
    return title;
  }

  public final void setTitle(String title) {
    this.title = title;
  }

  public final String typeName() {
    return "主菜单元素";
  }

  public final void readFrom(DataInputStream stream) throws IOException {
    super.readFrom(stream);

    title = stream.readUTF();
    titleColor = new Color( stream.readInt() );
  }

  public final int handleEvent(int eventId, Object[] args) {
    switch (eventId) {
    case 2:
      title = null;
      titleColor = null;
      break;
    case 3:
      // When not visible, this case falls through to the parent handling.
      if (isVisible()) {
        super.handleEvent(eventId, args);
        // Flipping and shifting right by the drawn width puts a mirrored copy beside the first.
        // Both changes are undone afterwards, so position and flip stay the same between paints.
        setFlipX(!isFlipX());
        setX(getX() + getDrawnWidth());
        super.handleEvent(eventId, args);
        setFlipX(!isFlipX());
        setX(getX() - getDrawnWidth());
        drawTitle(this.title != null, args);
        return 0;
      }
    default:
      return super.handleEvent(eventId, args);
    }
    return super.handleEvent(eventId, args);
  }

  public Object copy() {
    MainMenuElement copy = (MainMenuElement) super.copy();
    copy.title = new String(title);
    copy.titleColor = new Color(titleColor.getValue());
    return copy;
  }

private void drawTitle( boolean hasTitle, Object[] args ) {
  Graphics g = (Graphics) args[1];
  if( hasTitle == true ) {
    int x;
    int y;
    int width;
    int height;
    x = this.getX();
    y = this.getY();
    width = this.getDrawnWidth();
    height = this.getDrawnHeight();
    g.setColor(this.titleColor.getValue());
    // x is the seam between the two copies. The shift applies after the subtraction, so height 30
    // with a 14-pixel font puts the text 8 pixels down.
    g.drawString(this.title, x + width, y + (height - g.getFont().getHeight() >> 1), Graphics.HCENTER | Graphics.TOP);
  }
}

}
