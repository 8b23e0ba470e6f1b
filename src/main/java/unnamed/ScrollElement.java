/*
 * Scrolls a string array through the fixed rows of the "文本框" layer, whose child count sets
 * visibleLines, and toggles up and down arrow images from the "箭头框" layer. The text and layer
 * state are static, so setLines can replace the text from outside once event 1 has bound the
 * layers. UP and DOWN keys move scrollOffset by one within 0 to lines.length - visibleLines, and
 * refresh rewrites the rows.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;

public final class ScrollElement extends BaseElement {
	private ImageElement upArrow = null;
	private ImageElement downArrow = null;
	private static int scrollOffset;
	private Layer arrowGroup = null;
	private static Layer textBox = null;
	private static String lines[];
	private static int visibleLines;
	private int gameAction;

	public final String typeName() {
		return "滚动逻辑元素";
	}

	/**
	 * With no text box bound, only lines is stored. Otherwise the offset resets, every row is
	 * blanked, and the first min(lines, rows) are filled, so rows left over from longer text end
	 * up empty.
	 */
	public static void setLines(String[] text) {
		lines = text;

		if (textBox != null) {
			scrollOffset = 0;
			int numLines = visibleLines;
			if (lines.length < visibleLines) {
				numLines = lines.length;
			}

			for (int i = 0; i < textBox.getChildCount(); i++) {
				((RichTextElement) textBox.getChild(i)).setText("");
			}

			for (int i = 0; i < numLines; i++) {
				((RichTextElement) textBox.getChild(i)).setText(lines[i]);
			}
		}
	}

	public final void readFrom(DataInputStream input) throws IOException {
		lines = readStringArray(input);
	}

	/**
	 * Example: 7 lines and 5 rows allow offsets 0 to 2; at 0 only the down arrow shows, at 2 only
	 * the up arrow. Row i shows lines[i + scrollOffset].
	 */
	private void refresh() {
		if (lines.length > visibleLines) {
			if (scrollOffset == 0) {
				upArrow.setVisible(false);
			} else {
				upArrow.setVisible(true);
			}

			if (scrollOffset == lines.length - visibleLines) {
				downArrow.setVisible(false);
			} else {
				downArrow.setVisible(true);
			}
		} else {
			upArrow.setVisible(false);
			downArrow.setVisible(false);
		}

		int numLines = visibleLines;
		if (lines.length < visibleLines) {
			numLines = lines.length;
		}

		for (int i = 0; i < numLines; i++) {
			((RichTextElement) textBox.getChild(i)).setText(lines[i + scrollOffset]);
		}
	}

	public final int handleEvent(int eventType, Object[] eventData) {
		switch (eventType) {
			case 1: {
				super.handleEvent(eventType, eventData);
				scrollOffset = 0;
				// The layers are looked up after the superclass handles setup; refresh then needs
				// lines already set by readFrom or setLines.
				textBox = GameEngine.findLayer("文本框");
				visibleLines = textBox.getChildCount();
				arrowGroup = GameEngine.findLayer("箭头框");
				upArrow = (ImageElement) arrowGroup.getChild(0);
				downArrow = (ImageElement) arrowGroup.getChild(1);
				refresh();
				return (0);
			}

			case 2: {
				lines = null;
				arrowGroup = null;
				downArrow = null;
				upArrow = null;
				textBox = null;
				break;
			}

			case 5: {
				// Returns 3 only when the offset actually changes; at either end the key goes on
				// to the superclass.
				if (lines.length > visibleLines) {
					gameAction = ((int[]) eventData[0])[1];
					if (gameAction == Canvas.UP) {
						if (scrollOffset != 0) {
							scrollOffset--;
							refresh();
							return (3);
						}
					} else if (gameAction == Canvas.DOWN
							&& scrollOffset != lines.length - visibleLines) {
						scrollOffset++;
						refresh();
						return (3);
					}
				}
				break;
			}

			default:
				return (super.handleEvent(eventType, eventData));
		}

		return (super.handleEvent(eventType, eventData));
	}
}
