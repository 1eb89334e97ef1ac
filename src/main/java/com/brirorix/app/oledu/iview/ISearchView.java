/*
 * Extends IBaseView with four callbacks; only the history callback carries data, a List of String.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;

import java.util.List;

public interface ISearchView extends IBaseView{
    void getHotKeywordsSuccess();
    void getCourseSuccess();
    void deleteHistorySuccess();
    void getHistoryKeywordsSuccess(List<String> list);
}
