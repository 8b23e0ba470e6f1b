/*
 * Manages two soft-key labels, the first two children of this layer, with a press-and-release
 * handshake spread over events. A key event marks one side pressed and turns its label red. The
 * next event 4 only arms it, and the one after restores the colour and calls onStart or onStop on
 * the Lifecycle listener. Labels and listener are static, so the static text setters need event 1
 * to have bound the children first.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class SoftKeyElement extends Layer {
	private static RichTextElement leftButton;
	private static RichTextElement rightButton;
	private static Lifecycle listener;
	private boolean leftPressed;
	private boolean rightPressed;
	private boolean leftArmed;
	private boolean rightArmed;
	private static boolean hasPendingAction;
	private static boolean leftEnabled = true;
	private static boolean rightEnabled = true;
	private Color leftAction;
	private Color rightAction;

	public final String typeName() {
		return "软键元素";
	}

	public static void setListener(Lifecycle listener) {
		SoftKeyElement.listener = listener;
	}

	public static void enableLeft() {
		leftEnabled = true;
		if (leftButton != null) leftButton.setVisible(true);
	}

	/**
	 * The enabled flags outlive event 2 and become label visibility again at the next event 1.
	 */
	public static void disableRight() {
		rightEnabled = false;
		if (rightButton != null) rightButton.setVisible(false);
	}

	/**
	 * Changing a label sets hasPendingAction, which makes the next event 4 return 3 once.
	 */
	public static void setLeftText(String text) {
		leftButton.setText(text);
		hasPendingAction = true;
	}

	public static void setRightText(String text) {
		rightButton.setText(text);
		hasPendingAction = true;
	}

	public final int handleEvent(int eventType, Object[] eventData) {
		switch (eventType) {
			case 1: {
				super.handleEvent(eventType, eventData);

				leftButton = (RichTextElement) getChild(0);
				rightButton = (RichTextElement) getChild(1);

				final String model;
				// When the device model string is "l7" or "e398" the left label is right-aligned;
				// otherwise the right label is.
				if ((model = DeviceModel.getModel()) != null
						&& (model.equals("l7") || model.equals("e398"))){
					leftButton.alignment = Graphics.TOP | Graphics.RIGHT;
				} else {
					rightButton.alignment = Graphics.TOP | Graphics.RIGHT;
				}

				leftPressed = false;
				rightPressed = false;

				setLeftText("确定");
				setRightText("取消");
				// Clears the flag the two default labels just set, so setup reports no pending
				// change.
				hasPendingAction = false;
				setLayer(2);
				leftButton.setVisible(leftEnabled);
				rightButton.setVisible(rightEnabled);
				return (0);
			}

			case 2: {
				leftButton = null;
				rightButton = null;
				listener = null;
				leftAction = null;
				rightAction = null;
				break;
			}

			case 4: {
				// Example: FIRE sets leftPressed and clears leftArmed. The first event 4 arms it,
				// and the second restores the saved colour, calls onStart and returns 3.
				if (leftPressed) {
					if (leftArmed) {
						leftPressed = false;
						leftButton.setColor(leftAction);
						if (listener != null) {
							listener.onStart();
						}
						return (3);
					}
					leftArmed = true;
				}

				if (rightPressed) {
					if (rightArmed) {
						rightPressed = false;
						rightButton.setColor(rightAction);
						if (listener != null) {
							listener.onStop();
						}
						return (3);
					}
					rightArmed = true;
				}

				if (hasPendingAction) {
					hasPendingAction = false;
					return (3);
				}
				break;
			}

			case 5: {
				// New presses are ignored while either side is still in progress. The FIRE game
				// action counts as the left key, and the label's current colour is saved so the
				// release can restore it.
				if (!leftPressed && !rightPressed) {
					final int key = ((int[]) eventData[0])[0];
					final int gameAction = ((int[]) eventData[0])[1];
					if (key == DeviceModel.getLeftKeyCode() || gameAction == Canvas.FIRE) {
						leftPressed = true;
						leftArmed = false;
						leftAction = leftButton.getColor();
						leftButton.setColor(Palette.RED);
						return (3);
					}

					if (key == DeviceModel.getRightKeyCode()) {
						rightPressed = true;
						rightArmed = false;
						rightAction = rightButton.getColor();
						rightButton.setColor(Palette.RED);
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
