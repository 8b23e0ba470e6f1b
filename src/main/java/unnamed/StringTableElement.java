package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class StringTableElement extends BaseElement {

  private static String[] itemNames;
  private static String[] skillNames;
  private static String[] monsterNames;
  private static String[] mapNames;
  private static String[] tipNames;
  private static String[] messageNames;
  private static String[] titleNames;
  private static String[] dialogNames;

  public final String typeName() {
    return "串表元素";
  }

  public final void readFrom(DataInputStream stream) throws IOException {
    itemNames = BaseElement.readStringArray(stream);
    skillNames = BaseElement.readStringArray(stream);
    monsterNames = BaseElement.readStringArray(stream);
    mapNames = BaseElement.readStringArray(stream);
    tipNames = BaseElement.readStringArray(stream);
    messageNames = BaseElement.readStringArray(stream);
    titleNames = BaseElement.readStringArray(stream);
    dialogNames = BaseElement.readStringArray(stream);
  }

  public static String[] getItemNames() {
    return itemNames;
  }

  public static String[] getSkillNames() {
    return skillNames;
  }

  public static String[] getMonsterNames() {
    return monsterNames;
  }

  public static String[] getMapNames() {
    return mapNames;
  }

  public static String[] getTipNames() {
    return tipNames;
  }

  public static String[] getMessageNames() {
    return messageNames;
  }

  public static String[] getTitleNames() {
    return titleNames;
  }

  public static String[] getDialogNames() {
    return dialogNames;
  }
}
