// Stand-in for the Baidu search SDK's SuggestionSearch: suggests the names in the stand-in's place list
// (stub.baidu.Places) of the option's city that start with the keyword, then those that contain it.
// The answer goes to the listener on the main looper; RESULT_NOT_FOUND and no list when nothing matches.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

import stub.baidu.Places;

public class SuggestionSearch {
	private OnGetSuggestionResultListener listener;

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	public boolean requestSuggestion(SuggestionSearchOption option) {
		if (option == null || option.keyword == null || option.keyword.isEmpty()) {
			return false;
		}
		List<SuggestionResult.SuggestionInfo> starts = new ArrayList<SuggestionResult.SuggestionInfo>();
		List<SuggestionResult.SuggestionInfo> contains = new ArrayList<SuggestionResult.SuggestionInfo>();
		for (Places p : Places.load()) {
			if (p.name == null || !p.inCity(option.city) || !p.name.contains(option.keyword)) {
				continue;
			}
			SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
			info.key = p.name;
			info.city = p.city == null ? "" : p.city;
			info.district = p.district == null ? "" : p.district;
			(p.name.startsWith(option.keyword) ? starts : contains).add(info);
		}
		starts.addAll(contains);
		final SuggestionResult result = new SuggestionResult(starts.isEmpty() ? null : starts);
		if (starts.isEmpty()) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetSuggestionResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
