package com.fennovik.util.system;

import java.util.HashMap;
import java.util.Map;

/**
 * Key/value data handed from one fragment to the next through MainApp.setCurrentView.
 */
public class FragmentData
{
  private final Map<String, Object> values = new HashMap<String, Object>();

  public void put(String key, Object value)
  {
    values.put(key, value);
  }

  /**
   * Returns null for a key that was never put.
   */
  public Object get(String key)
  {
    return values.get(key);
  }

  /**
   * Tests the keys, not the values.
   */
  public boolean contains(String key)
  {
    return values.containsKey(key);
  }
}
