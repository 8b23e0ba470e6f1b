package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class Layer extends BoundedElement {
	private BaseElement[] children;
	private int capacity;
	private String label;
	private Class boundedClass;
	private boolean layoutPending;
    
    public Layer() {
		super.setWidth(300);
		super.setHeight(300);
		layoutPending = true;
		try {
			boundedClass = Class.forName("unnamed.BoundedElement");
		} catch (ClassNotFoundException cnfe) {
			cnfe.printStackTrace();
		}
	}
    
    public final BaseElement getChild(int i) {
        if (children == null) {
			return null;
		}
        if (i < children.length) {
			return children[i];
		}
        return null;
    }
    
    public final void setVisible(boolean visible) {
        super.setVisible(visible);
        if (children != null) {
            for (int i = 0; i < children.length; ++i) {
                if (boundedClass.isAssignableFrom(children[i].getClass())) {
					((BoundedElement) children[i]).setVisible(visible);
				}
            }
        }
    }
    
    public final String getLabel() {
        return label;
    }
    
    public final void setX(int x) {
		int dx = x - getX();
		super.setX(x);
		if (children != null) {
			for (int i = 0; i < children.length; ++i) {
				if (boundedClass.isAssignableFrom(children[i].getClass())) {
					BoundedElement child = (BoundedElement) children[i];
					child.setX(child.getX() + dx);
				}
			}
		}
	}
    
    public final void setY(int y) {
		int dy = y - getY();
		super.setY(y);
        if (children != null) {
			for (int i = 0; i < children.length; ++i) {
				if (boundedClass.isAssignableFrom(children[i].getClass())) {
					BoundedElement child = (BoundedElement) children[i];
					child.setY(child.getY() + dy);
				}
			}
        }
    }
    
    public String typeName() {
        return "层元素";
    }
    
    // takes up to total elements that precede this layer in its owner
    private void loadChildren(int total) {
        ElementList owner = getOwner();
		int index = owner.indexOf(this);
		if (index == 0) {
			return;
		}
        if (index < 0) {
			index = owner.size();
		}
		if (index < total) {
			children = new BaseElement[index];
		} else {
			children = new BaseElement[total];
		}
        for (int i = children.length, k = 0; k < i; ++k) {
			children[k] = owner.get(index - i + k);
		}
    }
    
    public final int getChildCount() {
        if (children == null) {
			return capacity;
		}
        return children.length;
    }
    
    public final void readFrom(DataInputStream input) throws IOException {
        super.readFrom(input);
        capacity = input.readUnsignedShort();
        if (getOwner() != null) {
            loadChildren(capacity);
        } else {
			children = null;
		}
        label = input.readUTF();
    }

    public int handleEvent(int event, Object[] args) {
		Graphics g;
		
        switch (event) {
        case 1:
            if (children == null) {
				loadChildren(capacity);
			}
			layoutPending = false;
            break;
        case 2:
        	children = null;
            label = null;
            boundedClass = null;
            return super.handleEvent(event, args);
        case 3:
			if (layoutPending && isVisible()) {
				(g = (Graphics) args[1]).setColor(0);
				g.drawRect(getX(), getY(), getDrawnWidth(), getDrawnHeight());
			}
            break;
        }
        return 0;
    }
}
