package com.selmevia.orion.editor.support;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * One page of hits, and how many hits the search found in all.
 */
public class SearchResponseDAO {
	private List<Map<SearchDAO.INTERNAL, Collection<String>>> results;
	private int totalNumFound;

	public SearchResponseDAO(List<Map<SearchDAO.INTERNAL, Collection<String>>> results, int totalNumFound) {
		this.results = results;
		this.totalNumFound = totalNumFound;
	}

	public Map<SearchDAO.INTERNAL, Collection<String>> getResults(int i) {
		return results.get(i);
	}

	public int totalNumFound() {
		return totalNumFound;
	}
}
