/*
 * Holds what a task needs: the editor, the schema, the entity type, the entity name and the user.
 * Callers set these before calling execute, which each subclass defines. The collection id is read
 * from the schema, so setSchema must come before getLunaCollectionId.
 */
package com.selmevia.orion.editor.jobs;

import com.selmevia.inscribe.domain.LunaCollectionId;
import com.selmevia.insight.core.domain.User;
import com.selmevia.orion.editor.domain.Schema;
import com.selmevia.orion.editor.domain.Template;
import com.selmevia.orion.editor.domain.service.Editor;

/**
 * A task on the records of one collection, type and entity name.
 */
public abstract class GenericTask {
	private Editor inscribe;
	/**
	 * Protected, so subclasses can read the schema directly.
	 */
	protected Schema schema;
	private Template.entityType type;
	private String entityName;
	private User user;

	public abstract void execute() throws Exception;

	public LunaCollectionId getLunaCollectionId() {
		return schema.getLunaCollectionId();
	}

	public Editor getInscribe() {
		return inscribe;
	}

	public void setInscribe(Editor inscribe) {
		this.inscribe = inscribe;
	}

	public Schema getSchema() {
		return schema;
	}

	public void setSchema(Schema schema) {
		this.schema = schema;
	}

	public Template.entityType getType() {
		return type;
	}

	public void setType(Template.entityType type) {
		this.type = type;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
