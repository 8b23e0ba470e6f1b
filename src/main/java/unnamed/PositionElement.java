/*
 * An element loaded from a stream that links to up to four neighbouring position elements by byte
 * index. It resolves those indices against the children of a layer named "position". The layer
 * reference is static and shared by every instance: the first init event looks it up, and any
 * destroy event clears it for all instances. After a destroy, every neighbour lookup returns null
 * until another init runs.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class PositionElement extends BoundedElement
{
    private static Layer positions;
    private boolean  highlighted = false;
    private byte leftIndex;
    private byte rightIndex;
    private byte upIndex;
    private byte downIndex;

    public final String typeName()
    {
        return "位置元素";
    }

    public final String getClassIdentifierString()
    {
        return typeName();
    }

    public final void readFrom (DataInputStream input)
    throws IOException
    {
        // Base fields come first, then the four neighbour indices in left, right, up, down order;
        // the stream must match this order.
        super.readFrom(input);

        leftIndex = input.readByte();
        rightIndex = input.readByte();
        upIndex = input.readByte();
        downIndex = input.readByte();
    }

    public final PositionElement getLeft ()
    {
        return getPosition (leftIndex);
    }

    public final PositionElement getRight ()
    {
        return getPosition (rightIndex);
    }

    public final PositionElement getUp ()
    {
        return getPosition (upIndex);
    }

    public final PositionElement getDown ()
    {
        return getPosition (downIndex);
    }

    /**
     * Returns null instead of throwing when the layer is not loaded yet or the index is out of
     * range, such as -1 read from the stream.
     */
    private static PositionElement getPosition (int index)
    {
        if (positions == null)
        {
            return null;
        }
        else if ((index >= 0) && (index < positions.getChildCount()))
        {
            return (PositionElement)positions.getChild(index);
        }
        else
        {
            return null;
        }
    }

    public final int handleEvent (int eventType, Object[] params)
    {
        switch (eventType)
        {

            case 1: // 初始化
                highlighted = true;
                if (positions == null)
                {
                    positions = GameEngine.findLayer("position");
                }
                break;

            case 3: // 绘制
                // The red outline is drawn only while highlighted is false; the init event sets it
                // to true.
                if (highlighted)
                {
                }
                else
                {
                    Graphics g = (Graphics)params[1];
                    g.setColor (0xFF0000);
                    g.drawRect (getX(), getY(), getDrawnWidth(), getDrawnHeight());
                }
                break;
				
            case 2: // 销毁
                positions = null;
                break;

        }
        // Every event, including the three handled above, still reaches the base handler, and its
        // result is returned.
        return super.handleEvent (eventType, params);
    }

}
