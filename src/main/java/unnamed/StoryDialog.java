/*
 * Pages through script lines two at a time and runs an embedded cutscene whenever it meets a [a]
 * line. script and lineIndex form a cursor shared by showNextPage and handleCancel. finished
 * pauses drawing and keys while a cutscene plays, and started hands the screen to
 * OptionMenu.current.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;

public final class StoryDialog extends TextBoxElement {

	public final String typeName() {
		return "情节对话框元素";
	}

	final void setScript(String[] lines) {
		script = lines;
		lineIndex = 0;
		// The arrow box shows only when there are more than two lines, that is, more than one
		// page.
		dialogBox.setVisible(lines.length > 2);
	}

	public final void showLines(String[] lines) {
		setScript(lines);
		showNextPage();
	}

	/**
	 * Replaces the script with one prompt line and sets started, so the next draw opens the option
	 * menu.
	 */
	final void handleConfirm() {
		script = new String[] {"请选择菜单操作"};
		setLines(script);
		started = true;
		GameEngine.setInputScreen(null);
		GameEngine.setActiveScreen(null);
	}

	/**
	 * Skips to each [a] marker and runs its cutscene. It stops at the script's end, on a negative
	 * step count, or once a cutscene is playing.
	 */
	public final void handleCancel() {
		String line = "";
		while (true) {
			while (!line.equals("[a]")) {
				if (lineIndex >= script.length)
					return;
				line = script[(lineIndex++)];
			}
			GameEngine.setActiveScreen(null);
			int moved = CutsceneElement.execute(script, lineIndex);
			if (moved < 0)
				return;
			lineIndex += moved;
			if (CutsceneElement.isPlaying()) {
				finished = true;
				return;
			}
			line = "";
		}
	}

	public final void showNextPage() {
		for (int i = 0; i < pageTexts.length; i++) {
			// Pages past the script's end are padded with empty strings. execute returns how many
			// lines it consumed; a negative result aborts before the page is set.
			String line = lineIndex < script.length ? script[(lineIndex++)] : "";
			// "[a]" marks an embedded cutscene command
			while (line.equals("[a]")) {
				GameEngine.setActiveScreen(null);
				int moved = CutsceneElement.execute(script, lineIndex);
				if (moved < 0)
					return;
				lineIndex += moved;
				if (CutsceneElement.isPlaying()) {
					finished = true;
					return;
				}
				if (lineIndex >= script.length)
					return;
				line = script[(lineIndex++)];
			}
			pageTexts[i] = line;
		}
		setLines(pageTexts);
	}

	public StoryDialog() {
		this.dialogBox.setMode(0);
		this.dialogBox.setVisible(true);
		instance = this;
	}

	public final int handleEvent(int type, Object[] arg) {
		switch (type) {
			case 1 :
				started = false;
				lineIndex = 2;
				pageTexts = new String[2];
				setLayer(2);
				if (GameEngine.getCurrentStage().equals("s_battle")) {
					setVisible(false);
					finished = true;
				} else if (!GameEngine.getCurrentStage().equals("s_mainmenu")) {
					finished = false;
					script = StageAssets.currentAssets;
					showNextPage();
				}
				dialogBox.handleEvent(type, arg);
				dialogBox.layoutAt(this);
				break;
			case 2 :
				pageTexts = null;
				if (dialogBox != null) {
					dialogBox.handleEvent(type, arg);
					dialogBox = null;
				}
				instance = null;
				break;
			case 3 :
				if (isVisible()) {
					// After handleConfirm, the first draw hands control to the option menu and
					// hides the arrow box.
					if (started) {
						super.handleEvent(type, arg);
						OptionMenu.current.setVisible(true);
						GameEngine.setActiveScreen(OptionMenu.current);
						GameEngine.setInputScreen(OptionMenu.current);
						started = false;
						dialogBox.setVisible(false);
						OptionMenu.current.handleEvent(type, arg);
						return 0;
					}
					if (!finished) {
						GameEngine.setInputScreen(this);
						super.handleEvent(type, arg);
						dialogBox.handleEvent(type, arg);
					}
				}
				return 0;
			case 4 :
				if (isVisible() && !started) {
					if (!finished) {
						dialogBox.handleEvent(type, arg);
						return 3;
					}
					// Once the cutscene stops, paging resumes from where execute left lineIndex.
					if (!CutsceneElement.isPlaying()) {
						finished = false;
						showNextPage();
						return 3;
					}
				}
				break;
			case 5 :
				if (!finished) {
					int action = ((int[]) arg[0])[1];
					int keyCode = ((int[]) arg[0])[0];
					switch (action) {
						case Canvas.DOWN:
						case Canvas.FIRE:
							showNextPage();
							return 3;
					}
					if (keyCode == DeviceModel.getLeftKeyCode()) {
						showNextPage();
						return 3;
					}
				}
				return 0;
		}
		return super.handleEvent(type, arg);
	}

	public final void readFrom(DataInputStream in) throws IOException {
		super.readFrom(in);
	}

	private String[] pageTexts;

	private String[] script;

	private int lineIndex;

	private ArrowGroupElement dialogBox = new ArrowGroupElement();

	public static StoryDialog instance;

	private boolean finished;

	private boolean started;
}
