package com.selmevia.inscribe.domain;

/**
 * A collection id as text, e.g. "DEFAULT~0~0".
 */
public class LunaCollectionId {
	private String id;

	public LunaCollectionId(String id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return id;
	}
}
