/*
 * Converts objects to and from Java serialization bytes, and wraps those bytes in strings using
 * ISO-8859-1. That charset maps each byte to exactly one character, so the string decodes back to
 * the same bytes. The string methods call the byte methods, and every method hides failures behind
 * a null or empty result.
 */
package com.seldador.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Java serialization to and from bytes and ISO-8859-1 strings.
 *
 */
public final class Serializer {

  /**
   * Any failure, such as an object that is not serializable, is swallowed and yields null.
   */
  public static byte[] serialize(Object data) {
    byte[] ret = null;
    try {
      ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
      ObjectOutputStream objOut = new ObjectOutputStream(byteOut);
      objOut.writeObject(data);
      ret = byteOut.toByteArray();
    }
    catch (Exception e) {
    }
    return ret;
  }

  /**
   * Null input, corrupt bytes or a class that cannot be found all give null, which looks the same
   * as a serialized null.
   */
  public static Object deserialize(byte[] data) {
    Object ret = null;
    try {
      ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
      ObjectInputStream objIn = new ObjectInputStream(byteIn);
      ret = objIn.readObject();
    }
    catch (Exception e) {
    }
    return ret;
  }
  
  /**
   * A null string returns null without touching the byte decoder.
   */
  public static Object deserializeFromString(String data) {
    Object ret = null;
    if (data != null) {
      try {
        ret = deserialize(data.getBytes("ISO-8859-1"));
      }
      catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    }
    return ret;
  }
  
  /**
   * Null input or failed serialization yields the empty string, not null.
   */
  public static String serializeToString(Object data) {
    String ret = "";
    if (data != null) {
      byte[] bytes = serialize(data);
      try {
        if (bytes != null) {
          ret = new String(bytes, "ISO-8859-1");
        }
      }
      catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    }
    return ret;
  }
  
}
