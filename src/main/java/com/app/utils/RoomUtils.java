/*
 * Singleton helper that takes the user into a chat room described by a RoomListB. goToChatRoom
 * copies the room id, the room's user id and the click source into a UserForm and broadcasts an
 * enter-room request through the current function router. The private enterRoom either broadcasts
 * and finishes the calling activity (main page) or opens the room from the current activity.
 * showLockDialog asks for a password and passes a non-null answer on to enterRoom.
 */
package com.app.utils;

import com.app.activity.CoreActivity;
import com.app.activity.YWBaseActivity;
import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.fragment.YwBaseFragment;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.RoomListB;
import com.app.widget.YwDialogManager;

public class RoomUtils {


    /**
     * Created lazily by newInstance and shared by every caller afterwards.
     */
    private static RoomUtils INSTANCE;

    private RoomUtils() {
    }

    /**
     * isMainPage picks the route: broadcast the request and close the caller only if it is a
     * YWBaseActivity, or navigate from whatever activity RuntimeData reports as current.
     */
    private void enterRoom(Object context, UserForm params, boolean isMainPage) {
        if (isMainPage) {
            //如果当前是主页
            BaseControllerFactory.getCurrentFunctionRouterImpl().sendEnterRoomBrodCast(params);
            if (context instanceof YWBaseActivity) {
                ((YWBaseActivity) context).finish();
            }
        } else {
            // The current activity must be a CoreActivity, or this cast throws ClassCastException.
            CoreActivity coreActivity = (CoreActivity) RuntimeData.getInstance().getCurrentActivity();
            BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom(coreActivity, params);
        }
    }

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw it empty from each creating one.
     */
    public static RoomUtils newInstance() {
        if (BaseUtils.isEmptyObj(INSTANCE)){
            synchronized (RoomUtils.class){
                if (BaseUtils.isEmptyObj(INSTANCE)){
                    INSTANCE = new RoomUtils();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The dialog is shown on the current activity, not on context; context is used only for
     * finishing or toasting.
     */
    private void showLockDialog(Object context, UserForm params, boolean isMainPage) {
        YwDialogManager.Instance().showInputDialog(RuntimeData.getInstance().getCurrentActivity(), "房间已上锁", "密码", "请输入密码", 0, "取消", "进入房间", new YwDialogManager.EventListener() {
            @Override
            public void customListener(Object o) {
                // A non-null dialog result enters the room with the original params; null shows
                // the empty-password toast on the activity or fragment behind context.
                if (o != null) {
                    enterRoom(context, params, isMainPage);
                } else {
                    if (context instanceof YWBaseActivity) {
                        ((YWBaseActivity) context).showToast("亲，密码不能为空哟!");
                    } else if (context instanceof YwBaseFragment) {
                        ((YwBaseFragment) context).showToast("亲，密码不能为空哟!");
                    }
                }
            }

            @Override
            public void cancleListener() {

            }

            @Override
            public void sureListener() {

            }
        });
    }

    /**
     * The UserForm carries room_id, user_id and click_from; context and autoFinish are not read
     * here.
     */
    public void goToChatRoom(Object context, String from, RoomListB roomListB, boolean autoFinish) {
        UserForm userForm = new UserForm();
        userForm.room_id = roomListB.getId();
        userForm.user_id = roomListB.getUser_id();
        userForm.click_from = from;
        BaseControllerFactory.getCurrentFunctionRouterImpl().sendEnterRoomBrodCast(userForm);
    }
}
