/*
 * Makes the cursor jiggle in place: each event 4 moves it one pixel on both axes, alternating
 * between one direction and its reverse, so every two events bring it back to where it started. A
 * flipped axis reverses the direction on that axis.
 */
package unnamed;

public class HandCursor extends ImageElement {
    /**
     * Chooses which half of the two-step motion comes next.
     */
    private boolean alternate;

    public String typeName() {
        return "手指光标";
    }

    public int handleEvent(int type, Object[] data) {
        switch (type) {
            case 4: {
                // With no flips, a true flag moves right and up, and the following call moves left
                // and down.
                if (this.alternate) {
                    if (isFlipX()) {
                        nudgeLeft(1);
                    } else {
                        nudgeRight(1);
                    }

                    if (isFlipY()) {
                        nudgeDown(1);
                    } else {
                        nudgeUp(1);
                    }
                } else {
                    if (isFlipX()) {
                        nudgeRight(1);
                    } else {
                        nudgeLeft(1);
                    }

                    if (isFlipY()) {
                        nudgeUp(1);
                    } else {
                        nudgeDown(1);
                    }
                }

                this.alternate = !this.alternate;
                // Returns 3 after every move.
                return 3;
            }
            // Sets layer 3 and resets the flag, so the next move starts with the first half of the
            // cycle.
            case 1: {
                setLayer(3);
                this.alternate = true;
                return 0;
            }
        }

        return super.handleEvent(type, data);
    }
}
