/*
 * Keeps an ordered Vector of BaseElement and looks elements up by the string their typeName()
 * returns. findByName stores the name and the match position, and findNext resumes just after that
 * position, so a search starts with findByName. Subclasses supply the area search.
 */
package unnamed;

import java.util.Vector;

public abstract class ElementList {

    protected Vector elements;
    private String searchKey;
    private int index;

    public ElementList() {
        elements = new Vector();
        searchKey = null;
        index = 0;
    }

    public final int size() {
        return elements.size();
    }

    public final void add(BaseElement element) {
        elements.addElement(element);
    }

    public final void remove(BaseElement element) {
        elements.removeElement(element);
    }

    public final void insert(BaseElement element, int pos) {
        elements.insertElementAt(element, pos);
    }

    /**
     * On a miss, the name is replaced but the stored position keeps its old value.
     */
    public final BaseElement findByName(String name) {
        BaseElement element;
        searchKey = name;
        for (int i = 0; i < elements.size(); ++i) {
            if ((element = (BaseElement) elements.elementAt(i)).typeName().equals(name)) {
                index = i;
                return element;
            }
        }
        return null;
    }

    /**
     * Returns null at the end of the list, and always after clear, since equals with a null name
     * is false.
     */
    public final BaseElement findNext() {
        BaseElement element;
        String name = searchKey;
        for (int i = index + 1; i < elements.size(); ++i) {
            if ((element = (BaseElement) elements.elementAt(i)).typeName().equals(name)) {
                index = i;
                return element;
            }
        }
        return null;
    }

    public abstract BaseElement findElementWithin(String typeName, int x, int y, int width, int height);

    public final BaseElement get(int index) {
        return (BaseElement) elements.elementAt(index);
    }

    public final int indexOf(BaseElement element) {
        return elements.indexOf(element);
    }

    /**
     * Also empties BaseElement's image cache through a static call, not only this list's entries.
     */
    public void clear() {
        searchKey = null;
        elements.removeAllElements();
        BaseElement.clearImageCache();
    }
}
