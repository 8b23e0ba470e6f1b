/*
 * A full-width bar kept at the bottom of the screen, holding one text label that moves left by 10
 * on each scroll tick. Once the label has scrolled fully off the left, it restarts at the bar's
 * right edge. The label is static, so each new instance replaces it and the static setters act on
 * whichever instance was built last. A destroy event releases the label.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class ScrollTextElement extends ColorBlock
{
    private static TextElement textLabel;

    /**
     * 构造函数
     */
    public ScrollTextElement ()
    {
        textLabel = new TextElement ();
        textLabel.setVisible(true);
    }


    public final String typeName(){return "滚动文字元素";};

    public final String getClassIdentifierString(){return typeName();}

    public static void setTextColor (Color newTextColor)
    {
        textLabel.setColor(newTextColor);
    }

    public static void setText (String text)
    {
        textLabel.setText(text);
    }

    /**
     * 读取属性
     */
    public final void readFrom (DataInputStream input)
    throws IOException
    {
        super.readFrom(input);
        // After the base fields, the stream holds the text colour as an int and then the text as
        // UTF. The label then starts just past the right edge, at x equal to the drawn width.
        textLabel.setColor(new Color (input.readInt()));
        textLabel.setText(input.readUTF());
        textLabel.setX(getDrawnWidth());
        textLabel.setY(getY());
    }

    public final void refresh ()
    {
        textLabel.setX(getDrawnWidth());
    }

    public final int handleEvent (int eventType, Object[] args)
    {
        switch (eventType)
        {
            case 1: // 初始化
                setX(0);
                setLayer(5);
                setWidth(GameEngine.getScreenWidth());
                textLabel.setX(getDrawnWidth());
                break;

            case 2: // 销毁
                if (textLabel != null)
                {
                    textLabel.handleEvent(eventType, null);
                    textLabel = null;
                }
                break;

            case 3: // 绘制
                if (isVisible())
                {
                    // Y is recomputed on every draw, so the bar stays flush with the bottom even
                    // if the screen height changes; the label sits 2 below the bar's top.
                    setY (GameEngine.getScreenHeight() - getDrawnHeight());
                    textLabel.setY(getY() + 2);
                    super.handleEvent(eventType, args);
                    // A label without a colour is not drawn.
                    if (textLabel.getColor() != null)
                    {
                        textLabel.handleEvent(eventType, args);
                    }
                }
                // Draw and scroll events return here without reaching the base handler.
                return 0;

            case 4: // 滚动
                if (isVisible())
                {
                    // For example, with a label 120 wide, once x drops below -120 it jumps back to
                    // the bar's drawn width before the next move.
                    if (textLabel.getX() < -textLabel.getDrawnWidth())
                    {
						 refresh ();
					}
                    textLabel.nudgeLeft(10);
                    return 3;
                }
                return 0;
        }
        return super.handleEvent(eventType, args);
    }
	
	
    
}
