/*
 * Maps lower-case colour names, kept as string constants, to AWT Color values in a static table
 * filled once when the class loads. get(String) lowercases its argument, looks it up and falls
 * back to light grey for unknown names. main prints every entry as a six-digit hex code.
 */
package de.daltebex.tools.gui;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class Colors {
  public static final String ROT = "rot";
  public static final String GELB = "gelb";
  public static final String WEISS = "wei\ufffd";
  public static final String PINK = "pink";
  public static final String ORANGE = "orange";
  public static final String MAGENTA = "magenta";
  public static final String HELLGRAU = "hellgrau";
  public static final String GRUEN = "gr\ufffdn";
  public static final String GRAU = "grau";
  public static final String DUNKELGRAU = "dunkelgrau";
  public static final String CYAN = "cyan";
  public static final String BLAU = "blau";
  public static final String SCHWARZ = "schwarz";
  public static final String DESKTOP = "desktop";
  public static final String EINGABEFELD = "eingabefeld";
  public static final String DUNKELBLAU = "dunkelblau";
  public static final String DESKTOP_WIN2000 = "desktop_win2000";
  public static final String LIGHT_GRAY = "lightgray";
  public static final String MY_GREEN = "mygreen";

  /**
   * Statische Farbtabelle
   */
  static HashMap tbl = new HashMap();
  static {
    tbl.put(ROT, Color.red);
    tbl.put(GELB, Color.yellow);
    tbl.put(WEISS, Color.white);
    tbl.put(PINK, Color.pink);
    tbl.put(ORANGE, Color.orange);
    tbl.put(MAGENTA, Color.magenta);
    tbl.put(HELLGRAU, Color.lightGray);
    tbl.put(GRUEN, Color.green);
    tbl.put(GRAU, Color.gray);
    tbl.put(DUNKELGRAU, Color.darkGray);
    tbl.put(CYAN, Color.cyan);
    tbl.put(BLAU, Color.blue);
    tbl.put(SCHWARZ, Color.black);
    tbl.put(DESKTOP, new Color(0, 128, 128));
    tbl.put(EINGABEFELD, new Color(192, 220, 192));
    tbl.put(DUNKELBLAU, new Color(0, 0, 128));
    tbl.put(DESKTOP_WIN2000, new Color(58, 110, 165));
    tbl.put(LIGHT_GRAY, new Color(230, 230, 230));
    tbl.put(MY_GREEN, new Color(50, 250, 50));
  }

  /**
   * Zugriff auf die Farben nur über get(String)
   */
  public Colors() {
  }

  public static Color get(String name) {
    // A null name throws a NullPointerException here. Mixed case such as "Rot" becomes "rot" and
    // finds Color.red.
    name = name.toLowerCase();
    // Farbe im Array nachschauen
    Color back = (Color)tbl.get(name);
    // An unknown name, e.g. "violett", yields Color.lightGray, the same colour as HELLGRAU, so a
    // miss can't be told apart from that entry.
    if (back == null) {
      // keine Farbe -> hellgrau
      back = Color.lightGray;
    }
    return back;
  }

  public static void main(String[] args) {
    Set set = Colors.tbl.entrySet();
    Iterator iter = set.iterator();
    // HashMap iteration order is unspecified, so the printed order can vary between runs.
    while (iter.hasNext()) {
      Map.Entry entry = (Map.Entry)iter.next();
      String key = entry.getKey().toString();
      Color value = (Color)entry.getValue();
      Colors.show(key, value);
    }
  }

  /**
   *
   * @param name String
   * @param color Color
   */
  private static void show(String name, Color color) {
    int rgb = color.getRGB();
    // getRGB puts alpha in the top byte, so for these opaque colours the hex string starts with
    // ff, which substring(2) drops. For example, DESKTOP (0,128,128) gives ff008080 and prints
    // 008080.
    System.out.println(name + " = #" + Integer.toHexString(rgb).substring(2));
  }
}
