/*
 * Waits for a set number of event-4 calls after loading, then loads the target stage once. The
 * delay read from the stream is divided by the engine tick rate to get the count.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class TimedJump extends BaseElement {
    private String target;
    private int delay;
    private int remaining = 0;

    public final String typeName() {
        return "定时跳转器元素";
    }

    public final void readFrom(DataInputStream in) throws IOException {
        this.delay = in.readInt();

        // delay is converted to a number of ticks
        this.remaining = this.delay / GameEngine.tickRate;

        // For example, a delay of 1000 at a tick rate of 50 gives 20 ticks, and a delay of 30
        // gives 0, which is raised to 1.
        if (this.remaining <= 0) {
            this.remaining = 1;
        }

        this.target = in.readUTF();
    }

    public final int handleEvent(int type, Object[] data) {
        switch (type) {
            case 2: {
                // Clearing the target means reaching zero no longer triggers a jump.
                this.target = null;
            }
            break;
            case 4: {
                if (this.remaining > 0) {
                    this.remaining--;
                    if (this.remaining == 0 && this.target != null) {
                        GameEngine.loadStage(this.target);
                        // Returns 3 only on the tick that jumps. Every other event returns 0 and
                        // is not passed to the parent.
                        return 3;
                    }
                }

                return 0;
            }
        }

        return 0;
    }
}
