package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class TitleScreen extends RichTextElement {
	private boolean started;
	
	public final String typeName() {
		return "标题元素";
	}
	
	public final int handleEvent(int event, Object[] args) {
		switch (event) {
		case 1:
			new MidiElement();
			SoundPlayer.stopPlayer();
			GameData.cellFlags = null;
			String res = new StringBuffer().append("/story/s")
					.append(GameData.storyIndex).append(".dat").toString();
			DataInputStream input = new DataInputStream("".getClass()
					.getResourceAsStream(res));
			try {
				StageAssets.currentAssets = null;
				StageAssets.currentAssets = new String[input.readInt()];
				for (int index = 0; index < StageAssets.currentAssets.length; ++index) {
					StageAssets.currentAssets[index] = input.readUTF();
				}
				input.close();
			} catch (IOException ioe) {
			}
			setAlignment(Graphics.TOP | Graphics.HCENTER);
			setText(StageAssets.currentAssets[0]);
			RichTextElement text;
			(text = (RichTextElement) getOwner()
					.findByName("高级文本元素")).setAlignment(Graphics.TOP | Graphics.HCENTER);
			text.setText(StageAssets.currentAssets[1]);
			boolean add = false;
			for (int i = 0; i < RoleTemplate.GROWTH_TABLE.length; ++i) {
				if (RoleTemplate.GROWTH_TABLE[i][0] == GameData.storyIndex) {
					byte index = RoleTemplate.GROWTH_TABLE[i][1];
					GameEngine
							.loadResource(new StringBuffer().append("role/role_")
									.append(index + 1).append("p").toString());
					CharacterElement.setPlayerIndex(index);
					ElementList owner = getOwner();
					CharacterElement ce = (CharacterElement) owner.get(
							owner.size() - 1);
					RoleTemplate.INSTANCES[i] = ce.export();
					RoleTemplate.INSTANCES[i].levelUp(ce.getAge());
					for (int j = 0; j < RoleTemplate.INSTANCES[i].buffs.length; j++) {
						if (RoleTemplate.INSTANCES[i].costs[j] >= 0) {
							RoleTemplate.INSTANCES[i].buffs[j] = new ItemTemplate(
									ItemTemplate.TEMPLATES[RoleTemplate.INSTANCES[i].costs[j]]);
						}
					}
					for (int j = 0; j < RoleTemplate.INSTANCES[i].skills.length; j++) {
						if (RoleTemplate.INSTANCES[i].costs[RoleTemplate.INSTANCES[i].buffs.length
								+ j] >= 0) {
							RoleTemplate.INSTANCES[i].skills[j] = new Effect(
									Effect.effectTable[RoleTemplate.INSTANCES[i].costs[RoleTemplate.INSTANCES[i].buffs.length
											+ j]]);
						}
					}
					add = true;
				}
			}
			++GameData.storyIndex;
			SaveManager.saveGlobals();
			if (add) {
				SaveManager.saveAllies();
			}
			setLayer(15);
			started = false;
			break;
		case 4:
			if (!started) {
				GameEngine.loadStage("s_story");
				started = true;
				return 3;
			}
			break;
		}
		return super.handleEvent(event, args);
	}
}
