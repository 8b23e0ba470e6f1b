package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.jalrevex.smartge.engin.midp.SmartGEMIDlet;

public class ExitTest {

    @Test
    public void exitEndsTheMidlet() throws Exception {
        Emulator.start();
        Emulator.load("s_mainmenu");
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof SmartGEMIDlet);
        Emulator.press(Emulator.UP);
        Emulator.press(Emulator.FIRE);
        Thread.sleep(500);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof SmartGEMIDlet);
    }
}
