package com.selmevia.orion.editor.media;

public class ExternalStorageDAO {

	/**
	 * Each character but letters, digits, ".", "-" and "_" becomes "_".
	 */
	public String cleanString(String name) {
		return name.replaceAll("[^A-Za-z0-9._-]", "_");
	}
}
