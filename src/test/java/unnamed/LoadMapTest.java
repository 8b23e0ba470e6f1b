package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

public class LoadMapTest {

    private static String[] lines() throws Exception {
        return (String[]) Emulator.field(null, ScrollElement.class, "lines");
    }

    /** Counts the light (white text) pixels of the emulator's screen in the first text line's rows. */
    private static int lightPixelsOfTheFirstLine() {
        BufferedImage screen = (BufferedImage) ((J2SEMutableImage) DeviceFactory.getDevice()
                .getDeviceDisplay().getDisplayImage()).getImage();
        int count = 0;
        for (int y = 40; y < 56; y++) {
            for (int x = 0; x < screen.getWidth(); x++) {
                if ((screen.getRGB(x, y) & 0xFF) >= 0x80) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void aBattleOnASoldMapTypeOpensTheDownloadScreenWhichStaysUnpaidAndLeadsBack() throws Exception {
        // battle 19's tile file, of map type 3: 18 tile frames, 2 rows of 3 tiles
        File file = new File("target/test-data/map/d19.dat");
        file.getParentFile().mkdirs();
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[] {3, 18, 3, 3, 0, 0, 0, 0, 0, 0});
        out.close();
        Emulator.start();
        Emulator.deleteStore("sacredstone_map3");
        Emulator.load("s_story", new Runnable() {
            public void run() {
                GameData.storyIndex = 5;
                GameData.currentBattle = 19;
            }
        });
        Emulator.waitForStage("s_loadmap");
        assertEquals("本关的地图图块", lines()[0]);
        Emulator.waitFor("the download text drawn before any key", new Emulator.Condition() {
            public boolean holds() {
                return lightPixelsOfTheFirstLine() > 0;
            }
        });

        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitFor("the sending notice", new Emulator.Condition() {
            public boolean holds() {
                try {
                    return lines() == HelpText.vipNotices[1];
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
        assertNull(SaveManager.loadMapBytes(3));
        assertEquals("s_loadmap", GameEngine.getCurrentStage());

        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.waitForStage("s_cover");
    }
}
