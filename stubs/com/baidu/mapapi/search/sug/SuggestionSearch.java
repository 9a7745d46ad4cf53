// Stand-in for the Baidu Search SDK's SuggestionSearch: the app registers no suggestion listener, so a request has no one to answer and is dropped.
package com.baidu.mapapi.search.sug;

public class SuggestionSearch {
    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void requestSuggestion(SuggestionSearchOption option) {
    }
}
