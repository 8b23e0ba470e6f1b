/*
 * Reads a four-character code and an int value from a 16-byte record, discarding the ints before
 * and after the value.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class TaggedTextElement extends BaseElement {

  private String code;
  private int value;

  public final int getValue() {
    return value;
  }

  public final String getCode() {
    return code;
  }

  public final void readFrom(DataInputStream stream) throws IOException {
    code = "";
    // Each byte becomes one char, and a negative byte widens with its sign, so 0x80 gives char
    // 0xFF80.
    code = new StringBuffer().append(code).append((char) stream.readByte()).toString();
    code = new StringBuffer().append(code).append((char) stream.readByte()).toString();
    code = new StringBuffer().append(code).append((char) stream.readByte()).toString();
    code = new StringBuffer().append(code).append((char) stream.readByte()).toString();
    stream.readInt();
    value = stream.readInt();
    stream.readInt();
  }
}
