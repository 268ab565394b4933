/*
 * Engines selectable for search URLs; names are stored in preferences.
 */
package com.q.s.quicksearch.search;

public enum SearchEngine {
    Baidu,
    Google,
    Bing,
    Sougou,
    _360
}
