/*
 * Loads a story map: after the base fields it reads a map number, loads that tile file, overrides
 * two cell flags and builds the map.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class StoryMapScene extends MapScene {
	public final String typeName() {
		return "情节地图元素";
	}

	public final void readFrom(final DataInputStream dataInputStream) throws IOException {
		super.readFrom(dataInputStream);
		final int mapIndex = dataInputStream.readInt();
		// Map number 4 loads /map/sm4.dat.
		SaveManager.loadTileData(new StringBuffer("/map/sm").append(mapIndex).append(".dat").toString());
		GameData.cellFlags[0][2] = 7;
		GameData.cellFlags[0][3] = 0;
		MapScene.loadMap(GameData.cellFlags);
	}
}
