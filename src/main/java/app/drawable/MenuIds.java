/*
 * Four named int identifiers; bookmark_menu, set in the static block, is read at run time rather
 * than inlined.
 */
package app.drawable;

public final class MenuIds {
  public static final int bookmark_menu;
  public static final int download_edit_menu=2131623937;
  public static final int offline_menu=2131623939;
  public static final int ume_context_menu=2131623940;

  static {
    bookmark_menu=2131623936;
  }
}
