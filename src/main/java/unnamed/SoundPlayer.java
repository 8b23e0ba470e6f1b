/*
 * Plays one sound at a time through a single static MMAPI player shared by all callers. playSound
 * stops any earlier player, then builds a new one from a resource and realizes it. It sets the
 * volume to 100 and prefetches it. It applies the loop count and starts it. stopPlayer stops and
 * closes the current player, and release also drops the reference. Every failure is caught and
 * printed, so no call throws.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {
    /**
     * The only player; replaced on each playSound call and set to null by release.
     */
    private static Player player = null;
    
    public static void playSound(String soundName, String contentType, boolean loop) {
        try {
            // Stopping first closes any earlier player, so at most one stays open.
            stopPlayer();
            
            // The String class of contentType only serves as the anchor for the lookup; the
            // leading slash makes the name absolute from the resource root.
            InputStream soundStream = contentType.getClass().getResourceAsStream("/" + soundName);
            player = Manager.createPlayer(soundStream, contentType);
            
            if(player == null) {
                return;
            }
            
            player.realize();
            
            final VolumeControl volumeCtrl = (VolumeControl)player.getControl("VolumeControl");
            if(volumeCtrl != null) {
                volumeCtrl.setLevel(100);
            }
            
            player.prefetch();
            
            if(loop) {
                // A loop count of -1 makes the player repeat until stopped.
                player.setLoopCount(-1);
            }
            else {
                player.setLoopCount(1);
            }
            
            if(player.getState() == Player.STARTED) {
                // Already playing
                return;
            }
            
            player.start();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void stopPlayer() {
        try {
            // Nothing to stop if there is no player or it is already closed.
            if(player == null || (player.getState() == Player.CLOSED)) {
                return;
            }
            player.stop();
            // Once closed, the state is CLOSED, so later stopPlayer calls return early.
            player.close();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void release() {
        stopPlayer();
        // The next playSound creates a fresh player.
        player = null;
    }
}
