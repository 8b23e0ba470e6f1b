/*
 * Shows a text box with a bar that counts progress up by 5 on each event 4, wrapping whenever it
 * passes step, and then closes itself. Closing hands control to BattleLogic.finishTurn and marks
 * the selected unit as having acted. Callers set step, progress and maxProgress, or load them with
 * readFrom, and then make the box visible. setX, setY and setHeight keep the child blocks placed
 * relative to the box.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class UpgradeBox extends TextBoxElement {

    private TextElement frame;
    private RichTextElement title;
    private ColorBlock bar;
    private ColorBlock fill;
    private ColorBlock glow;
    private ColorBlock track;
    private ColorBlock knob;
    public static UpgradeBox instance;
    /**
     * progress is the current value and maxProgress the target; both drop by step each time the
     * bar wraps.
     */
    private int progress;
    private int maxProgress;
    /**
     * Size of one full bar, 100 unless set; setProgress divides by it.
     */
    private int step;
    /**
     * Set one tick after progress reaches maxProgress and the layer has moved to 5; the tick after
     * that hides the box.
     */
    private boolean waiting;

    public UpgradeBox() {
        step = 100;
        instance = this;
        frame = new TextElement();
        title = new RichTextElement();
        bar = new ColorBlock();
        fill = new ColorBlock();
        glow = new ColorBlock();
        track = new ColorBlock();
        knob = new ColorBlock();
        frame.setColor(Palette.WHITE);
        frame.setVisible(true);
        title.setOutlineColor(Palette.BLACK);
        title.setColor(new Color(0xffff33));
        title.setVisible(true);
        bar.setBorderVisible(true);
        bar.setFillColor(new Color(0x502800));
        bar.setBorderColor(Palette.BLACK);
        bar.setVisible(true);
        fill.setBorderVisible(true);
        fill.setFillColor(new Color(0xffcc00));
        fill.setBorderColor(new Color(0xff9933));
        fill.setVisible(true);
        glow.setBorderVisible(true);
        glow.setFillVisible(false);
        glow.setBorderColor(Palette.BLACK);
        glow.setFillColor(Palette.BLACK);
        glow.setVisible(true);
        track.setBorderVisible(false);
        track.setFillColor(new Color(0x98a0b0));
        track.setVisible(true);
        knob.setFillVisible(false);
        knob.setBorderVisible(true);
        knob.setBorderColor(Palette.BLACK);
        knob.setFillColor(Palette.BLACK);
        knob.setVisible(true);
        // The box is 120 wide, and setWidth keeps it so. The bar inside is 80 wide, the width
        // setProgress scales against.
        super.setWidth(120);
        bar.setWidth(80);
        fill.setWidth(10);
        glow.setWidth(10);
        track.setWidth(31);
        knob.setWidth(30);
        frame.setAlignment(Graphics.TOP | Graphics.HCENTER);
        title.setAlignment(Graphics.BOTTOM | Graphics.RIGHT);
    }

    /**
     * Hiding returns control to the battle: both screens are cleared, finishTurn runs, and a
     * selected unit that has not yet acted is marked acted. Showing resets waiting and the layer
     * for a new run.
     */
    public final void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            waiting = false;
            setLayer(1);
        } else {
            GameEngine.setActiveScreen(null);
            GameEngine.setInputScreen(null);
            BattleLogic.instance.finishTurn();
            BattleRole selectedUnit;
            if ((selectedUnit = CursorElement2.getSelectedUnit()) != null && !selectedUnit.hasActed()) {
                selectedUnit.markActed();
                selectedUnit.sortTurnOrder();
            }
        }
    }

    public final void setStep(int step) {
        this.step = step;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
        if (step > 0) {
            // For example, bar 80, step 100 and progress 50 give a fill 40 wide. The step > 0
            // check stops a zero step from dividing by zero, though progress is still stored.
            fill.setWidth(progress * bar.getDrawnWidth() / step);
            glow.setWidth(fill.getDrawnWidth());
            title.setText(new StringBuffer(String.valueOf(progress)).toString());
        }
    }

    public final void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public final void setTitle(String title) {
        frame.setText(title);
    }

    public final void setHeight(int height) {
        super.setHeight(height);
        // glow is 2 taller than bar and placed 1 above it, so it rims the bar; knob is 1 shorter
        // than track, which is half the box height.
        bar.setHeight(5);
        fill.setHeight(5);
        glow.setHeight(7);
        track.setHeight(height >> 1);
        knob.setHeight(track.getDrawnHeight() - 1);
    }

    public final void setWidth(int width) {
        // Any requested width is ignored and 120 is kept.
        super.setWidth(120);
    }

    public final void setX(int x) {
        super.setX(x);
        // The children sit 5 to 8 pixels in from the left edge, each one further in than the last.
        // frame is centred on track, and title is right-aligned 7 from the box's right edge.
        bar.setX(x + 5);
        fill.setX(x + 6);
        glow.setX(x + 6);
        track.setX(x + 7);
        knob.setX(x + 8);
        frame.setX(track.getX() + (track.getDrawnWidth() >> 1));
        title.setX(x + getDrawnWidth() - 7);
    }

    public final void setY(int y) {
        super.setY(y);
        // bar sits 16 above the box's drawn bottom, so setHeight must come before setY for it to
        // land there.
        bar.setY(y + getDrawnHeight() - 16);
        fill.setY(bar.getY());
        glow.setY(bar.getY() - 1);
        track.setY(y - 4);
        knob.setY(y - 3);
        frame.setY(track.getY() + 2);
        title.setY(bar.getY() + 5);
    }

    public final String typeName() {
        return "提升框元素";
    }

    public final int handleEvent(int eventType, Object[] param) {
        switch (eventType) {
            case 2:
                // Event 2 passes to every child and then drops the references, which every other
                // case here uses.
                frame.handleEvent(eventType, null);
                title.handleEvent(eventType, null);
                bar.handleEvent(eventType, null);
                fill.handleEvent(eventType, null);
                glow.handleEvent(eventType, null);
                track.handleEvent(eventType, null);
                knob.handleEvent(eventType, null);
                frame = null;
                title = null;
                bar = null;
                fill = null;
                glow = null;
                track = null;
                knob = null;
                break;
            case 3:
                // While visible, the box claims both screens on every event 3 and forwards the
                // event to the children in this fixed order.
                if (isVisible()) {
                    GameEngine.setActiveScreen(this);
                    GameEngine.setInputScreen(this);
                    super.handleEvent(eventType, param);
                    // bar is 2 wider only while it handles the event and is restored at once, so
                    // setProgress keeps scaling against 80.
                    bar.setWidth(bar.getDrawnWidth() + 2);
                    bar.handleEvent(eventType, param);
                    bar.setWidth(bar.getDrawnWidth() - 2);
                    glow.handleEvent(eventType, param);
                    fill.handleEvent(eventType, param);
                    knob.handleEvent(eventType, param);
                    track.handleEvent(eventType, param);
                    frame.handleEvent(eventType, param);
                    title.handleEvent(eventType, param);
                }
                return 0;
            case 4:
                if (isVisible()) {
                    // Worked run with step 100: progress 98 and max 130 give 103, so progress
                    // wraps to 3 and max to 30. Later ticks add 5, capped at max, until progress
                    // equals max. The next tick moves the layer from 1 to 5, the one after sets
                    // waiting, and the one after that hides the box.
                    int increment = progress + 5;
                    if (increment > maxProgress) {
                        increment = maxProgress;
                    }
                    if (increment > step) {
                        setProgress(increment - step);
                        setMaxProgress(maxProgress - step);
                        return 3;
                    } else if (waiting) {
                        setVisible(false);
                        return 3;
                    } else if (progress == maxProgress) {
                        if (getLayer() == 1) {
                            setLayer(5);
                        } else {
                            waiting = true;
                        }
                        return 0;
                    } else {
                        setProgress(increment);
                        return 3;
                    }
                }
                break;
            // Keys are ignored and not passed to the base class.
            case 5:
                return 0;
            default:
                break;
        }
        return super.handleEvent(eventType, param);
    }

    /**
     * Child positions derive from the bounds super.readFrom loaded, so they are re-applied first.
     * step is read before progress because setProgress divides by it.
     */
    public final void readFrom(DataInputStream dis) throws IOException {
        super.readFrom(dis);
        setX(getX());
        setY(getY());
        setWidth(getDrawnWidth());
        setHeight(getDrawnHeight());
        step = dis.readInt();
        setProgress(dis.readInt());
        setMaxProgress(dis.readInt());
        setTitle(dis.readUTF());
    }
}
