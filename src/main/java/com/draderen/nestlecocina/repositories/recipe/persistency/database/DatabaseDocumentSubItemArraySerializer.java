/*
 * Converts arrays of DatabaseDocumentSubItem to and from a byte array so ActiveAndroid can keep a
 * whole array in one column. getDeserializedType and getSerializedType tell the library which
 * field type maps to which stored type, and serialize and deserialize only delegate to
 * serializeItems and deserializeItems. The stored format is a Java-serialized int count followed
 * by each item written with writeObject, so the reader must consume the count first and then
 * exactly that many objects.
 */
package com.draderen.nestlecocina.repositories.recipe.persistency.database;

import com.activeandroid.serializer.TypeSerializer;
import com.draderen.nestlecocina.repositories.recipe.persistency.entities.DatabaseDocumentSubItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DatabaseDocumentSubItemArraySerializer extends TypeSerializer {

  /**
   * A null input returns null, so the column stays null. Any other input is cast to
   * DatabaseDocumentSubItem[], and a different array type throws ClassCastException before any
   * stream is opened. For example, two ingredients are written as the int 2 followed by two
   * serialized objects.
   */
  public byte[] serializeItems(Object data)
  {
    if (data == null)
      return null;

    DatabaseDocumentSubItem[] items = (DatabaseDocumentSubItem[])data;

    StringBuilder strucBuf = new StringBuilder();
    ByteArrayOutputStream bos = null;
    ObjectOutputStream oos = null;
    try
    {
      bos = new ByteArrayOutputStream();
      oos = new ObjectOutputStream(bos);

      oos.writeInt(items.length);
      for (DatabaseDocumentSubItem s : items)
      {
        oos.writeObject(s);
      }
    }
    catch(Exception ex)
    {

    }
    finally
    {
      if (bos != null)
      {
        try
        {
          bos.close();
        }
        catch(Exception ex)
        {

        }
      }
      if (oos != null)
      {
        try
        {
          oos.close();
        }
        catch(Exception ex)
        {

        }
      }
    }

    // The bytes are taken only after the finally block has closed the object stream. Closing
    // flushes data the stream still buffered into bos, and closing a ByteArrayOutputStream has no
    // effect, so toByteArray still sees every byte.
    byte[] result = null;
    if (bos != null)
    {
      result = bos.toByteArray();
    }

    return result;
  }

  /**
   * A null stored value yields an empty array rather than null, which matches the empty-array
   * defaults of the sub-item fields in DatabaseDocument.
   */
  public DatabaseDocumentSubItem[] deserializeItems(Object data)
  {
    DatabaseDocumentSubItem[] items;

    if (data == null)
    {
      items = new DatabaseDocumentSubItem[0];
    }
    else
    {
      byte[] array = (byte[])data;
      items = new DatabaseDocumentSubItem[0];
      ByteArrayInputStream bis = null;
      ObjectInputStream ois = null;
      try
      {
        bis = new ByteArrayInputStream(array);
        ois = new ObjectInputStream(bis);

        // The leading count sizes the result array before any element is read. For example, a
        // stored count of 3 creates a three-slot array, then three readObject calls fill it in
        // order.
        int len = ois.readInt();
        items = new DatabaseDocumentSubItem[len];
        for (int i = 0; i < len; i++)
        {
          DatabaseDocumentSubItem s = (DatabaseDocumentSubItem) ois.readObject();
          items[i] = s;
        }
      }
      catch(Exception ex)
      {

      }
      finally
      {
        if (bis != null)
        {
          try
          {
            bis.close();
          }
          catch(Exception ex)
          {

          }
        }
        if (ois != null)
        {
          try
          {
            ois.close();
          }
          catch(Exception ex)
          {

          }
        }
      }
    }

    return items;
  }

  @Override
  public Class<?> getDeserializedType() {
    return DatabaseDocumentSubItem[].class;
  }

  @Override
  public Class<?> getSerializedType() {
    return byte[].class;
  }

  @Override
  public Object deserialize(Object data)
  {
    return deserializeItems(data);
  }

  @Override
  public Object serialize(Object data)
  {
    return serializeItems(data);
  }
}
