/*
 * Reads and writes the game's saved state as separate named records, each opened through a
 * RecordElement with record id 1. Stored weapons and items, global progress and allied units use
 * the same two slot formats: a presence boolean, then fixed bytes. Each reader mirrors its writer
 * field for field, so changing one side means changing the other the same way. The class also
 * loads bundled tile and role data from resources and starts stages.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SaveManager {
    /**
     * Writes globals, allies and store only when something has marked the data dirty, then clears
     * the flag. It loads the main map stage whether or not it saved.
     */
    public static void saveIfDirty() {
        if (GameData.dirty) {
            saveGlobals();
            saveAllies();
            saveStore();
            GameData.dirty = false;
        }
        GameEngine.loadStage("s_mainmap");
    }

    /**
     * A slot is a false boolean for null, or true followed by ten bytes. writeByte keeps only the
     * low eight bits of each value, and any write error is swallowed here.
     */
    private static void writeUnitSlot(DataOutputStream stream, ItemTemplate template) {
        try {
            if (template == null) {
                stream.writeBoolean(false);
                return;
            }
            stream.writeBoolean(true);
            stream.writeByte(template.typeId);
            stream.writeByte(template.tier);
            stream.writeByte(template.category);
            stream.writeByte(template.armor);
            stream.writeByte(template.durability);
            stream.writeByte(template.cost);
            stream.writeByte(template.width);
            stream.writeByte(template.height);
            stream.writeByte(template.maxCount);
            stream.writeByte(template.count);
        } catch (Exception e) {
        }
    }

    /**
     * Layout: an int count of weapons and their unit slots, then an int count of items and their
     * item slots.
     */
    public static void saveStore() {
        RecordElement element = new RecordElement();
        element.setRecordName("sacredstone_store");
        element.setRecordId(1);
        DataOutputStream stream = element.openOutput();
        try {
            stream.writeInt(GameData.storedWeapons.size());
            for (int i = 0; i < GameData.storedWeapons.size(); i++) {
                writeUnitSlot(stream, (ItemTemplate) GameData.storedWeapons.elementAt(i));
            }
            stream.writeInt(GameData.storedItems.size());
            for (int i = 0; i < GameData.storedItems.size(); i++) {
                writeItemSlot(stream, (Effect) GameData.storedItems.elementAt(i));
            }
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void loadStore() {
        RecordElement element = new RecordElement();
        element.setRecordName("sacredstone_store");
        element.setRecordId(1);
        // If openInput gives no stream, the method returns before clearing anything, so the lists
        // in memory stay as they were.
        DataInputStream stream = element.openInput();
        try {
            if (stream == null) return;
            GameData.storedWeapons.removeAllElements();
            int i = 0;
            // A count of zero or less adds nothing. An IOException partway through leaves the
            // lists partly refilled.
            for (i = stream.readInt(); i > 0; i--) {
                GameData.storedWeapons.addElement(readUnitSlot(stream));
            }
            GameData.storedItems.removeAllElements();
            for (i = stream.readInt(); i > 0; i--) {
                GameData.storedItems.addElement(readItemSlot(stream));
            }
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for an empty slot and also when reading fails. The constructor takes its
     * arguments in a different order from the stream, so match by field name, not by position.
     */
    private static ItemTemplate readUnitSlot(DataInputStream stream) {
        try {
            if (!stream.readBoolean()) return null;
            byte typeId = stream.readByte();
            byte tier = stream.readByte();
            byte category = stream.readByte();
            byte armor = stream.readByte();
            byte durability = stream.readByte();
            byte cost = stream.readByte();
            byte width = stream.readByte();
            byte height = stream.readByte();
            byte maxCount = stream.readByte();
            byte count = stream.readByte();
            ItemTemplate template = new ItemTemplate(typeId, category, width, height,
                    cost, durability, armor, maxCount, tier, (byte) 0);
            template.count = count;
            return template;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Item slot: a false boolean for null, otherwise true plus five bytes, with kind written last.
     */
    private static void writeItemSlot(DataOutputStream stream, Effect effect) {
        try {
            if (effect == null) {
                stream.writeBoolean(false);
                return;
            }
            stream.writeBoolean(true);
            stream.writeByte(effect.nameIndex);
            stream.writeByte(effect.amount);
            stream.writeByte(effect.count);
            stream.writeByte(effect.maxCount);
            stream.writeByte(effect.kind);
        } catch (Exception e) {
        }
    }

    private static Effect readItemSlot(DataInputStream stream) {
        try {
            if (!stream.readBoolean()) return null;
            byte nameIndex = stream.readByte();
            byte amount = stream.readByte();
            byte count = stream.readByte();
            byte maxCount = stream.readByte();
            byte kind = stream.readByte();
            // As with units, the read order differs from the constructor's argument order.
            Effect effect = new Effect(nameIndex, kind, amount, maxCount, (byte) 0);
            effect.count = count;
            return effect;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Global progress is three ints and a boolean, read back in the same order by loadGlobals.
     */
    public static void saveGlobals() {
        RecordElement element = new RecordElement();
        element.setRecordName("sacredstone_global");
        element.setRecordId(1);
        DataOutputStream stream = element.openOutput();
        try {
            stream.writeInt(GameData.currentBattle);
            stream.writeInt(GameData.storyIndex);
            stream.writeInt(GameData.cursorIndex);
            stream.writeBoolean(GameData.allWeaponsRewarded);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tests only whether the global record can be opened. The stream is closed at once and nothing
     * is read.
     */
    public static boolean hasGlobals() {
        RecordElement element = new RecordElement();
        element.setRecordName("sacredstone_global");
        element.setRecordId(1);
        DataInputStream stream = element.openInput();
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }
            return true;
        }
        return false;
    }

    public static void loadGlobals() {
        RecordElement element = new RecordElement();
        element.setRecordName("sacredstone_global");
        element.setRecordId(1);
        DataInputStream stream = element.openInput();
        try {
            if (stream == null) return;
            GameData.currentBattle = stream.readInt();
            GameData.storyIndex = stream.readInt();
            GameData.cursorIndex = stream.readInt();
            GameData.allWeaponsRewarded = stream.readBoolean();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The record holds an int length followed by that many raw bytes. StoryEvents.applyData writes
     * this layout for map ids 3 to 7.
     */
    public static byte[] loadMapBytes(int mapId) {
        RecordElement element = new RecordElement();
        // The record name is the prefix followed by the map id, so mapId 4 gives sacredstone_map4.
        element.setRecordName(new StringBuffer("sacredstone_map").append(mapId).toString());
        element.setRecordId(1);
        DataInputStream stream = element.openInput();
        try {
            if (stream == null) return null;
            byte[] data = new byte[stream.readInt()];
            stream.readFully(data);
            stream.close();
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads one unit in the same field order as writeMapData, with the portrait id as a short and
     * the other fields as bytes. The skill and buff arrays are filled by their current lengths,
     * which are not stored, so they must be as long when reading as when the data was written.
     */
    public static RoleTemplate readMapData(DataInputStream stream) {
        try {
            byte actionCount = stream.readByte();
            byte moveBonus = stream.readByte();
            byte type = stream.readByte();
            byte rangeBase = stream.readByte();
            short portraitId = stream.readShort();
            byte defenseTotal = stream.readByte();
            byte reserved = stream.readByte();
            byte level = stream.readByte();
            byte defenseAtk = stream.readByte();
            byte attackBonus = stream.readByte();
            byte healthBase = stream.readByte();
            byte hitBonus = stream.readByte();
            byte speed = stream.readByte();
            byte moveBase = stream.readByte();
            byte attackTotal = stream.readByte();
            byte elementId = stream.readByte();
            byte maxHp = stream.readByte();
            byte hp = stream.readByte();
            byte id = stream.readByte();
            RoleTemplate unit = new RoleTemplate(id, elementId, type, maxHp, attackBonus, attackTotal, healthBase, speed, rangeBase, moveBase,
                    moveBonus, defenseAtk, defenseTotal, actionCount, hitBonus, portraitId, new byte[2]);
            // These three fields are not constructor arguments, so they are set afterwards.
            unit.level = level;
            unit.reserved = reserved;
            unit.hp = hp;
            for (int i = 0; i < unit.skills.length; i++) {
                unit.skills[i] = readItemSlot(stream);
            }
            for (int i = 0; i < unit.buffs.length; i++) {
                unit.buffs[i] = readUnitSlot(stream);
            }
            return unit;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Any exception is swallowed, so a failed write can leave a partly written unit in the stream.
     */
    public static void writeMapData(DataOutputStream stream, RoleTemplate unit) {
        try {
            stream.writeByte(unit.actionCount);
            stream.writeByte(unit.moveBonus);
            stream.writeByte(unit.type);
            stream.writeByte(unit.rangeBase);
            stream.writeShort(unit.portraitId);
            stream.writeByte(unit.defenseTotal);
            stream.writeByte(unit.reserved);
            stream.writeByte(unit.level);
            stream.writeByte(unit.defenseAtk);
            stream.writeByte(unit.attackBonus);
            stream.writeByte(unit.healthBase);
            stream.writeByte(unit.hitBonus);
            stream.writeByte(unit.speed);
            stream.writeByte(unit.moveBase);
            stream.writeByte(unit.attackTotal);
            stream.writeByte(unit.elementId);
            stream.writeByte(unit.maxHp);
            stream.writeByte(unit.hp);
            stream.writeByte(unit.id);
            for (int i = 0; i < unit.skills.length; i++) {
                writeItemSlot(stream, unit.skills[i]);
            }
            for (int i = 0; i < unit.buffs.length; i++) {
                writeUnitSlot(stream, unit.buffs[i]);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Writes one presence boolean per slot of RoleTemplate.INSTANCES, with unit data after each
     * true. No count is stored, so reading back relies on the array length.
     */
    public static void saveAllies() {
        RecordElement element = new RecordElement();
        element.setRecordName("sacredstone_allies");
        element.setRecordId(1);
        DataOutputStream stream = element.openOutput();
        try {
            for (int i = 0; i < RoleTemplate.INSTANCES.length; i++) {
                RoleTemplate unit = RoleTemplate.INSTANCES[i];
                if (unit == null) {
                    stream.writeBoolean(false);
                } else {
                    stream.writeBoolean(true);
                    writeMapData(stream, unit);
                }
            }
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same layout as the global record, but the final boolean sets BattleLogic.inBattle
     * rather than the reward flag.
     */
    public static void loadBattle() {
        RecordElement element = new RecordElement();
        element.setRecordName("sacredstone_battle");
        element.setRecordId(1);
        DataInputStream stream = element.openInput();
        try {
            if (stream == null) return;
            GameData.currentBattle = stream.readInt();
            GameData.storyIndex = stream.readInt();
            GameData.cursorIndex = stream.readInt();
            BattleLogic.inBattle = stream.readBoolean();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks the element up by its type name and removes it only if found.
     */
    public static void removeMidiElement(ElementList list) {
        MidiElement element = (MidiElement) list.findByName("MIDI 元素");
        if (element != null) {
            list.remove(element);
        }
    }

    /**
     * Shows the second notice text, centered, in the current text box before launching the stage.
     */
    public static void startStage(int stage) {
        TextBoxElement.current.setLines(HelpText.vipNotices[1]);
        TextBoxElement.current.setVisible(true);
        TextBoxElement.current.setCentered(true);
        launchBattle(stage);
    }

    /**
     * A single StoryEvents object serves as both the resource listener and the general listener
     * for the loader.
     */
    public static void launchBattle(int stage) {
        StoryEvents listener = new StoryEvents();
        ResourceLoader loader = new ResourceLoader();
        loader.initVersion();
        loader.setResourceListener(listener);
        loader.setListener(listener);
        loader.connectServer(stage);
    }

    /**
     * Row 0 of cellFlags is a four-byte header holding version and minX followed by two zeros.
     * Rows 1 to rows-1 each read maxX bytes, so a rows value of 5 gives four data rows. On a read
     * failure, cellFlags may be left null or only partly filled.
     */
    public static void loadTileData(String path) {
        DataInputStream stream = new DataInputStream("".getClass().getResourceAsStream(path));
        try {
            GameData.cellFlags = null;
            byte version = stream.readByte();
            byte minX = stream.readByte();
            byte maxX = stream.readByte();
            int rows = stream.readByte();
            GameData.cellFlags = new byte[rows][];
            GameData.cellFlags[0] = new byte[4];
            GameData.cellFlags[0][0] = version;
            GameData.cellFlags[0][1] = minX;
            GameData.cellFlags[0][2] = 0;
            GameData.cellFlags[0][3] = 0;
            for (int i = 1; i < GameData.cellFlags.length; i++) {
                GameData.cellFlags[i] = new byte[maxX];
                stream.readFully(GameData.cellFlags[i]);
            }
            stream.close();
        } catch (IOException e) {
        }
    }

    /**
     * Reads the role file for the battle before the current one, so currentBattle 3 opens
     * /role/en2.dat. Returns null on a read error.
     */
    public static byte[][] loadRoleData() {
        int stage = GameData.currentBattle - 1;
        DataInputStream stream = new DataInputStream("".getClass().getResourceAsStream(new StringBuffer("/role/en").append(stage).append(".dat").toString()));
        try {
            // The count is read unsigned, so a byte of 200 means 200 entries, not -56.
            int count = stream.readUnsignedByte();
            byte[][] result = new byte[count][];
            for (int i = 0; i < count; i++) {
                byte id = stream.readByte();
                // entries with a negative id are one byte shorter
                int size = 4;
                // An id of -2 stores two more bytes, for an entry of three bytes; an id of 5
                // stores three more, for four.
                if (id < 0) {
                    size = 3;
                }
                result[i] = new byte[size];
                result[i][0] = id;
                for (int j = 1; j < size; j++) {
                    result[i][j] = stream.readByte();
                }
            }
            stream.close();
            return result;
        } catch (IOException e) {
            return null;
        }
    }
}
