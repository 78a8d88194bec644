/*
 * Wraps a parsed schema XML document. Each call to getLunaCollectionId builds a new id from the
 * root element's id attribute, so "DEFAULT~0~0" in the file gives that id.
 */
package com.selmevia.orion.editor.domain;

import com.selmevia.inscribe.domain.LunaCollectionId;

import org.w3c.dom.Document;

/**
 * A collection's schema file, e.g. &lt;schema id="DEFAULT~0~0" creator="admin"/&gt;.
 */
public class Schema {
	private Document document;

	public Schema(Document document) {
		this.document = document;
	}

	public Document getDocument() {
		return document;
	}

	public LunaCollectionId getLunaCollectionId() {
		return new LunaCollectionId(document.getDocumentElement().getAttribute("id"));
	}
}
