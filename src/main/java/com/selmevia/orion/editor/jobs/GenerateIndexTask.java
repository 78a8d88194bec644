package com.selmevia.orion.editor.jobs;

import com.selmevia.insight.core.domain.User;
import com.selmevia.orion.editor.domain.service.Editor;
import com.selmevia.orion.editor.support.CollectionTools;
import com.selmevia.orion.editor.support.SearchDAO;
import com.selmevia.orion.editor.support.SearchResponseDAO;

public class GenerateIndexTask extends GenericTask {
	@Override
	public void execute() throws Exception {
		Editor e = getInscribe();
		// Pages through all matches ten at a time. With 25 hits, pages start at 0, 10, 20 and 30,
		// and the check after the page at 30 ends the loop. Each page reads only the hits left: five
		// at 20, none at 30.
		int start = 0;
		int num = 10;
		while (true) {
			String owner = CollectionTools.getCreator(schema.getDocument());
			User user = new User();
			user.setUsername(owner);
			SearchResponseDAO sr = e.findRecords(getLunaCollectionId(), getType(), getEntityName(), "*:*", null,
					null, null, start, num, user);
			// Loading each record by id is the point of this loop; the returned value is not used.
			for (int i = 0; i < num && start + i < sr.totalNumFound(); i++) {
				String _id = (String) sr.getResults(i).get(SearchDAO.INTERNAL._ID).toArray()[0];
				e.getRecord(getLunaCollectionId(), _id, getUser());
			}
			if (start > sr.totalNumFound()) {
				break;
			}
			start += num;
		}
	}
}
