// Stand-in for the persistentsearch library's SearchResult, which no registry here serves: only
// its type is used, so it holds nothing.
package com.quinny898.library.persistentsearch;

public class SearchResult {
}
