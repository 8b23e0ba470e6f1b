package unnamed;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class StartTest {

    @Test
    public void soundQuestionLeadsToCover() throws Exception {
        Emulator.start();
        assertNotNull(StringTableElement.getUnitNames());
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.waitForStage("s_cover");
    }
}
