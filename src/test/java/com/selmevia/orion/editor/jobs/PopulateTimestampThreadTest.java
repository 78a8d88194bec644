/*
 * Runs PopulateTimestampThread on the calling thread. Null publish_log.modified values must take
 * their record's modified time, and a value already present must stay. Observers must hear the
 * state 1, then 0.
 */
package com.selmevia.orion.editor.jobs;

import static org.junit.Assert.assertEquals;

import com.selmevia.orion.editor.TestBackend;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

public class PopulateTimestampThreadTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void fillsMissingModifiedTimes() throws Exception {
		try (ClassPathXmlApplicationContext ctx = TestBackend.start(folder.getRoot())) {
			JdbcTemplate jdbc = new JdbcTemplate(ctx.getBean(DataSource.class));
			Timestamp t1 = Timestamp.valueOf("2020-01-01 10:00:00");
			Timestamp t2 = Timestamp.valueOf("2021-02-02 11:00:00");
			Timestamp kept = Timestamp.valueOf("2019-03-03 12:00:00");
			// Records r1 and r2 in collection C, each with its own modified time.
			jdbc.update("INSERT INTO record (id, collection_id, modified) VALUES ('r1', 'C', ?), ('r2', 'C', ?)", t1, t2);
			// Rows 1 and 2 lack a time; row 3 points at r1 but already has one.
			jdbc.update("INSERT INTO publish_log (id, record_id, modified) VALUES (1, 'r1', NULL), (2, 'r2', NULL), (3, 'r1', ?)", kept);

			List<Object> heard = new ArrayList<Object>();
			PopulateTimestampThread thread = new PopulateTimestampThread();
			thread.addObserver((o, state) -> heard.add(state));
			// Calling run directly lets the test check the results without waiting.
			thread.run();

			assertEquals(Arrays.asList(1, 0), heard);
			// Row 1 takes r1's time and row 2 takes r2's, while row 3 keeps its own.
			assertEquals(Arrays.asList(t1, t2, kept),
				jdbc.queryForList("SELECT modified FROM publish_log ORDER BY id", Timestamp.class));
		}
	}
}
