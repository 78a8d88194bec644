/*
 * Checks that library search terms become internal clauses over the SearchDAO fields and the
 * MediaVo index fields. Also checks which library fields are valid, and which repeated terms get
 * removed.
 */
package com.selmevia.orion.editor.lucene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class LibrarySearchFieldTest {

	@Test
	public void translatesLibraryTermsToInternalClauses() {
		// Only library fields count as valid; a plain field such as title does not.
		assertTrue(LibrarySearchField.isValidSearchField("q_library_label:x"));
		assertFalse(LibrarySearchField.isValidSearchField("title:x"));
		// The owner term becomes a pair of clauses, one on the media creator and one on the record
		// creator. The rest of the query follows unchanged.
		assertEquals("(_MEDIA_CREATED_BY:(u1) _RECORD_CREATED_BY:(u1))  AND x",
			LibrarySearchField.getInternalSearchClause("q_library_owner:u1 AND x"));
		assertEquals(" (_STATUS:1 AND (_COLLECTION:DEFAULT_0_0 OR (_TYPE:InscribeMedia AND _MEDIA_STATUS:1))) ",
			LibrarySearchField.getInternalSearchClause("q_library_status:1"));
		// Status 2 gives a different clause from status 1, not just another number.
		assertEquals(" (_STATUS:2 _MEDIA_STATUS:2 (-_COLLECTION:DEFAULT_0_0 AND (_TYPE:(Record Media)))) ",
			LibrarySearchField.getInternalSearchClause("q_library_status:2"));
		assertEquals("MEDIA_TYPE:5 ", LibrarySearchField.getInternalSearchClause("q_library_type:Mi"));
		assertEquals("_TYPE:(InscribeMedia Media)", LibrarySearchField.getInternalSearchClause("q_library_type:M"));
		assertEquals("IS_PUBLIC:1*", LibrarySearchField.getInternalSearchClause("q_library_public:1"));
		// Label is a valid field, yet it translates to null.
		assertNull(LibrarySearchField.getInternalSearchClause("q_library_label:x"));
	}

	@Test
	public void dropsEveryCopyOfARepeatedTerm() {
		List<String> terms = new ArrayList<String>(Arrays.asList("q_library_status:1", "q_library_commit:c",
			"q_library_status:2", "q_library_owner:u", "q_library_owner:v"));
		LibrarySearchField.cleanRedundantSearchTerms(terms);
		// Both q_library_status terms are removed, while both q_library_owner terms stay.
		assertEquals(Arrays.asList("q_library_commit:c", "q_library_owner:u", "q_library_owner:v"), terms);
	}
}
