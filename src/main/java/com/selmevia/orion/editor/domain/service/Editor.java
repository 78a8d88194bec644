package com.selmevia.orion.editor.domain.service;

import com.selmevia.inscribe.domain.FindReplace;
import com.selmevia.inscribe.domain.LunaCollectionId;
import com.selmevia.insight.core.domain.User;
import com.selmevia.orion.editor.domain.Schema;
import com.selmevia.orion.editor.domain.Template;
import com.selmevia.orion.editor.jobs.LogObject;
import com.selmevia.orion.editor.support.SearchDAO;
import com.selmevia.orion.editor.support.SearchResponseDAO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.sql.DataSource;
import javax.xml.parsers.DocumentBuilderFactory;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The editor's own logic over the database and the folders: schemas, data files, records and
 * find-replace.
 */
public class Editor implements ApplicationContextAware {

	private static ApplicationContext applicationContext;

	private JdbcTemplate jdbcTemplate;
	private FileManager fileManager;
	private String watchDir;
	private String schemaDir;
	private boolean processMedia;

	public static ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		Editor.applicationContext = applicationContext;
	}

	/**
	 * Parses &lt;schema dir&gt;/&lt;name&gt;.xml; a missing file throws.
	 */
	public Schema getSchema(String name) throws Exception {
		return new Schema(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(schemaDir, name + ".xml")));
	}

	public boolean isValidDataFileExtension(String ext) {
		return "csv".equalsIgnoreCase(ext);
	}

	public boolean canProcessMedia() {
		return processMedia;
	}

	/**
	 * Loads the data file the file manager stored for the schema's collection: the first line holds
	 * the field names, each further line one record. Writes the count to the log and closes it.
	 */
	public void loadDataFile(Schema schema, Template.entityType type, String entityName, String fileName, User user,
			LogObject logObj) throws Exception {
		LunaCollectionId lcId = schema.getLunaCollectionId();
		try (BufferedReader reader = new BufferedReader(new FileReader(fileManager.getFile(lcId, fileName)))) {
			String[] names = reader.readLine().split(",");
			int count = 0;
			String line;
			while ((line = reader.readLine()) != null) {
				String id = UUID.randomUUID().toString();
				jdbcTemplate.update("INSERT INTO record (id, collection_id, entity_type, entity_name, created_by, modified) "
					+ "VALUES (?, ?, ?, ?, ?, ?)", id, lcId.toString(), type.toString(), entityName, user.getUsername(),
					new Timestamp(System.currentTimeMillis()));
				String[] values = line.split(",");
				for (int i = 0; i < names.length && i < values.length; i++) {
					jdbcTemplate.update("INSERT INTO record_value (record_id, name, val) VALUES (?, ?, ?)", id, names[i], values[i]);
				}
				count++;
			}
			logObj.log("Loaded " + count + " records from " + fileName + "\r\n");
		} finally {
			logObj.close();
		}
	}

	/**
	 * The query "*:*" matches every record of the collection and type, and of the entity name when
	 * it is not null; there is no query parser, so any other query is refused. Hits are ordered by
	 * id. filter, sort and fields are not used.
	 */
	public SearchResponseDAO findRecords(LunaCollectionId lcId, Template.entityType type, String entityName, String query,
			String filter, String sort, String fields, int start, int num, User user) {
		if (!"*:*".equals(query)) {
			throw new IllegalArgumentException("Unsupported query: " + query);
		}
		String where = " FROM record WHERE collection_id = ? AND entity_type = ?";
		List<Object> args = new ArrayList<Object>();
		args.add(lcId.toString());
		args.add(type.toString());
		if (entityName != null) {
			where += " AND entity_name = ?";
			args.add(entityName);
		}
		int total = jdbcTemplate.queryForObject("SELECT COUNT(*)" + where, Integer.class, args.toArray());
		args.add(num);
		args.add(start);
		List<Map<SearchDAO.INTERNAL, Collection<String>>> hits = jdbcTemplate.query("SELECT id" + where
			+ " ORDER BY id LIMIT ? OFFSET ?", (rs, rowNum) -> {
				Map<SearchDAO.INTERNAL, Collection<String>> hit = new HashMap<SearchDAO.INTERNAL, Collection<String>>();
				hit.put(SearchDAO.INTERNAL._ID, Collections.singletonList(rs.getString("id")));
				return hit;
			}, args.toArray());
		return new SearchResponseDAO(hits, total);
	}

	/**
	 * The record's values by field name; throws when the collection holds no such record.
	 */
	public Map<String, String> getRecord(LunaCollectionId lcId, String id, User user) {
		jdbcTemplate.queryForObject("SELECT id FROM record WHERE id = ? AND collection_id = ?", String.class, id,
			lcId.toString());
		Map<String, String> values = new HashMap<String, String>();
		jdbcTemplate.query("SELECT name, val FROM record_value WHERE record_id = ?", rs -> {
			values.put(rs.getString("name"), rs.getString("val"));
		}, id);
		return values;
	}

	/**
	 * Replaces each occurrence of find by replace in the request's field of its collection's
	 * records, marks the records it changes modified, then sets the request's status to 2.
	 */
	public void findAndReplace(FindReplace findRep, User user) {
		String lcId = findRep.getLunaCollectionId().toString();
		String inCollection = " AND record_id IN (SELECT id FROM record WHERE collection_id = ?)";
		jdbcTemplate.update("UPDATE record SET modified = ? WHERE id IN (SELECT record_id FROM record_value WHERE name = ? "
			+ "AND LOCATE(?, val) > 0" + inCollection + ")", new Timestamp(System.currentTimeMillis()), findRep.getField(),
			findRep.getFind(), lcId);
		jdbcTemplate.update("UPDATE record_value SET val = REPLACE(val, ?, ?) WHERE name = ?" + inCollection,
			findRep.getFind(), findRep.getReplace(), findRep.getField(), lcId);
		findRep.setStatus(2);
	}

	public String getWatchDir() {
		return watchDir;
	}

	public void setWatchDir(String watchDir) {
		this.watchDir = watchDir;
	}

	public FileManager getFileManager() {
		return fileManager;
	}

	public void setFileManager(FileManager fileManager) {
		this.fileManager = fileManager;
	}

	public void setSchemaDir(String schemaDir) {
		this.schemaDir = schemaDir;
	}

	public void setDataSource(DataSource dataSource) {
		this.jdbcTemplate = new JdbcTemplate(dataSource);
	}

	public void setProcessMedia(boolean processMedia) {
		this.processMedia = processMedia;
	}
}
