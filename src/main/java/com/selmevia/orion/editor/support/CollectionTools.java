/*
 * Reads the creator attribute from the root element of a schema document.
 */
package com.selmevia.orion.editor.support;

import org.w3c.dom.Document;

public class CollectionTools {

	public static String getCreator(Document document) {
		return document.getDocumentElement().getAttribute("creator");
	}
}
