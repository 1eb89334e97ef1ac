/*
 * Lists the members of one group, searchable by keyword and paged, so the user can pick members to
 * add as group administrators. Members are fetched through searchGroupUsers with the id from
 * groupChatB, so setGroupChatB has to be called before getFirst, getNext or addGroupManager. Each
 * page is filtered by checkList before joining list, and listP holds the latest reply as paging
 * state. selectAll and unSelectAll set the selection flag on every member loaded so far.
 * addGroupManager sends the chosen ids, and callbackInvite reports the result, delaying addSucess
 * by 250 ms when APPConst.X86 is set.
 */
package com.app.yuewangame.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.GroupChatB;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.presenter.BasePresenter;
import com.app.yuewangame.iview.IGroupAddAdminView;
import com.brirorix.app.oledu.APPConst;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 添加群管理员
 */
public class GroupAddAdminPresenter extends BasePresenter {

    private List<UserSimpleB> list;
    private GroupChatP listP;
    private IUserController controller;
    private IGroupAddAdminView iView = null;
    private GroupChatB groupChatB;
    private String[] user_ids;
    /**
     * Search term sent with every page request; getFirst replaces it, and the empty default is
     * used until then.
     */
    private String keyword = "";

    public GroupAddAdminPresenter(IGroupAddAdminView iView) {
        super(iView);
        this.iView = iView;
        this.list = new ArrayList<>();
        this.listP = new GroupChatP();
        this.controller = BaseControllerFactory.getUserController();
    }

    // removes users whose role is 5 or 10 from the list
    private void checkList(List<UserSimpleB> list) {
        // Removes elements in place while walking forward, so i steps back after each removal to
        // recheck the element that shifted into slot i; e.g. roles [5, 10, 1] end as [1].
        for (int i = 0; i < list.size(); i++) {
            UserSimpleB userSimpleB = list.get(i);
            if (userSimpleB.getRole() == 5) {
                list.remove(i);
                i--;
            } else if (userSimpleB.getRole() == 10) {
                list.remove(i);
                i--;
            }
        }
    }

    private RequestDataCallback<GroupChatP> callback = new RequestDataCallback<GroupChatP>() {
        @Override
        public void dataCallback(GroupChatP object) {
            iView.requestDataFinish();
            if (checkCallbackData(object, true)) {
                // check data
                if (object.getError() == object.ERROR_NONE) {
                    // A null users field on the previous listP marks a fresh load started by
                    // getFirst, so old entries are dropped before the new page is added.
                    if (listP.getUsers() == null) {
                        list.clear();
                    }
                    listP = object;
                    if (object.getUsers() != null) {
                        // Filtering runs before addAll, so members with role 5 or 10 never reach
                        // list.
                        checkList(object.getUsers());
                        list.addAll(object.getUsers());
                    }
                    // Called whenever the reply is error-free, including when its users field is
                    // null.
                    iView.getDataSucess(object);
                } else {
                    iView.showToast(object.getError_reason());
                }
            }
        }
    };

    private void getData() {
        controller.searchGroupUsers("" + groupChatB.getId(), keyword, listP, callback);
    }
/**
 * Shows an invite success or failure toast for message codes 0 and 1; this same Handler also posts
 * the delayed runnables below.
 */
private Handler handler=new Handler(){
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 0:
                iView.showToast("邀请成功!");
                break;
            case 1:
                iView.showToast("邀请失败");
                break;
        }
    }
};
    private RequestDataCallback<GroupChatP> callbackInvite = new RequestDataCallback<GroupChatP>() {
        @Override
        public void dataCallback(final GroupChatP object) {
            iView.requestDataFinish();
            if (checkCallbackData(object, true)) {
                if (object.getError() == object.ERROR_NONE) {
                    // success
                    if (TextUtils.isEmpty(object.getError_reason())) {
                        iView.showToast("添加管理员成功");
                    } else {
                        iView.showToast(object.getError_reason());
                    }
                    // With APPConst.X86 set, addSucess runs 250 ms later on the handler; otherwise
                    // it runs at once.
                    if(APPConst.X86) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                iView.addSucess(object);
                            }
                        },250);
                    }else{
                        iView.addSucess(object);
                    }

                } else {
                    // fail
                    iView.showToast(object.getError_reason());
                }
            }
        }
    };

    /**
     * 加群管理员
     *
     * @param user_ids
     */
    public void addGroupManager(String user_ids) {
        // groupChatB must already be set; the selected ids go to the controller as a single
        // string.
        controller.addGroupManager("" + groupChatB.getId(), user_ids, callbackInvite);
    }

    /**
     * Replaces the keyword and clears the paging state and list so the search restarts from its
     * first page.
     */
    public void getFirst(String userKey) {
        this.keyword = userKey;
        listP.setUsers(null);
        list.clear();
        getData();
    }

    public List<UserSimpleB> getList() {
        return list;
    }

    public void getNext() {
        if (listP != null) {
            if (listP.isLastPaged() == true) {
                // 最后一页
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iView.showToast("已经是最后一页了");
                        iView.requestDataFinish();
                    }
                }, 222);
            } else {
                // 下一页
                getData();
            }
        }
    }

    /**
     * Only members already in list are marked; members loaded by later pages keep their own flag.
     */
    public void selectAll() {
        for (int i = 0; i < list.size(); i++) {
            UserSimpleB userSimpleB = list.get(i);
            userSimpleB.setSeletor(true);
        }
    }

    public void unSelectAll() {
        for (int i = 0; i < list.size(); i++) {
            UserSimpleB userSimpleB = list.get(i);
            userSimpleB.setSeletor(false);
        }
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public GroupChatB getGroupChatB() {
        return groupChatB;
    }

    public void setGroupChatB(GroupChatB groupChatB) {
        this.groupChatB = groupChatB;
    }
}
