package com.selmevia.insight.core.utils;

public class FileUtils {

	/**
	 * The text after the last "."; "" when there is none.
	 */
	public static String getFileExtension(String name) {
		int dot = name.lastIndexOf(".");
		return dot < 0 ? "" : name.substring(dot + 1);
	}
}
