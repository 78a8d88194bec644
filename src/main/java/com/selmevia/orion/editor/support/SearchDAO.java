/*
 * Enum of internal field keys; search hits map _ID to record ids.
 */
package com.selmevia.orion.editor.support;

public class SearchDAO {
	public enum INTERNAL {
		_ID, _COLLECTION, _TYPE, _STATUS, _MEDIA_STATUS, _COMMIT, _MEDIA_CREATED_BY, _RECORD_CREATED_BY, _RECORD_BATCHID,
		_MEDIA_BATCHID
	}
}
