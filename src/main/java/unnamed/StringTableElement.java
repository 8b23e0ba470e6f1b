/*
 * Loads eight string tables from a stream into static fields shared by the whole program, which
 * are read through static getters. Each readFrom replaces all eight tables, so the last element
 * read wins, and every getter returns null before the first read.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class StringTableElement extends BaseElement {

  private static String[] classNames;
  private static String[] itemNames;
  private static String[] itemDescriptions;
  private static String[] statNames;
  private static String[] statTips;
  private static String[] weaponNames;
  private static String[] weaponStatLabels;
  private static String[] unitNames;

  public final String typeName() {
    return "串表元素";
  }

  /**
   * The stream must hold exactly these arrays in this order. No data for the parent is read.
   */
  public final void readFrom(DataInputStream stream) throws IOException {
    classNames = BaseElement.readStringArray(stream);
    itemNames = BaseElement.readStringArray(stream);
    itemDescriptions = BaseElement.readStringArray(stream);
    statNames = BaseElement.readStringArray(stream);
    statTips = BaseElement.readStringArray(stream);
    weaponNames = BaseElement.readStringArray(stream);
    weaponStatLabels = BaseElement.readStringArray(stream);
    unitNames = BaseElement.readStringArray(stream);
  }

  public static String[] getClassNames() {
    // Returns the stored array itself, so a change to it is seen by every reader.
    return classNames;
  }

  public static String[] getItemNames() {
    return itemNames;
  }

  public static String[] getItemDescriptions() {
    return itemDescriptions;
  }

  public static String[] getStatNames() {
    return statNames;
  }

  public static String[] getStatTips() {
    return statTips;
  }

  public static String[] getWeaponNames() {
    return weaponNames;
  }

  public static String[] getWeaponStatLabels() {
    return weaponStatLabels;
  }

  public static String[] getUnitNames() {
    return unitNames;
  }
}
