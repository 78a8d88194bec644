/*
 * Carries one find-replace request: the user, the collection, the field, the find and replace text
 * and a status. Any observers are told each time the status is set. Editor.findAndReplace sets the
 * status to 2 once the replace is done.
 */
package com.selmevia.inscribe.domain;

import java.util.Observable;

/**
 * One find-replace request. Observers hear of every status change: 0 new, 1 running, 2 done.
 */
public class FindReplace extends Observable {
	private long id;
	private long userId;
	private LunaCollectionId lunaCollectionId;
	private String field;
	private String find;
	private String replace;
	private int status = 0;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public LunaCollectionId getLunaCollectionId() {
		return lunaCollectionId;
	}

	public void setLunaCollectionId(LunaCollectionId lunaCollectionId) {
		this.lunaCollectionId = lunaCollectionId;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getFind() {
		return find;
	}

	public void setFind(String find) {
		this.find = find;
	}

	public String getReplace() {
		return replace;
	}

	public void setReplace(String replace) {
		this.replace = replace;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
		// Observable sends nothing unless setChanged comes first. Every call notifies, even when
		// the status is unchanged.
		setChanged();
		notifyObservers();
	}
}
