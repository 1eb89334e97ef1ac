/*
 * Loads the data for a home screen of room lists and keeps it in lists that the view reads through
 * getters. firstPageData clears the top and hot lists, builds a fresh callback and asks for page 1
 * with 9 hot rooms. The reply refills those lists, goes to the view, and starts a two-minute
 * expiry that needRefresh checks. interesteUser fetches home rooms into the star, recommend and
 * category lists, and the other methods load banners, report banner clicks and sign-ins, and route
 * room entry to the view.
 */
package com.app.yuewangame.presenter;

import android.text.TextUtils;

import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.form.UserForm;
import com.app.iview.IView;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.RoomGroupUIB;
import com.app.model.protocol.SignInResultP;
import com.app.model.protocol.bean.BannerP;
import com.app.model.protocol.bean.HotRoomListP;
import com.app.model.protocol.bean.RoomListB;
import com.app.presenter.BasePresenter;
import com.app.widget.YwDialogManager;
import com.app.yuewangame.iview.IHotRecommendView;

import java.util.ArrayList;
import java.util.List;

public class HotRecommendPresenter extends BasePresenter {

	/**
	 * Rebuilt on each firstPageData call, whereas the two callbacks below are built once and then
	 * reused.
	 */
	private RequestDataCallback<HotRoomListP> callback = null;
	private RequestDataCallback<HotRoomListP> interesteUserCallback = null;
	private RequestDataCallback<HotRoomListP> interesteRoomCallback = null;
	private List<RoomListB> top_rooms = new ArrayList<>();
	private List<RoomListB> recommend_rooms = new ArrayList<>();
	private List<RoomListB> gang_up_category = new ArrayList<>();
	private List<RoomListB> star_rooms = new ArrayList<>();
	private List<RoomListB> interesteRoom = new ArrayList<>();
	private HotRoomListP hotRoomListP = null;
	private List<RoomGroupUIB> hot_list = new ArrayList<RoomGroupUIB>();
	private List<RoomListB> lst_hot_room = new ArrayList<RoomListB>();
	/**
	 * Zero until the first checked hot-list reply, then the millisecond time after which
	 * needRefresh returns true.
	 */
	private long expires_time = 0;
	private IHotRecommendView iview;
	private IUserController controller;

	public HotRecommendPresenter(IHotRecommendView iview) {
		super(iview);
		this.iview = iview;
		controller = UserControllerImpl.getInstance();
	}

	/**
	 * The reply only appends to top_rooms, so without this clear a second load would duplicate
	 * entries; lst_hot_room is replaced later, when the reply arrives.
	 */
	private void initCallback() {
		getTop_rooms().clear();
		getHot_list().clear();
		callback = new RequestDataCallback<HotRoomListP>() {
			public void dataCallback(HotRoomListP object) {
				if (checkCallbackData(object, false)) {
					if (object.isErrorNone()) {
						if (object.getTop_rooms() != null&& object.getTop_rooms().size() > 0) {
							top_rooms.addAll(object.getTop_rooms());
						}

						// A missing or empty hot list clears lst_hot_room, so the view never keeps
						// rooms from an earlier load.
						if (object.getHot_rooms() != null
								&& object.getHot_rooms().size() > 0) {
							if (lst_hot_room != null && lst_hot_room.size() > 0) {
								lst_hot_room.clear();
							}
							lst_hot_room.addAll(object.getHot_rooms());
						} else {
							if (lst_hot_room != null) {
								lst_hot_room.clear();
							}
						}
					}
					// The view gets the reply even when it carries an error code, and the expiry
					// is set either way. For example, a reply at time T makes needRefresh true
					// after T + 120000 ms.
					iview.dataSuccess(object);
					expires_time = System.currentTimeMillis() + 120 * 1000;
				}
				// Runs even when checkCallbackData rejects the reply, so the view's loading state
				// ends in every case.
				iview.requestDataFinish();
			}
		};
	}

	/**
	 * Asks for a room password. Any non-null input enters the room through the view, and a null
	 * value shows an empty-password message.
	 */
	private void showLockDialog(final UserForm form) {
		YwDialogManager
				.Instance()
				.showInputDialog(
						RuntimeData.getInstance().getCurrentActivity(),
						"房间已上锁", "密码", "请输入密码", 0,
						"取消", "进入房间", new YwDialogManager.EventListener() {
							@Override
							public void sureListener() {
							}

							@Override
							public void customListener(Object value) {
								if (value != null) {
									enterRoom(form);
								} else {
									iview.requestDataFail("亲，密码不能为空哟!");
								}

							}

							@Override
							public void cancleListener() {
							}
						});
	}

