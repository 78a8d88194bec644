/*
 * Computes a file's CRC32C checksum as Base64 text, and joins parent directories and a filename
 * into a slash-separated storage path, passing each part through the storage DAO's cleanString.
 */
package com.selmevia.orion.editor.media.storage;

import com.google.api.client.util.Base64;
import com.selmevia.inscribe.domain.LunaCollectionId;
import com.selmevia.orion.editor.media.ExternalStorageDAO;
import com.selmevia.orion.editor.util.Crc32c;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ExternalStorageUtil {

  // Base64-encoded CRC32C checksum of the file's contents
  public static String generate64EncodedCrc32C(File file) throws IOException {
    try (InputStream inputStream = new FileInputStream(file)) {
      Crc32c crc = new Crc32c();
      int nextByte;
      // read() returns one byte as 0–255 and -1 only at end of stream, so every byte is fed in
      // order.
      while ((nextByte = inputStream.read()) != -1) {
        crc.update(nextByte);
      }
      return Base64.encodeBase64String(crc.getValueAsBytes());
    }
  }

  public static String getStoragePath(LunaCollectionId lcId, String[] parentDirs, String filename,
      ExternalStorageDAO externalStorage) {
    StringBuilder finalPath = new StringBuilder();
    // Each directory gets a trailing slash, so {"a","b"} with "f" gives "a/b/f" if cleanString
    // leaves them unchanged; an empty array yields only the cleaned filename.
    for (String dir : parentDirs) {
      finalPath.append(externalStorage.cleanString(dir)).append("/");
    }
    finalPath.append(externalStorage.cleanString(filename));
    return finalPath.toString();
  }

}
