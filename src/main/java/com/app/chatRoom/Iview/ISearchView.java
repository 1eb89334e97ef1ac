/*
 * Music search contract covering the search key, empty or Music-list results, history removal by
 * position, and a refresh signal.
 */
package com.app.chatRoom.Iview;

import com.app.iview.IView;
import com.app.model.protocol.bean.Music;

import java.util.List;

public interface ISearchView  extends IView{

    void startSearch(String serarchKey);

    void searchEmpty();

    void searchResult(List<Music> musicList);

    void removeHistory(int position);

    void refreshList();

}
