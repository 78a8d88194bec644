/*
 * Holds only the enum of index field names.
 */
package com.selmevia.orion.editor.domain;

public class MediaVo {
	public enum INDEX_FIELD { IS_PUBLIC, MEDIA_TYPE }
}
