/*
 * End-to-end check of the find-replace path. It loads two collections and queues a request. It
 * polls find_replace_log until the status is 2, then checks that only the books title values
 * changed. After the context closes, the consumer thread pool must terminate.
 */
package com.selmevia.orion.editor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selmevia.inscribe.domain.FindReplace;
import com.selmevia.inscribe.domain.LunaCollectionId;
import com.selmevia.orion.editor.TestBackend;
import com.selmevia.orion.editor.domain.service.Editor;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.sql.DataSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

public class FindReplaceManagerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void replacesTextInOneFieldOfOneCollection() throws Exception {
		// Declared outside the try so the pool can still be checked after the context has closed.
		FindReplaceManager manager;
		try (ClassPathXmlApplicationContext ctx = TestBackend.start(folder.getRoot())) {
			Editor inscribe = (Editor) ctx.getBean("inscribe");
			// Two book records; "Colour" also appears in a note field, which must stay unchanged.
			TestBackend.load(folder.getRoot(), inscribe, "books", "BOOKS~1~0", "title,note\nColour of Magic,Colour\nRed Colour Colour,x\n");
			// The film title also contains "Colour" but belongs to another collection.
			TestBackend.load(folder.getRoot(), inscribe, "films", "FILMS~1~0", "title,note\nColour Out of Space,y\n");

			FindReplace findRep = new FindReplace();
			findRep.setUserId(5);
			findRep.setLunaCollectionId(new LunaCollectionId("BOOKS~1~0"));
			findRep.setField("title");
			findRep.setFind("Colour");
			findRep.setReplace("Color");
			manager = (FindReplaceManager) ctx.getBean("findReplaceManager");
			manager.add(findRep);

			JdbcTemplate jdbc = new JdbcTemplate(ctx.getBean(DataSource.class));
			String status = "SELECT status FROM find_replace_log WHERE id = ?";
			// Polls at most 100 times at 100 ms, about ten seconds.
			for (int i = 0; i < 100 && jdbc.queryForObject(status, Integer.class, findRep.getId()) != 2; i++) {
				Thread.sleep(100);
			}
			assertEquals(2, (int) jdbc.queryForObject(status, Integer.class, findRep.getId()));
			// All values, sorted. Only the two book titles change, and REPLACE swaps both matches
			// in "Red Colour Colour". The note "Colour" and the film title stay as they were.
			assertEquals(Arrays.asList("Color of Magic", "Colour", "Colour Out of Space", "Red Color Color", "x", "y"),
				jdbc.queryForList("SELECT val FROM record_value ORDER BY val", String.class));
		}
		// Closing the context shuts the manager down, and the consumers end.
		assertTrue(manager.threadPool.awaitTermination(5, TimeUnit.SECONDS));
	}
}
