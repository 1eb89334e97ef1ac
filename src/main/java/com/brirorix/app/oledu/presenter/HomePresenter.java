package com.brirorix.app.oledu.presenter;

import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.form.UserForm;
import com.app.iview.IView;
import com.app.model.FRuntimeData;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.LiveSimpleP;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.RoomsTypeP;
import com.app.model.protocol.bean.CategoriesB;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.iview.IHomeView;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter extends BasePresenter {
    private IHomeView iView;
    private IProductsController controller;
    private IUserController userController;
    private List<CategoriesB> categoriesBList;

    public HomePresenter(IHomeView iView) {
        super(iView);
        this.iView = iView;
        this.controller = BaseControllerFactory.getProductsController();
        this.userController = BaseControllerFactory.getUserController();
        this.categoriesBList = new ArrayList<>();
    }

    @Override
    public IView getIView() {
        return iView;
    }

    public List<CategoriesB> getCategoriesBList() {
        return categoriesBList;
    }

    public CategoriesB getItem(int position) { return categoriesBList.get(position); }

    /**
     * Replies are appended and this list is never cleared here, so every call adds the full
     * category set again.
     */
    public void getCategory() {
        RequestDataCallback<ProductListP> callback = new RequestDataCallback<ProductListP>() {
            @Override
            public void dataCallback(ProductListP obj) {
                super.dataCallback(obj);
                iView.requestDataFinish();
                if (!checkCallbackData(obj, true)) {
                    return;
                }
                // Success here is judged by getError_code, while the other callbacks use
                // isErrorNone.
                if (obj.getError_code() == 0) {
                    categoriesBList.addAll(obj.getCategories());
                    iView.getCategoriesSuccess(obj);
                } else {
                    iView.getCategoriesFail(obj.getError_reason());
                }
            }
        };
        controller.getCourseCategory(null,callback);
    }

    /**
     * Only the unread count is updated. Failed replies pass silently, and the loading state is
     * never touched.
     */
    public void getUnreadMessage() {
        RequestDataCallback<CommomsResultP> callback = new RequestDataCallback<CommomsResultP>() {
            @Override
            public void dataCallback(CommomsResultP obj) {
                if (!checkCallbackData(obj, false)) {
                    return;
                }
                if (obj.isErrorNone()) {
                    iView.getMessageNum(obj);
                }
            }
        };
        BaseControllerFactory.getUserController().getUnreadMessage(callback);
    }

    // 创建直播房间
    public void createRoomByTag(List<String>  tags) {
        RequestDataCallback<LiveSimpleP> dataCallback = new RequestDataCallback<LiveSimpleP>() {
            @Override
            public void dataCallback(LiveSimpleP obj) {
                if (!checkCallbackData(obj, false)) {
                    return;
                }
                if (obj != null && obj.isErrorNone()) {
                    iView.setLocalRoomId_toGo(obj.getId());
                } else {
                    iView.requestDataFail(obj.getError_reason());
                }
            }
        };
        userController.roomCreateByTag(tags.get(0),tags.get(1),dataCallback);
    }

    //新人匹配
    public void goToNewPeopleService() {
        RequestDataCallback<RoomsTypeP> callback = new RequestDataCallback<RoomsTypeP>() {
            @Override
            public void dataCallback(RoomsTypeP obj) {
                if (!checkCallbackData(obj, false)) {
                    return;
                }
                if (obj.isErrorNone()) {
                    UserForm userForm = new UserForm();
                    userForm.room_id = obj.getId();
                    userForm.click_from = "match";
                    BaseControllerFactory.getCurrentFunctionRouterImpl().sendEnterRoomBrodCast(userForm);
                } else {
                    if (obj.getError() == -100) {
                        ControllerFactory.getAppController().getFunctionRouter()
                                .needLogin(obj.getSid(), obj.getError_url());
                    } else {
                        iView.requestDataFail(obj.getError_reason());
                    }
                }
                // Reached after any accepted reply, but not when checkCallbackData rejects obj,
                // because that returns earlier.
                iView.requestDataFinish();
            }
        };
        userController.getQulityMatch(callback);
    }

    //快速匹配
    public void matchOrderRoom() {
        RequestDataCallback<RoomsTypeP> callback = new RequestDataCallback<RoomsTypeP>() {
            @Override
            public void dataCallback(RoomsTypeP obj) {
                if (!checkCallbackData(obj, false)) {
                    return;
                }
                if (obj.isErrorNone()) {
                    UserForm userForm = new UserForm();
                    userForm.room_id = obj.getId();
                    BaseControllerFactory.getCurrentFunctionRouterImpl().sendEnterRoomBrodCast(userForm);
                } else {
                    iView.requestDataFail(obj.getError_reason());
                }
                iView.requestDataFinish();
            }
        };
        userController.matchOrderRoom(callback);
    }

    public void getCreatRoomTypes() {
        // Here the finish runs before the check, so the loading state ends on every reply. The
        // room types are kept in FRuntimeData for later screens.
        iView.startRequestData();
        RequestDataCallback<RoomsTypeP> callback = new RequestDataCallback<RoomsTypeP>() {
            @Override
            public void dataCallback(RoomsTypeP obj) {
                iView.requestDataFinish();
                if (!checkCallbackData(obj, false)) {
                    return;
                }
                if (obj.isErrorNone()) {
                    FRuntimeData.getInstance().setRoomsTypeP(obj);
                    iView.getCreatRoomTypesSuccess();
                }
            }
        };
        userController.getRoomTypeName(callback);
    }
}
