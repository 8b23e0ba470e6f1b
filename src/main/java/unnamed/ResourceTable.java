/*
 * Parses a packed string into parallel tables of generated names, offsets and values. load reads
 * an entry count from the third character. For each entry it then turns three characters into a
 * name number, five into an offset and two into a value, shifting six bits per character.
 */
package unnamed;

final class ResourceTable {

  private static int tableSize;

  private static String[] names;
  private static int[] offsets;
  private static int[] values;

  // '0' 起的字符从 0 开始计数，'a' 起的字符接在 'Z' 之后
  private static int charToIndex(char ch){
    // 'a' maps to 43, one past the index of 'Z'.
    if (ch < 'a') {
      return ch - '0';
    }else{
      return ch - 'a' + ('Z' - '0' + 1);
    }
  }

  public static void load(String data) {
    int pos = 0;

    // 前两个字符不使用
    charToIndex( data.charAt(pos++) );
    charToIndex( data.charAt(pos++) );
    // 第三个字符：数据条目总数
    tableSize = charToIndex( data.charAt(pos++) );

    names = new String[tableSize];
    offsets = new int[tableSize];
    values = new int[tableSize];

    for (int i = 0; i < tableSize; i++) {
      // 读取3个字符
      int val = charToIndex( data.charAt(pos++) );

      val = val << 6 | charToIndex( data.charAt(pos++) );
      val = val << 6 | charToIndex( data.charAt(pos++) );

      // 名称格式：三位数 + "xxxxx" + 三位数
      String name = new StringBuffer().append(zeroPad(val / 1000)).append("xxxxx").append(zeroPad(val % 1000)).toString();
  
      names[i] = name;
  
      // 读取5个字符，组成偏移
      val = charToIndex(data.charAt(pos++));
      val = val << 6 | charToIndex(data.charAt(pos++));
      val = val << 6 | charToIndex(data.charAt(pos++));
      val = val << 6 | charToIndex(data.charAt(pos++));
      val = val << 6 | charToIndex(data.charAt(pos++));
  
      offsets[i] = val;
  
      // 读取2个字符
      val = charToIndex(data.charAt(pos++));
      val = val << 6 | charToIndex(data.charAt(pos++));
  
      values[i] = val;
    }
  }

  /**
   * Left-pads with zeros to three characters; longer numbers are returned unchanged.
   */
  private static String zeroPad( int number ){
    String src = new StringBuffer().append(number).toString();
    while (src.length() < 3) {
      src = new StringBuffer().append('0').append(src).toString();
    }
    return src;
  }


  public static String[] getNames() {
    // Returns the internal array itself, which is null before load.
    return names;
  }

}
