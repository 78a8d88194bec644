/*
 * Holds a user's numeric id and username; Editor stores the username as a record's creator.
 */
package com.selmevia.insight.core.domain;

public class User {
	private int id;
	private String username;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
