/*
 * Holds a string array read from the stream in a static field that getStrings exposes; clear and
 * event 2 both drop it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class SmsResourceElement extends BaseElement {
	private static String[] strings;

	public final String typeName() {
		return "短信资源元素";
	}

	public final void readFrom(DataInputStream input) throws IOException {
		strings = readStringArray(input);
	}

	public static void clear() {
		strings = null;
	}

	public static String[] getStrings() {
		return strings;
	}

	public final int handleEvent(int eventType, Object[] eventData) {
		switch (eventType) {
			case 2:
				strings = null;
				break;
		}

		return (super.handleEvent(eventType, eventData));
	}
}
