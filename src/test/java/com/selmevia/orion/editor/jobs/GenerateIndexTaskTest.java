/*
 * Loads 25 book records and one film record before each test. Checks that GenerateIndexTask
 * fetches every book record. Also checks how findRecords pages and refuses queries, and that
 * getRecord only finds records within the collection it is given.
 */
package com.selmevia.orion.editor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.selmevia.inscribe.domain.LunaCollectionId;
import com.selmevia.insight.core.domain.User;
import com.selmevia.orion.editor.TestBackend;
import com.selmevia.orion.editor.domain.Schema;
import com.selmevia.orion.editor.domain.Template;
import com.selmevia.orion.editor.domain.service.Editor;
import com.selmevia.orion.editor.support.SearchDAO;
import com.selmevia.orion.editor.support.SearchResponseDAO;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class GenerateIndexTaskTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ClassPathXmlApplicationContext ctx;
	private Editor inscribe;
	private Schema books;
	private Schema films;

	@Before
	public void loadRecords() throws Exception {
		ctx = TestBackend.start(folder.getRoot());
		inscribe = (Editor) ctx.getBean("inscribe");
		// The header "title" is followed by rows "Book 0" to "Book 24".
		StringBuilder csv = new StringBuilder("title\n");
		for (int i = 0; i < 25; i++) {
			csv.append("Book ").append(i).append("\n");
		}
		books = TestBackend.load(folder.getRoot(), inscribe, "books", "BOOKS~1~0", csv.toString());
		films = TestBackend.load(folder.getRoot(), inscribe, "films", "FILMS~1~0", "title\nFilm\n");
	}

	@After
	public void close() {
		ctx.close();
	}

	@Test
	public void loadsEveryRecordOfTheCollection() throws Exception {
		Set<String> loaded = new HashSet<String>();
		// Records each id passed to getRecord; a set counts repeated fetches once.
		Editor counting = new Editor() {
			@Override
			public Map<String, String> getRecord(LunaCollectionId lcId, String id, User user) {
				loaded.add(id);
				return super.getRecord(lcId, id, user);
			}
		};
		// This editor is not from the context, so only its data source is set.
		counting.setDataSource(ctx.getBean(DataSource.class));
		GenerateIndexTask task = new GenerateIndexTask();
		task.setInscribe(counting);
		task.setSchema(books);
		task.setType(Template.entityType.Record);
		task.setUser(new User());
		task.execute();
		// Exactly 25 distinct ids were fetched, one for each book record.
		assertEquals(25, loaded.size());
	}

	@Test
	public void findRecordsPagesAndGetRecordKeepsToTheCollection() throws Exception {
		LunaCollectionId lcId = books.getLunaCollectionId();
		// Start 20 and num 10 over 25 records leave 5 hits on the page, at indices 0 to 4.
		SearchResponseDAO page = inscribe.findRecords(lcId, Template.entityType.Record, null, "*:*", null, null, null, 20, 10, null);
		// The total counts every matching record, not just the page.
		assertEquals(25, page.totalNumFound());
		page.getResults(4);
		assertThrows(IndexOutOfBoundsException.class, () -> page.getResults(5));
		// Any query other than "*:*" is refused.
		assertThrows(IllegalArgumentException.class,
			() -> inscribe.findRecords(lcId, Template.entityType.Record, null, "title:x", null, null, null, 0, 10, null));

		SearchResponseDAO film = inscribe.findRecords(films.getLunaCollectionId(), Template.entityType.Record, null, "*:*",
			null, null, null, 0, 10, null);
		String filmId = film.getResults(0).get(SearchDAO.INTERNAL._ID).iterator().next();
		assertEquals("Film", inscribe.getRecord(films.getLunaCollectionId(), filmId, null).get("title"));
		// getRecord first checks the collection, so a film id looked up under books throws.
		assertThrows(Exception.class, () -> inscribe.getRecord(lcId, filmId, null));
	}
}
