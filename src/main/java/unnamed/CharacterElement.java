/*
 * Holds one character's stats as read from a binary stream and turns them into a RoleTemplate on
 * export. readFrom fills the fields from a fixed byte layout. export then detaches the element
 * from its owner and passes those fields on, together with the shared playerIndex.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class CharacterElement extends BaseElement {

  private byte attack;
  private byte defense;
  private byte speed;
  private byte luck;
  private byte agility;
  private byte magic;
  private byte resistance;
  private byte fire;
  private byte group;
  private byte kindA;
  private byte kindB;
  private byte level;
  private short experience;
  private byte rank;
  private byte[] skills;
  private byte age;
  /**
   * Shared by every instance. setPlayerIndex stores it as a byte, so 200 becomes -56.
   */
  private static byte playerIndex;

  public final RoleTemplate export() {
    // Detaches this element from its owner before building the template; age is not passed on.
    getOwner().remove(this);

    return new RoleTemplate(playerIndex, (byte) 1, attack, defense, speed, luck, agility, magic, resistance, fire, group,
        kindA, kindB, level, rank, experience, skills);
  }

  /**
   * Layout: fourteen single bytes and one short (16 bytes in all, in the order below), then a UTF
   * string, an unsigned-short count, and that many skill bytes.
   */
  public final void readFrom(DataInputStream stream) throws IOException {
    level = stream.readByte();
    group = stream.readByte();
    attack = stream.readByte();
    resistance = stream.readByte();
    experience = stream.readShort();
    kindB = stream.readByte();
    defense = stream.readByte();
    kindA = stream.readByte();
    speed = stream.readByte();
    agility = stream.readByte();
    age = stream.readByte();
    rank = stream.readByte();
    magic = stream.readByte();
    fire = stream.readByte();
    luck = stream.readByte();

    stream.readUTF(); // 读取并丢弃一个字符串
    int count;
    byte[] arr = null;
    // A count of zero leaves skills null rather than an empty array.
    if ((count = stream.readUnsignedShort()) != 0) {
      arr = new byte[count];
      for (int i = 0; i < arr.length; i++) {
        arr[i] = stream.readByte();
      }
    }

    skills = arr;
  }

  public final String typeName() {
    return "人物元素";
  }

  public static void setPlayerIndex(int index) {
    playerIndex = (byte) index;
  }

  public final int getAge() {
    return age;
  }

}