	/**
	 * Reports a banner click; the reply is ignored.
	 */
	public void bannerClickReport(String url){
		controller.bannerClickReport(url, new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP object) {

			}
		});

	}

	public void enterRoom(UserForm form) {
		iview.enterRoom(form);
	}

	public void firstPageData() {
		iview.startRequestData();
		initCallback();
		controller.getHotRoomList2(1, 9, null,callback);
	}

	public void firstPageRoomData() {
		interesteRoom(null);
	}

	public void firstPageUserData() {
		interesteUser();
	}

	public void getBannerData() {
		controller.getBanner( new RequestDataCallback<BannerP>() {
					@Override
					public void dataCallback(BannerP object) {
						if (checkCallbackData(object, false)) {
							// The banner reply is cached in FRuntimeData whenever it is
							// error-free, even when it has no hot banners to show.
							if (object!=null&&object.isErrorNone()) {
								if (object.getHot_banners() != null&& object.getHot_banners().size() > 0) {
									iview.setNewBanner(object.getHot_banners());
								}
								FRuntimeData.getInstance().setBannerP(object);
							}
						}
					}
				});
	}

	public List<RoomListB> getGang_up_category() {
		return gang_up_category;
	}

	public List<RoomGroupUIB> getHot_list() {
		return hot_list;
	}

	@Override
	public IView getIView() {
		return iview;
	}

	public List<RoomListB> getInteresteRoom() {
		return interesteRoom;
	}

	public List<RoomListB> getLst_hot_room() {
		return lst_hot_room;
	}

	public List<RoomListB> getRecommend_rooms() {
		return recommend_rooms;
	}

	public List<RoomListB> getStar_rooms() {
		return star_rooms;
	}

	public List<RoomListB> getTop_rooms() {
		return top_rooms;
	}

	/**
	 * Builds the room callback on first use and keeps it; the parameter is not read. A reply with
	 * rooms replaces interesteRoom and is stored for paging, while an empty reply clears the list
	 * without telling the view.
	 */
	public void interesteRoom(HotRoomListP p) {
		if(interesteRoomCallback == null)
		{
			interesteRoomCallback = new RequestDataCallback<HotRoomListP>() {
				public void dataCallback(HotRoomListP object) {
					if (checkCallbackData(object, false)) {
						if (object.isErrorNone()) {
							if (object.getRooms() != null
									&& object.getRooms().size() > 0) {
								hotRoomListP = object;
								getInteresteRoom().clear();
								interesteRoom.addAll(object.getRooms());
								iview.RoomSuccess();
							} else {
								getInteresteRoom().clear();
							}
						} else {
							if (!TextUtils.isEmpty(object.getError_reason()))
								iview.requestDataFail(object.getError_reason());
						}
					}
				}
			};
		}
	}

	/**
	 * Builds the callback once, then requests the home rooms. Each successful reply clears the
	 * star, recommend and category lists before refilling them, so repeated calls never pile up
	 * results.
	 */
	public void interesteUser(){
		if(interesteUserCallback == null)
		{
			interesteUserCallback = new RequestDataCallback<HotRoomListP>() {
				public void dataCallback(HotRoomListP object) {
					if (checkCallbackData(object, false)) {
						if (object.isErrorNone()) {
							getRecommend_rooms().clear();
							getGang_up_category().clear();
							getStar_rooms().clear();
							if (object.getStar_rooms() != null
									&& object.getStar_rooms().size() > 0) {
								star_rooms.addAll(object.getStar_rooms());
							}
							if (object.getRecommend_rooms() != null
									&& object.getRecommend_rooms().size() > 0) {
								recommend_rooms.addAll(object.getRecommend_rooms());
							}
							if (object.getHot_search_categories() != null
									&& object.getHot_search_categories().size() > 0) {
								gang_up_category
										.addAll(object.getHot_search_categories());
							}
							iview.UserSuccess(object);
						} else {
							if (!TextUtils.isEmpty(object.getError_reason()))
								iview.requestDataFail(object.getError_reason());
						}
					}
				}
			};
		}
	controller.getHomeRooms(interesteUserCallback);
	}

	public void isLetEnterRoom(UserForm form, boolean isLet) {
				enterRoom(form);
	}

	/**
	 * Returns false before any load. After that it returns true once the current time passes
	 * expires_time.
	 */
	public boolean needRefresh() {
		if (expires_time == 0) {
			return false;
		}
		if (expires_time < System.currentTimeMillis()) {
			return true;
		}
		return false;
	}

	/**
	 * When the stored reply is on its last page or beyond, for example page 3 of 3, both counters
	 * are reset to 0 before it is passed on, so paging starts over.
	 */
	public void nextPageRoomData() {
		if (hotRoomListP != null
				&& hotRoomListP.getCurrent_page() >= hotRoomListP
						.getTotal_page()) {
			hotRoomListP.setCurrent_page(0);
			hotRoomListP.setTotal_page(0);
			interesteRoom(hotRoomListP);
		}else{
			interesteRoom(hotRoomListP);
		}
	}

	public void showToast(String t) {
		iview.requestDataFail(t);
	}

	/**
	 * On success the gold reward is shown through requestDataFail, which this presenter also uses
	 * as its toast path, as in showToast.
	 */
	public void signInReport() {
		controller.signInReport(new RequestDataCallback<SignInResultP>() {
			@Override
			public void dataCallback(SignInResultP object) {
				if (checkCallbackData(object, false)
						&& object.isErrorNone()) {
					iview.requestDataFail("签到成功,获得" + object.getGold()
							+ "金币");
				}
			}
		});
	}
}
