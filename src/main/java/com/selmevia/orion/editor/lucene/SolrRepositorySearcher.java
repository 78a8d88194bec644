package com.selmevia.orion.editor.lucene;

public class SolrRepositorySearcher {

	/**
	 * "~" is an operator in a query clause, so each "~" of a collection id becomes "_".
	 */
	public static String cleanCollectionId(String collectionId) {
		return collectionId.replace("~", "_");
	}
}
