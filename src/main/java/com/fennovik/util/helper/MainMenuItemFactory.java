/*
 * Keeps a static list of main menu entries, each pairing a numeric id with an icon resource name.
 * loadMenuItems must run before GetbyId, because Items stays null until it is filled.
 */
package com.fennovik.util.helper;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * <h1>Load main menu items</h1>
 */
public class MainMenuItemFactory
{
  public static ArrayList<Item> Items;

  public static void loadMenuItems()
  {
    // A fresh list on each call means calling it again never duplicates entries.
    Items = new ArrayList<Item>();
    Items.add(new Item(1, "ic_home_what_new"));
    Items.add(new Item(2, "ic_home_product"));
    Items.add(new Item(3, "ic_home_wishlist"));
    Items.add(new Item(4, "ic_home_recipe"));
    Items.add(new Item(5, "ic_home_video"));
    Items.add(new Item(6, "ic_home_event"));
    Items.add(new Item(7, "ic_home_book_party"));
    Items.add(new Item(8, "ic_home_oppo"));
    Items.add(new Item(9, "ic_home_about"));
    Items.add(new Item(10, "ic_home_signin"));
    Items.add(new Item(11, "ic_home_contact"));
  }

  public static class Item
  {
    public int    id;
    public String imageFile;

    public Item(int Id, String iconFile)
    {
      this.id = Id;
      this.imageFile = iconFile;
    }
  }

  /**
   * The scan is linear and returns the first entry whose id matches. An id with no entry, such as
   * 12, returns null.
   */
  public static Item GetbyId(int menuId)
  {
    Item menuItem = null;
    Iterator<Item> iterator = MainMenuItemFactory.Items.iterator();
    while (iterator.hasNext())
    {
      Item item = iterator.next();
      if (item.id == menuId)
      {
        menuItem = item;
        break;
      }
    }
    return menuItem;
  }
}
