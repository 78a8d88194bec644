/*
 * Copies files into one folder per collection under the storage dir and resolves their stored
 * paths. saveFile and getFile use the same path rule, so a saved file is found again by collection
 * and name. The relative path comes from ExternalStorageUtil. Its test shows that rule mapping
 * DEFAULT~0~0 and "my file(1).csv" to DEFAULT_0_0/my_file_1_.csv.
 */
package com.selmevia.orion.editor.domain.service;

import com.selmevia.inscribe.domain.LunaCollectionId;
import com.selmevia.orion.editor.media.ExternalStorageDAO;
import com.selmevia.orion.editor.media.storage.ExternalStorageUtil;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Keeps a collection's files under the storage dir, one folder a collection.
 */
public class FileManager {
	private String storageDir;
	private ExternalStorageDAO externalStorageDAO = new ExternalStorageDAO();

	public void saveFile(LunaCollectionId lcId, File file) {
		File stored = getFile(lcId, file.getName());
		// Creating the parent folders lets the first file of a new collection be copied.
		stored.getParentFile().mkdirs();
		try {
			// Saving a file with the same name again overwrites the stored copy.
			Files.copy(file.toPath(), stored.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public File getFile(LunaCollectionId lcId, String name) {
		// The collection id text is the single path segment passed in.
		return new File(storageDir, ExternalStorageUtil.getStoragePath(lcId, new String[] { lcId.toString() }, name,
			externalStorageDAO));
	}

	public void setStorageDir(String storageDir) {
		this.storageDir = storageDir;
	}
}
