/*
 * Holds resource names that it asks GameEngine to load once after each setup event. Type 1 clears
 * loaded; the next type 4 event loads each name in order and returns 3, while later type 4 events
 * return 0.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class ResourceElement extends BaseElement {

	public final String typeName() {
		return "资源整合元素";
	}

	public final void readFrom(DataInputStream in) throws IOException {
		this.names = BaseElement.readStringArray(in);
	}

	public final int handleEvent(int i, Object[] args) {
		switch (i) {
			case 1 :
				loaded = false;
				break;
			case 2 :
				names = null;
				break;
			case 4 :
				if (!loaded) {
					for (int j = 0; j < (this.names).length; j++) {
						GameEngine.loadResource((this.names)[j]);
					}
					loaded = true;
					return 3;
				}
				break;
		}
		return 0;
	}

	public final Object copy() {
		ResourceElement element = (ResourceElement) super.copy();
		String[] arr = new String[this.names.length];
		for (int j = 0; j < arr.length; j++) {
			arr[j] = new String((this.names)[j]);
		}
		element.names = arr;
		return element;
	}

	private String[] names;

	private boolean loaded = true;
}
