/*
 * Test helpers. start points the real context at subfolders of one test folder and an in-memory
 * database. load writes a schema, stores a CSV through FileManager and loads it. write creates any
 * missing parent folders first.
 */
package com.selmevia.orion.editor;

import com.selmevia.insight.core.domain.User;
import com.selmevia.orion.editor.domain.Schema;
import com.selmevia.orion.editor.domain.Template;
import com.selmevia.orion.editor.domain.service.Editor;
import com.selmevia.orion.editor.jobs.LogObject;

import java.io.File;
import java.nio.file.Files;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Starts the real applicationContext.xml on the folders of one test, with an in-memory database.
 */
public class TestBackend {

	public static ClassPathXmlApplicationContext start(File dir) {
		// Each key gives a property such as watch.dir, set to <dir>/watch.
		for (String key : new String[] { "watch", "schema", "storage", "log" }) {
			System.setProperty(key + ".dir", new File(dir, key).getPath());
		}
		// The database is named after the folder. DB_CLOSE_DELAY=-1 keeps the in-memory H2 data
		// alive between connections.
		System.setProperty("jdbc.url", "jdbc:h2:mem:" + dir.getName() + ";DB_CLOSE_DELAY=-1");
		// An hour-long interval means the watch job runs only at startup within a test.
		System.setProperty("watch.interval", "3600000");
		return new ClassPathXmlApplicationContext("applicationContext.xml");
	}

	public static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
	}

	/**
	 * Writes the collection's schema and loads the CSV as the watch job does.
	 */
	public static Schema load(File dir, Editor inscribe, String name, String collectionId, String csv) throws Exception {
		// Schema.getLunaCollectionId reads the id attribute written here.
		write(new File(dir, "schema/" + name + ".xml"), "<schema id=\"" + collectionId + "\" creator=\"admin\"/>");
		Schema schema = inscribe.getSchema(name);
		File data = new File(dir, name + ".csv");
		write(data, csv);
		// The file must be saved first, because loadDataFile reads it back through
		// fileManager.getFile.
		inscribe.getFileManager().saveFile(schema.getLunaCollectionId(), data);
		// The entity name is null and the user has a null username; loadDataFile closes the log.
		inscribe.loadDataFile(schema, Template.entityType.Record, null, data.getName(), new User(),
			new LogObject(new File(dir, "log").getPath(), name));
		return schema;
	}
}
