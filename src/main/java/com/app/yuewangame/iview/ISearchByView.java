/*
 * Search view contract. User, room and family searches each have result callbacks, and families
 * and rooms also have no-result callbacks. It also gets hot keywords and recommendations.
 */
package com.app.yuewangame.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.FamilyP;
import com.app.model.protocol.SearchInfoP;
import com.app.model.protocol.bean.RoomListB;

import java.util.List;

public interface ISearchByView extends IBaseView {

    void searchUser(List<RoomListB> list);

    void getCommondSearch(List<FamilyP> list);

    void followSuccess();

    void searchResult(SearchInfoP searchInfoP);

    void hideProgress();

    void hotSearchSuccess(String[] keywords);

    void searchFamilySuccess(SearchInfoP searchInfoP);

    void noSearchFamily();

    void getRecommendDate(List<RoomListB> list);

    void noSearchRoom();
}
