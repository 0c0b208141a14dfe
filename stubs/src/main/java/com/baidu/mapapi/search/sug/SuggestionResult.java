// Stand-in for the Baidu search SDK's SuggestionResult: the place names suggested for a typed keyword.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {
	public static class SuggestionInfo {
		public String key;
		public String city;
		public String district;
	}

	private final List<SuggestionInfo> suggestions;

	SuggestionResult(List<SuggestionInfo> suggestions) {
		this.suggestions = suggestions;
	}

	/** The suggestions, or null when there are none. */
	public List<SuggestionInfo> getAllSuggestions() {
		return suggestions;
	}
}
