/*
 * Declares the calls that show or hide the search screen's empty-result view.
 */
package com.telrolia.module_signin.relate.search;

public interface RelateSearchView {

    void showNoResultView();
    void hideNoResultView();
}
