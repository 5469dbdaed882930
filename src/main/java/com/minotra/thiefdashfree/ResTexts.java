/*
 * Loads localized text in two ways: loadTextResource reads a whole classpath resource into
 * stringBuffer and re-decodes it as UTF-8, while getString looks up one id in the binary text.csr
 * asset. getHashedString caches getString results, so a found id is read from the asset only once.
 */
package com.minotra.thiefdashfree;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

class ResTexts {
  public StringBuffer stringBuffer = new StringBuffer();
  public final String STRING_BIN = "text.csr";
  final Hashtable hashedStrings = new Hashtable();

  //Read UTF8 format
  String fromUTF8(byte[] bytes) {
    // Decodes one-, two- and three-byte UTF-8 sequences; for example bytes C3 A9 give (3 << 6) |
    // 41 = 233. Continuation bytes are read without a length check, so the input must end on a
    // complete sequence.
    char[] destination = new char[bytes.length];
    int write = 0;
    int c = 0;
    for (c = 0; c < bytes.length; c++) {
      int ch = bytes[c] & 0xFF;
      if (ch >= 128) {
        if (ch < 224) {
          ch = (ch & 31) << 6;
          ch |= bytes[++c] & 63;
          destination[write++] = (char) (ch & 0xFFFF);
        } else {
          ch = (ch & 15) << 12;
          ch |= (bytes[++c] & 63) << 6;
          ch |= bytes[++c] & 63;
          if (ch != 65279) { // ignore Byte Order Mark
            destination[write++] = (char) (ch & 0xFFFF);
          }
        }
      } else {
        destination[write++] = (char) (ch & 0xFFFF);
      }
    }

    return new String(destination, 0, write);
  }

  final boolean loadTextResource(String sFilename) {
    System.out.println("loadTextResource() - in");
    boolean bSuccess = false;
    stringBuffer.setLength(0);

    InputStreamReader inputStreamReaderStrings = null;
    try {
      InputStream inputStreamStrings = getClass().getResourceAsStream(sFilename);
      inputStreamReaderStrings = new InputStreamReader(inputStreamStrings);

      int iCharacterStrings = inputStreamReaderStrings.read();
      while (iCharacterStrings != -1) {
        stringBuffer.append((char) iCharacterStrings);
        iCharacterStrings = inputStreamReaderStrings.read();
      }
      bSuccess = true;
      System.gc();
    } catch (Throwable loadTextResourceExcp) {
      System.out.println("loadTextResource exception : " + loadTextResourceExcp.toString());
    } finally {
      if (inputStreamReaderStrings != null) {
        try {
          inputStreamReaderStrings.close();
        } catch (Throwable closeExcp) {
        }
      }
    }
    // Decoding runs even when reading failed, so stringBuffer then holds whatever was read before
    // the error, while bSuccess stays false.
    String tmpString = fromUTF8(stringBuffer.toString().getBytes());
    stringBuffer.setLength(0);
    stringBuffer.append(tmpString);
    System.gc();
    System.out.println("loadTextResource() - out");
    return bSuccess;
  }

  final String getString(String sId) {
    InputStream in = null;
    try {
      in = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().open(STRING_BIN);
      DataInputStream dis = new DataInputStream(in);
      for (int i = dis.readInt(); i > 0; --i) {
        String strId = dis.readUTF();
        String strResult = dis.readUTF();
        if (strId.equals(sId)) {
          return strResult.trim();
        }
      }
    } catch (Throwable strReadExcp) {
      System.out.println("ERROR executing getString: " + strReadExcp.toString());
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (Throwable closeExcp) {
        }
      }
    }
    // Reached when the id is not in the asset or reading failed.
    System.out.println("WARNING getString(" + sId + ") returns null!");
    return null;
  }

  final String getHashedString(String id) {
    String s;
    // Caches found strings by id so the asset is scanned only once per id.
    if (this.hashedStrings.containsKey(id)) {
      s = (String) this.hashedStrings.get(id);
    } else {
      String tmps = this.getString(id);
      // Null results are not cached, so a missing id rescans the asset on every lookup.
      if (tmps != null) {
        this.hashedStrings.put(id, tmps);
      }
      s = tmps;
    }
    return s;
  }
}
