/*
 * Converts String[] fields to JSON array text for storage and back, with the two type getters
 * telling ActiveAndroid which type each side uses.
 */
package com.draderen.nestlecocina.repositories.recipe.persistency.database;

import com.activeandroid.serializer.TypeSerializer;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stores a String[] column as a JSON array; a null or unreadable column reads as an empty array.
 */
public class StringArraySerializer extends TypeSerializer {

  @Override
  public Class<?> getDeserializedType() {
    return String[].class;
  }

  @Override
  public Class<?> getSerializedType() {
    return String.class;
  }

  @Override
  public Object serialize(Object data) {
    // A null array is stored as null, but deserialize turns that back into an empty array, so null
    // and empty both read back as empty.
    if (data == null)
      return null;
    JSONArray array = new JSONArray();
    for (String s : (String[]) data)
      array.put(s);
    return array.toString();
  }

  @Override
  public Object deserialize(Object data) {
    if (data == null)
      return new String[0];
    try {
      JSONArray array = new JSONArray((String) data);
      String[] strings = new String[array.length()];
      for (int i = 0; i < strings.length; i++)
        strings[i] = array.isNull(i) ? null : array.getString(i);
      return strings;
    } catch (JSONException e) {
      return new String[0];
    }
  }
}
