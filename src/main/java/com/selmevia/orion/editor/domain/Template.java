/*
 * Holds only the entity type enum; Editor stores its names as entity_type text.
 */
package com.selmevia.orion.editor.domain;

public class Template {
	public enum entityType { Record, Media, InscribeMedia }
}
