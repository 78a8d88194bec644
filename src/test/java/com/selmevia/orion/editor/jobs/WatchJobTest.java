/*
 * Runs the watch job once at startup over a watch folder. CSV files in a collection folder with a
 * schema, including subfolders, go into records. Those files move to flat storage, and other files
 * stay where they are. The job writes a process log ending with JOB COMPLETED and one log per
 * imported file.
 */
package com.selmevia.orion.editor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selmevia.orion.editor.TestBackend;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.sql.DataSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

public class WatchJobTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void importsDataFilesOfEachCollection() throws Exception {
		File dir = folder.getRoot();
		File books = new File(dir, "watch/books");
		TestBackend.write(new File(dir, "schema/books.xml"), "<schema id=\"BOOKS~1~0\" creator=\"admin\"/>");
		// Two records.
		TestBackend.write(new File(books, "a.csv"), "title,author\nA,X\nB,Y\n");
		// This file sits in a subfolder, yet it is also imported and then stored flat.
		TestBackend.write(new File(books, "7/b.csv"), "title,author\nC,Z\n");
		// Not a CSV, so it stays in place.
		TestBackend.write(new File(books, "cover.jpg"), "jpg");
		// A hidden file stays in place.
		TestBackend.write(new File(books, ".hidden.csv"), "title\nH\n");
		// This folder has no schema, so its file stays.
		TestBackend.write(new File(dir, "watch/noschema/c.csv"), "title\nN\n");
		File processLog = new File(dir, "log/process.log");

		// The trigger fires the job once as the scheduler starts.
		try (ClassPathXmlApplicationContext ctx = TestBackend.start(dir)) {
			// Waits up to about ten seconds for the process log to report completion.
			for (int i = 0; i < 100 && !(processLog.exists() && Files.readString(processLog.toPath()).contains("JOB COMPLETED")); i++) {
				Thread.sleep(100);
			}
			JdbcTemplate jdbc = new JdbcTemplate(ctx.getBean(DataSource.class));
			assertEquals(Arrays.asList("A", "B", "C"), jdbc.queryForList("SELECT v.val FROM record r JOIN record_value v ON "
				+ "v.record_id = r.id WHERE r.collection_id = 'BOOKS~1~0' AND v.name = 'title' ORDER BY v.val", String.class));
			// Three records in all, so neither the hidden file nor the noschema file was loaded.
			assertEquals(3, (int) jdbc.queryForObject("SELECT COUNT(*) FROM record", Integer.class));
		}
		assertFalse(new File(books, "a.csv").exists());
		assertFalse(new File(books, "7/b.csv").exists());
		assertTrue(new File(dir, "storage/BOOKS_1_0/a.csv").exists());
		assertTrue(new File(dir, "storage/BOOKS_1_0/b.csv").exists());
		assertTrue(new File(books, "cover.jpg").exists());
		assertTrue(new File(books, ".hidden.csv").exists());
		assertTrue(new File(dir, "watch/noschema/c.csv").exists());
		assertTrue(Files.readString(processLog.toPath()).endsWith("JOB COMPLETED\r\n"));
		// The per-file log is named after the file, and loadDataFile's line reads "Loaded 2
		// records from a.csv".
		assertTrue(Files.readString(new File(dir, "log/a.csv.log").toPath()).contains("2 records"));
	}
}
