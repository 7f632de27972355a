package com.example.threelibrary.search;

/**
 * Circle picker opened by IntentNavigator.openSearchCategory (publish, folder and album screens):
 * the search screen of SearchParentBaseActivity, whose results (CategoryFragment) post event 10008
 * with the chosen circle, which closes this screen.
 */
public class SearchCategoryActivity extends SearchParentBaseActivity {

}
