/*
 * Starting or stopping loads the stage named by setPendingScript, first turning MIDI on or off.
 */
package unnamed;

public final class ScriptAction implements Lifecycle {
    private static String pendingScript;
    public final void onStart() {
        MidiElement.enableMidi();
        GameEngine.loadStage(pendingScript);
    }

    public final void onStop() {
        MidiElement.disableMidi();
        GameEngine.loadStage(pendingScript);
    }

    public static void setPendingScript(String script) {
        pendingScript = script;
    }
}
