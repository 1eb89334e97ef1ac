package com.brirorix.app.oledu.activity;

/**
 * 我的问题 (from the "me" page and the classroom's message bar): the questions and replies of
 * MyQuestionsActivity, opened with no form, so the list is not filtered by course or chapter.
 */
public class PersonalQuestionsActivity extends MyQuestionsActivity {
}
