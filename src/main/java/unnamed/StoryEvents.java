/*
 * Handles the data that comes back for an event id chosen by eventPath. Map events save the raw
 * bytes as a map record. Other events load the bytes as scenes and, when strings came with them,
 * grant rewards to the current unit or to storage and show those strings.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class StoryEvents {
    /**
     * Each pair is an item index then a battle number; event 1 grants the item when currentBattle
     * equals the second value.
     */
    private static byte[][] rewardTable = {{6, 8}, {7, 12}, {5, 15}, {8, 18}};
    /**
     * Set by eventPath and read by applyData, so eventPath must run first for the same event.
     */
    private static int eventId;
    private static RoleTemplate currentMap;

    public final void applyData(byte[] data) {
        switch (eventId) {
            case 203:
            case 204:
            case 205:
            case 206:
            case 207: {
                // For example, event 205 stores its bytes in record sacredstone_map5, in the
                // length-then-bytes layout that loadMapBytes reads back.
                int mapId = eventId - 200;
                RecordElement record = new RecordElement();
                record.setRecordName(new StringBuffer("sacredstone_map").append(mapId).toString());
                record.setRecordId(1);
                DataOutputStream stream = record.openOutput();
                try {
                    stream.writeInt(data.length);
                    stream.write(data);
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                GameData.storyIndex--;
                GameEngine.loadStage("s_title");
                return;
            }
            default:
                break;
        }

        GameEngine.loadScenes(new ByteArrayInputStream(data));
        String[] text;
        // With no strings, the method stops after loading scenes and grants nothing.
        if ((text = SmsResourceElement.getStrings()) == null) return;

        SmsResourceElement.clear();
        switch (eventId) {
            case 0: {
                BattleLogic.inBattle = true;
            }
            break;
            case 1: {
                for (int i = 0; i < rewardTable.length; ++i) {
                    // At battle 12 this matches the pair {7, 12}, adds effect 7 to storage and
                    // saves the store at once. It then returns to the title without showing the
                    // text.
                    if (GameData.currentBattle == rewardTable[i][1]) {
                        byte itemId = rewardTable[i][0];
                        GameData.storedItems.addElement(new Effect(Effect.effectTable[itemId]));
                        SaveManager.saveStore();
                        break;
                    }
                }

                GameEngine.loadStage("s_title");
                return;
            }
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
            case 11: {
                if (currentMap != null) {
                    // A unit whose two skill slots are both taken cannot accept the effect, so it
                    // goes to storage instead.
                    if (currentMap.hasBothSkillSlots()) {
                        GameData.storedItems.addElement(new Effect(Effect.effectTable[eventId]));
                    } else {
                        currentMap.addSkill(new Effect(Effect.effectTable[eventId]));
                    }
                } else {
                    GameData.storedItems.addElement(new Effect(Effect.effectTable[eventId]));
                }

                GameData.dirty = true;
            }
            break;
            case 9: {
                // Adds 5000 to the global cursor value and marks the data for saving.
                GameData.cursorIndex += 5000;
                GameData.dirty = true;
            }
            break;
            case 150: {
                BattleLogic.resetMoves();
            }
            break;
            case 104:
            case 105:
            case 106:
            case 107:
            case 112:
            case 113:
            case 114:
            case 115:
            case 120:
            case 121:
            case 122:
            case 123:
            case 128:
            case 129:
            case 130:
            case 131:
            case 133:
            case 138:
            case 139:
            case 140:
            case 141: {
                // The template index is the event id minus 100, so event 112 copies template 12.
                ItemTemplate unit = new ItemTemplate(ItemTemplate.TEMPLATES[eventId - 100]);

                if (currentMap != null) {
                    // The unit equips the copy only if its type is compatible with the tier and a
                    // buff slot is free. Otherwise the copy is stored and the fourth notice
                    // replaces the event text.
                    if (Balance.isCompatible(currentMap.type, unit.tier) && !currentMap.hasBothBuffSlots()) {
                        currentMap.addBuff(unit);
                    } else {
                        GameData.storedWeapons.addElement(unit);

                        TextBoxElement.current.setLines(HelpText.vipNotices[3]);
                        TextBoxElement.current.setBusy();
                        TextBoxElement.current.setCentered(true);

                        return;
                    }
                } else {
                    GameData.storedWeapons.addElement(unit);
                }

                GameData.dirty = true;
            }
            break;
            default: {
            }
        }

        TextBoxElement.current.setLines(text);
        TextBoxElement.current.setBusy();
        TextBoxElement.current.setCentered(true);
    }

    public static void setCurrentMap(RoleTemplate unit) {
        currentMap = unit;
    }

    /**
     * Ids above 200 map to map files and the rest to story files: 203 gives /map/3.dat, 9 gives
     * /story/add9.dat, and 200 still gives /story/add200.dat.
     */
    public static String eventPath(int id) {
        eventId = id;

        return id > 200 ?
                new StringBuffer("/map/").append(id - 200).append(".dat").toString() :
                new StringBuffer("/story/add").append(id).append(".dat").toString();
    }
}
