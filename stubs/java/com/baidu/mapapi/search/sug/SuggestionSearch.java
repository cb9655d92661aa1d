// Stand-in for the Baidu search SDK's SuggestionSearch: keyword completion. The project never
// sets a listener for the answers, so a request does nothing.
package com.baidu.mapapi.search.sug;

public class SuggestionSearch {
    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        return true;
    }
}
