/*
 * Builds elements from a binary stream. Each element's class is resolved either from a name looked
 * up in the /mapping.dat table or by reusing the class of an element already read. The table is
 * read once into a static field; readElements and readElement load it first, and lookupClass
 * depends on that. Each element is created with its no-argument constructor and then fills itself
 * through readFrom.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class ElementLoader {
	private static String[][] mapping = null;

	/**
	 * The file holds an unsigned short count, then that many pairs of UTF strings: a name and the
	 * class name it maps to.
	 */
	private static void loadMapping() {
		if (mapping == null) {
			final DataInputStream input =
					new DataInputStream("".getClass().getResourceAsStream("/mapping.dat"));

			try {
				final int count = input.readUnsignedShort();
				mapping = new String[count][2];
				for (int i = 0; i < count; ++i) {
					mapping[i][0] = input.readUTF();
					mapping[i][1] = input.readUTF();
				}

				input.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Linear search. An unknown name returns null, which makes the Class.forName call fail inside
	 * the callers' catch blocks.
	 */
	private static String lookupClass(String name) {
		for (int i = 0; i < mapping.length; ++i) {
			if (mapping[i][0].equals(name)) {
				return (mapping[i][1]);
			}
		}
		return (null);
	}

	public static BaseElement[] readElements(DataInputStream input) {
		loadMapping();

		final TaggedTextElement header = new TaggedTextElement();
		try {
			header.readFrom(input);
			final int count = header.getValue();
			final BaseElement[] elements = new BaseElement[count];
			elements[0] = header;

			for (int i = 1; i < count; ++i) {
				final int typeIndex;
				Class type;

				// Index 0 means a class name follows; any other index n reuses the class of
				// elements[n], which must already be filled. The header's value is the total count
				// including the header itself.
				if ((typeIndex = input.readUnsignedShort()) == 0) {
					type = Class.forName(lookupClass(input.readUTF()));
				} else {
					type = elements[typeIndex].getClass();
				}
				elements[i] = ((BaseElement) (type.newInstance()));
				elements[i].readFrom(input);
			}

			return (elements);
		} catch (Exception ex) {
			ex.printStackTrace();
			return (null);
		}
	}

	public static BaseElement readElement(DataInputStream input, ElementList group) {
		BaseElement element;
		final int typeIndex;
		Class type;
		loadMapping();
		try {
			// Here index n means group.get(n - 1). An IOException returns null without a trace,
			// while any other failure exits the application.
			if ((typeIndex = input.readUnsignedShort()) == 0) {
				type = Class.forName(lookupClass(input.readUTF()));
			} else {
				type = group.get(typeIndex - 1).getClass();
			}
			element = ((BaseElement) (type.newInstance()));
			element.setOwner(group);
			element.readFrom(input);
			if (group != null) {
				group.add(element);
			}
			return (element);
		} catch (IOException ex) {
			return (null);
		} catch (Exception ex) {
			ex.printStackTrace();
			GameEngine.exitApp();
			return (null);
		}
	}
}
