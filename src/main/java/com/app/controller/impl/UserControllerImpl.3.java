package com.app.controller.impl;

import android.text.TextUtils;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.AudioP;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.EmojiP;
import com.app.model.protocol.GamesP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.GiftRecordP;
import com.app.model.protocol.GiftResourcesP;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.IdCardsAuthP;
import com.app.model.protocol.LiveP;
import com.app.model.protocol.LiveSeatP;
import com.app.model.protocol.MenuConfigP;
import com.app.model.protocol.MobileVerifyCodeP;
import com.app.model.protocol.OssConfigP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.ProductChannelsDetailP;
import com.app.model.protocol.RManagerP;
import com.app.model.protocol.RankUserP;
import com.app.model.protocol.RecommendFriendsP;
import com.app.model.protocol.RoomActivitiesP;
import com.app.model.protocol.RoomsTypeP;
import com.app.model.protocol.SearchInfoP;
import com.app.model.protocol.SignInResultP;
import com.app.model.protocol.TimbreP;
import com.app.model.protocol.TopicDetailsP;
import com.app.model.protocol.TreasureDetailP;
import com.app.model.protocol.TreasureHistoryP;
import com.app.model.protocol.UserP;
import com.app.model.protocol.UserTagsP;
import com.app.model.protocol.bean.BarragesP;
import com.app.model.protocol.bean.HotRoomListP;
import com.app.utils.BaseUtils;
import com.app.websocket.SocketP;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds each request URL from an API path via RuntimeData.getURL, adds query parameters by string
 * concatenation and sends it through HTTPCaller; the result arrives in the callback as the given
 * protocol class.
 */
public class UserControllerImpl implements IUserController {

    @Override
    public void getMakeMoney(RequestDataCallback<SignInResultP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/shares/gold_works");
        HTTPCaller.Instance().get(SignInResultP.class, url, requestDataCallback);
    }

    @Override
    public void getHomeRooms(RequestDataCallback<HotRoomListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/home");
        // All three flags are fixed to 1, giving "?star=1&recommend=1&hot_search_category=1".
        String value = url + String.format("?star=%d&recommend=%d&hot_search_category=%d", 1, 1, 1);
        HTTPCaller.Instance().get(HotRoomListP.class, value, callback);
    }

    @Override
    public void getEmoticonImages(int page, RequestDataCallback<EmojiP> requestDataCallback) {
        // Passes "room" as the first argument to the three-argument overload.
        getEmoticonImages("room", page, requestDataCallback);
    }

    @Override
    public void getDanmus(RequestDataCallback<BarragesP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/barrages");
        HTTPCaller.Instance().get(BarragesP.class, url, callback);
    }


    @Override
    public void getHotRoomList(RequestDataCallback<HotRoomListP> requestDataCallback) {
        String urlStr = RuntimeData.getInstance().getURL("/api/rooms/hot");
        // All five flags are fixed to 1.
        String url = urlStr + String.format("?top=%d&hot=%d&gang_up=%d&gang_up_category=%d&recommend_users=%d", 1, 1, 1, 1, 1);
        HTTPCaller.Instance().get(HotRoomListP.class, url, requestDataCallback);
    }


    @Override
    public void getQulityMatch(RequestDataCallback<RoomsTypeP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/match");
        HTTPCaller.Instance().get(RoomsTypeP.class, url, requestDataCallback);
    }

    @Override
    public void getRecommendFriends(RecommendFriendsP page, RequestDataCallback<RecommendFriendsP> requestDataCallback) {
        final int perPage = 10;
        // The next page is current + 1 while current is below total. A null state or the last page
        // restarts at 1, so 3 of 5 gives 4 and 5 of 5 gives 1. Every method using this expression
        // follows the same rule.
        int p = (page != null && (page.getCurrent_page() < page.getTotal_page())) ? page.getCurrent_page() + 1 : 1;

        String urlStr = RuntimeData.getInstance().getURL("/api/users/new_register_recommend");
        String url = urlStr + String.format("?page=%d&per_page=%d", p, perPage);
        HTTPCaller.Instance().get(RecommendFriendsP.class, url, requestDataCallback);
    }

    @Override
    public void getUsersTags(RequestDataCallback<UserTagsP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/users/tags");
        HTTPCaller.Instance().get(UserTagsP.class, url, requestDataCallback);
    }

    /**
     * 获取PK历史详情
     */
    @Override
    public void getPKhistoryDetails(int id, RequestDataCallback<PkActionInfoP> requestDataCallback) {
        String urlStr = RuntimeData.getInstance().getURL("/api/pk_histories/detail");
        String url = urlStr + "?id=" + id;
        HTTPCaller.Instance().get(PkActionInfoP.class, url, requestDataCallback);
    }


    @Override
    public void getPrizeHistories(String rank, TreasureHistoryP page, RequestDataCallback<TreasureHistoryP> requestDataCallback) {
        // rank opens the query string with ?, so the paging part that follows starts with &.
        String urlStr = RuntimeData.getInstance().getURL("/api/treasure_box_draws/treasure_box_prize_histories") + "?rank=" + rank;
        final int perPage = 20;
        int p = (page != null && (page.getCurrent_page() < page.getTotal_page())) ? page.getCurrent_page() + 1 : 1;
        String url = urlStr + String.format("&page=%d&per_page=%d", p, perPage);
        HTTPCaller.Instance().get(TreasureHistoryP.class, url, requestDataCallback);
    }

    @Override
    public void getTreasureBoxDetail(RequestDataCallback<TreasureDetailP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/treasure_box_draws/detail");
        HTTPCaller.Instance().get(TreasureDetailP.class, url, requestDataCallback);
    }

    @Override
    public void getTopicInfo(int roomId, RequestDataCallback<TopicDetailsP> requestDataCallback) {
        String urlStr = RuntimeData.getInstance().getURL("/api/rooms/topic");
        String url = urlStr + "?id=" + roomId;
        HTTPCaller.Instance().get(TopicDetailsP.class, url, requestDataCallback);
    }

    @Override
    public void getInterestRoom(HotRoomListP page, RequestDataCallback<HotRoomListP> requestDataCallback) {
        final int perPage = 12;
        int p = (page != null && (page.getCurrent_page() < page.getTotal_page())) ? page.getCurrent_page() + 1 : 1;
        String urlStr = RuntimeData.getInstance().getURL("/api/rooms/recommend");
        String url = urlStr + String.format("?page=%d&per_page=%d", p, perPage);
        HTTPCaller.Instance().get(HotRoomListP.class, url, requestDataCallback);
    }

    @Override
    public void getHiCoinsList(String listType, RankUserP page, RequestDataCallback<RankUserP> requestDataCallback) {
        final int perPage = 20;
        int p = (page != null && (page.getCurrent_page() < page.getTotal_page())) ? page.getCurrent_page() + 1 : 1;
        String urlStr = RuntimeData.getInstance().getURL("/api/users/hi_coin_rank_list");
        String temp = String.format("?page=%d&per_page=%d", p, perPage);
        // list_type comes after the paging part, so it is joined with &.
        String value = urlStr + temp + "&list_type=" + listType;

        HTTPCaller.Instance().get(RankUserP.class, value, requestDataCallback);
    }

    /**
     * The int named page is sent as per_page. The page number comes only from nextPage, using the
     * same next-or-restart rule as the other list calls.
     */
    @Override
    public void getHotRoomList2(int top, int page, HotRoomListP nextPage, RequestDataCallback<HotRoomListP> requestDataCallback) {
        String urlStr = RuntimeData.getInstance().getURL("/api/rooms/hot_v2");
        int currentPage = 1;
        if(nextPage != null && nextPage.getCurrent_page() < nextPage.getTotal_page())
            currentPage = nextPage.getCurrent_page() + 1;
        String url = urlStr + String.format("?top=%d&page=%d&per_page=%d", top, currentPage, page);
        HTTPCaller.Instance().get(HotRoomListP.class, url, requestDataCallback);
    }

    /**
     * 获取房间对应的分类信息
     */
    @Override
    public void getRoomTypeData(String type, boolean recommendRoom, SearchInfoP page, RequestDataCallback<SearchInfoP> requestDataCallback) {
        final int perPage = 20;
        int p = (page != null && (page.getCurrent_page() < page.getTotal_page())) ? page.getCurrent_page() + 1 : 1;
        String urlStr = RuntimeData.getInstance().getURL("/api/rooms/search");
        String temp = String.format("?page=%d&per_page=%d", p, perPage);
        String value = urlStr + temp;
        // type is left out when empty, while recommend_room is always sent, as 1 or 0.
        if (!BaseUtils.isEmptyStr(type)) {
            value += "&type=" + type;
        }
        value += "&recommend_room=" + (recommendRoom ? 1 : 0);
        HTTPCaller.Instance().get(SearchInfoP.class, value, requestDataCallback);
    }

    @Override
    public void getRecommendData(RequestDataCallback<SearchInfoP> requestDataCallback) {
        String urlStr = RuntimeData.getInstance().getURL("/api/unions/recommend");
        HTTPCaller.Instance().get(SearchInfoP.class, urlStr, requestDataCallback);
    }

    @Override
    public void getRoomTypeName(RequestDataCallback<RoomsTypeP> requestDataCallback) {
        String urlStr = RuntimeData.getInstance().getURL("/api/room_tags");
        HTTPCaller.Instance().get(RoomsTypeP.class, urlStr, requestDataCallback);
    }

    @Override
    public void getMatchCP(UserP page, RequestDataCallback<UserP> requestDataCallback) {
        final int perPage = 10;
        int p = (page != null && (page.getCurrent_page() < page.getTotal_page())) ? page.getCurrent_page() + 1 : 1;

        String urlStr = RuntimeData.getInstance().getURL("/api/cp_histories/match");
        String url = urlStr + String.format("?page=%d&per_page=%d", p, perPage);
        HTTPCaller.Instance().get(UserP.class, url, requestDataCallback);
    }

    @Override
    public void getMobileVerifyCode(String mobile, String smsType, RequestDataCallback<MobileVerifyCodeP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/users/send_auth");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("mobile", mobile));
        params.add(new NameValuePair("sms_type", smsType));
        // This is a POST: mobile and sms_type go in the parameter list, not in the query string.
        HTTPCaller.Instance().post(MobileVerifyCodeP.class, url, params, requestDataCallback);
    }


    @Override
    public void getSocketServer(RequestDataCallback<SocketP> requestDataCallback) {
        String urlStr = RuntimeData.getInstance().getURL("/api/websocket/end_point");
        HTTPCaller.Instance().get(SocketP.class, urlStr, requestDataCallback);
    }

    @Override
    public void getRoomActivities(final int roomId, RequestDataCallback<RoomActivitiesP> requestDataCallback) {
        String urlStr = RuntimeData.getInstance().getURL("/api/rooms/activities");
        String url = urlStr + "?id=" + roomId;
        HTTPCaller.Instance().get(RoomActivitiesP.class, url, requestDataCallback);
    }

    @Override
    public void getLive(RequestDataCallback<LiveP> requestDataCallback) {
        String urlStr = RuntimeData.getInstance().getURL("/api/live");
        HTTPCaller.Instance().get(LiveP.class, urlStr, requestDataCallback);
    }

    @Override
    public void getMemberInfo(String groupId, String userId, RequestDataCallback<GroupChatP> requestDataCallback) {
        String urlStr = RuntimeData.getInstance().getURL("/api/group_chats/get_member_info") + "?id=" + groupId;
        String url = urlStr + "&user_id=" + userId;
        HTTPCaller.Instance().get(GroupChatP.class, url, requestDataCallback);
    }

    @Override
    public void getIdCardAuths(RequestDataCallback<IdCardsAuthP> requestDataCallback) {
        String urlStr = RuntimeData.getInstance().getURL("/api/id_card_auths");
        HTTPCaller.Instance().get(IdCardsAuthP.class, urlStr, requestDataCallback);
    }

    @Override
    public void getProductMenus(RequestDataCallback<CommomsResultP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/product_menus");
        HTTPCaller.Instance().get(CommomsResultP.class, url, requestDataCallback);
    }

    @Override
    public void getGiftResources(RequestDataCallback<GiftResourcesP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/gift_resources");
        HTTPCaller.Instance().get(GiftResourcesP.class, url, requestDataCallback);
    }

    @Override
    public void getRoomGiftRecords(int roomId, GiftRecordP page, RequestDataCallback<GiftRecordP> requestDataCallback) {
        final int perPage = 20;
        int p = (page != null && (page.getCurrent_page() < page.getTotal_page())) ? page.getCurrent_page() + 1 : 1;
        String urlStr = RuntimeData.getInstance().getURL("/api/gift_orders/room_gift_list");
        // Locale.CHINA keeps the %d digits in ASCII whatever the device locale is.
        String url = urlStr + String.format(Locale.CHINA, "?room_id=%d&page=%d&per_page=%d", roomId, p, perPage);
        HTTPCaller.Instance().get(GiftRecordP.class, url, requestDataCallback);
    }

    /**
     * 房间类型
     */
    @Override
    public void getRoomsType(RequestDataCallback<CommomsResultP> requestDataCallback) {
        String urlStr = RuntimeData.getInstance().getURL("/api/rooms/types");
        HTTPCaller.Instance().get(CommomsResultP.class, urlStr, requestDataCallback);
    }

    @Override
    public void getGiftBackPacks(GiftInfoP page, RequestDataCallback<GiftInfoP> requestDataCallback) {
        final int perPage = 100;
        int p = (page != null && (page.getCurrent_page() < page.getTotal_page())) ? page.getCurrent_page() + 1 : 1;
        String urlStr = RuntimeData.getInstance().getURL("/api/backpacks");

        String url = urlStr + String.format("?page=%d&per_page=%d", p, perPage);
        HTTPCaller.Instance().get(GiftInfoP.class, url, requestDataCallback);
    }
    @Override
    public void getUnreadMessage(RequestDataCallback<CommomsResultP> requestDataCallback) {
        // When not logged in this returns without a request, and the callback is never invoked, so
        // callers must not wait on it.
        if (!isLogin())
            return;
        String urlStr = RuntimeData.getInstance().getURL("/api/chats/unread_num");
        HTTPCaller.Instance().get(CommomsResultP.class, urlStr, requestDataCallback, false);
    }

    /**
     * 产品渠道详情
     */
    @Override
    public void getProductChannelsDetail(RequestDataCallback<ProductChannelsDetailP> requestDataCallback) {
        String urlStr = RuntimeData.getInstance().getURL("/api/product_channels/detail");
        HTTPCaller.Instance().get(ProductChannelsDetailP.class, urlStr, requestDataCallback);
    }

    /**
     * 获取产品配置信息
     */
    @Override
    public void getProductDetails(RequestDataCallback<CommomsResultP> requestDataCallback) {
        // Same path as getProductChannelsDetail; only the class the response is parsed into
        // differs.
        String urlStr = RuntimeData.getInstance().getURL("/api/product_channels/detail");
        HTTPCaller.Instance().get(CommomsResultP.class, urlStr, requestDataCallback);
    }

    @Override
    public void getRoomAudio(int audioId, int page, RequestDataCallback<AudioP> requestDataCallback) {
        final int perPage = 30;
        // page is passed through as given, with no next-page logic, at 30 entries per page.
        String url = RuntimeData.getInstance().getURL("/api/audio_chapters") + String.format("?audio_id=%d&page=%d&per_page=%d", audioId, page, perPage);
        HTTPCaller.Instance().get(AudioP.class, url, requestDataCallback);
    }

    @Override
    public void getGangUpRooms(RequestDataCallback<HotRoomListP> requestDataCallback) {
        String urlStr = RuntimeData.getInstance().getURL("/api/rooms/gang_up_rooms");
        HTTPCaller.Instance().get(HotRoomListP.class, urlStr, requestDataCallback);
    }

    /**
     * 获取创建群聊群消息-快捷提醒
     */
    @Override
    public void getGroupChatsRemindTypes(RequestDataCallback<GroupChatP> requestDataCallback) {
        String urlStr = RuntimeData.getInstance().getURL("/api/group_chats/remind_types");
        HTTPCaller.Instance().get(GroupChatP.class, urlStr, requestDataCallback);
    }

    /**
     * 获取群聊详情
     *
     * @param id                  群聊ID
     * @param userNumber          群成员编号
     */
    @Override
    public void getGroupChatsDetail(String id, String userNumber, RequestDataCallback<GroupChatP> requestDataCallback) {
        String urlStr = RuntimeData.getInstance().getURL("/api/group_chats/detail") + "?id=" + id;
        // id is always sent; user_number is only added when non-empty.
        if (!TextUtils.isEmpty(userNumber)) {
            urlStr += "&user_number=" + userNumber;
        }
        HTTPCaller.Instance().get(GroupChatP.class, urlStr, requestDataCallback);
    }

    /**
     * 获取群聊管理员
     *
     * @param id                  群聊ID
     */
    @Override
    public void getGroupManagerList(String id, RequestDataCallback<GroupChatP> requestDataCallback) {
        String urlStr = RuntimeData.getInstance().getURL("/api/group_chats/manager_list") + "?id=" + id;
        HTTPCaller.Instance().get(GroupChatP.class, urlStr, requestDataCallback);
    }

    /**
     * 获取群聊好友列表
     *
     * @param id                  群聊ID
     * @param keyword             关键字
     */
    @Override
    public void getGroupFriendList(String id, String keyword, GroupChatP p, RequestDataCallback<GroupChatP> requestDataCallback) {
        String urlStr = RuntimeData.getInstance().getURL("/api/group_chats/friend_list");
        int currentPage = 1;
        // Group chat lists page differently from the page objects elsewhere in this class. A null
        // state, a missing users list or a current page of 0 starts at page 1. Otherwise the next
        // page is requested but clamped to the last one: 4 of 5 gives 5, and 5 of 5 asks for 5
        // again instead of going back to 1.
        if (p != null && p.getUsers() != null && p.getCurrent_page() != 0) {
            currentPage = p.getCurrent_page() + 1;
            if (currentPage >= p.getTotal_page()) {
                currentPage = p.getTotal_page();
            }
        }
        // page always opens the query string, so keyword and id can each be added with & or left
        // out when empty.
        urlStr = urlStr + "?page=" + currentPage;
        if (!TextUtils.isEmpty(keyword)) {
            urlStr += "&keyword=" + keyword;
        }
        if (!TextUtils.isEmpty(id)) {
            urlStr += "&id=" + id;
        }
        HTTPCaller.Instance().get(GroupChatP.class, urlStr, requestDataCallback);
    }

    /**
     * 获取热门推荐
     */
    @Override
    public void getGroupRecommend(GroupChatP p, RequestDataCallback<GroupChatP> requestDataCallback) {
        String urlStr = RuntimeData.getInstance().getURL("/api/group_chats/recommend");
        int currentPage = 1;
        // Same clamping rule as getGroupFriendList, but an absent group_chats list, not users, is
        // what forces page 1.
        if (p != null && p.getGroup_chats() != null && p.getCurrent_page() != 0) {
            currentPage = p.getCurrent_page() + 1;
            if (currentPage >= p.getTotal_page()) {
                currentPage = p.getTotal_page();
            }
        }
        urlStr = urlStr + "?page=" + currentPage;
        HTTPCaller.Instance().get(GroupChatP.class, urlStr, requestDataCallback);
    }

    /**
     * 获取我的申请
     */
    @Override
    public void getMyApply(GroupChatP p, RequestDataCallback<GroupChatP> requestDataCallback) {
        String urlStr = RuntimeData.getInstance().getURL("/api/group_chats/my_apply");
        int currentPage = 1;
        // Same clamping rule, keyed on group_chats.
        if (p != null && p.getGroup_chats() != null && p.getCurrent_page() != 0) {
            currentPage = p.getCurrent_page() + 1;
            if (currentPage >= p.getTotal_page()) {
                currentPage = p.getTotal_page();
            }
        }
        urlStr = urlStr + "?page=" + currentPage;
        HTTPCaller.Instance().get(GroupChatP.class, urlStr, requestDataCallback);
    }

    /**
     * 获取我的群聊列表
     */
    @Override
    public void getMyGroupChats(GroupChatP p, RequestDataCallback<GroupChatP> requestDataCallback) {
        String urlStr = RuntimeData.getInstance().getURL("/api/group_chats/my_group_chats");
        int currentPage = 1;
        // Same clamping rule, keyed on group_chats.
        if (p != null && p.getGroup_chats() != null && p.getCurrent_page() != 0) {
            currentPage = p.getCurrent_page() + 1;
            if (currentPage >= p.getTotal_page()) {
                currentPage = p.getTotal_page();
            }
        }
        urlStr = urlStr + "?page=" + currentPage;
        HTTPCaller.Instance().get(GroupChatP.class, urlStr, requestDataCallback);
    }

    @Override
    public void getGreetList(GroupChatP p, RequestDataCallback<GroupChatP> requestDataCallback) {
        String urlStr = RuntimeData.getInstance().getURL("/api/chats/greet_list");
        int currentPage = 1;
        // Same clamping rule, keyed on users.
        if (p != null && p.getUsers() != null && p.getCurrent_page() != 0) {
            currentPage = p.getCurrent_page() + 1;
            if (currentPage >= p.getTotal_page()) {
                currentPage = p.getTotal_page();
            }
        }
        urlStr = urlStr + "?page=" + currentPage;

        HTTPCaller.Instance().get(GroupChatP.class, urlStr, requestDataCallback);
    }

    /**
     * 获取麦位详情
     *
     * @param room_seat_id        麦位ID，大于0时按ID查询
     * @param user_id             用户ID，大于0时按房间和用户查询
     * @param room_id             房间ID
     */
    @Override
    public void getLiveSeatsDetails(int room_seat_id, int user_id, int room_id, RequestDataCallback<LiveSeatP> requestDataCallback) {
        String urlStr = RuntimeData.getInstance().getURL("/api/room_seats/detail");
        // room_id is only sent together with user_id, so a room-scoped lookup needs a positive
        // user_id. When both ids are zero or negative, the bare detail URL is requested.
        if (user_id > 0) {
            urlStr = urlStr + "?room_id=" + room_id + "&user_id=" + user_id;
        }
        if (room_seat_id > 0) {
            // The separator depends on whether the user branch already opened the query string.
            // The id is joined with & after it and with ? when it is the only parameter.
            if (urlStr.contains("?")) {
                urlStr = urlStr + "&id=" + room_seat_id;
            } else {
                urlStr = urlStr + "?id=" + room_seat_id;
            }
        }
        HTTPCaller.Instance().get(LiveSeatP.class, urlStr, requestDataCallback, false);
    }


    @Override
    public void getRoomsManager(int roomId, RequestDataCallback<RManagerP> requestDataCallback) {
        String urlStr = RuntimeData.getInstance().getURL("/api/rooms/managers");
        // A roomId of zero or less sends the request with no id.
        if (roomId > 0) {
            urlStr = urlStr + "?id=" + roomId;
        }
        HTTPCaller.Instance().get(RManagerP.class, urlStr, requestDataCallback);
    }

    /**
     * @param url 完整的支付请求地址
     */
    @Override
    public void getMPayments(String url, RequestDataCallback<PaymentsP> requestDataCallback) {
        // The url is used exactly as given. Unlike every other call here, it does not go through
        // RuntimeData.getURL.
        HTTPCaller.Instance().get(PaymentsP.class, url, requestDataCallback);
    }

    @Override
    public void getPayment(String pay_type, RequestDataCallback<PaymentsP> requestDataCallback) {
        // pay_type goes into getURL where the other methods pass an API path, so it has to be such
        // a path.
        String urlStr = RuntimeData.getInstance().getURL(pay_type);
        HTTPCaller.Instance().get(PaymentsP.class, urlStr, requestDataCallback);
    }

    @Override
    public void getGamesList(int perPage, GamesP page, RequestDataCallback<GamesP> requestDataCallback) {
        // The page size comes from the caller instead of a fixed value.
        int p = (page != null && (page.getCurrent_page() < page.getTotal_page())) ? page.getCurrent_page() + 1 : 1;
        String urlStr = RuntimeData.getInstance().getURL("/api/games");
        String url = urlStr + String.format("?page=%d&per_page=%d", p, perPage);
        HTTPCaller.Instance().get(GamesP.class, url, requestDataCallback);
    }

    @Override
    public void getMenuConfig(RequestDataCallback<MenuConfigP> requestDataCallback) {
        String urlStr = RuntimeData.getInstance().getURL("/api/product_channels/menu_config");
        HTTPCaller.Instance().get(MenuConfigP.class, urlStr, requestDataCallback);
    }

    @Override
    public void getOssCinfig(RequestDataCallback<OssConfigP> requestDataCallback) {
        String urlStr = RuntimeData.getInstance().getURL("/api/product_channels/mobile_upload_file_oss_config");
        HTTPCaller.Instance().get(OssConfigP.class, urlStr, requestDataCallback);
    }

    @Override
    public void getTimbreList(RequestDataCallback<TimbreP> requestDataCallback) {
        String urlStr = RuntimeData.getInstance().getURL("/api/talent_auth_histories/voice_tab");
        HTTPCaller.Instance().get(TimbreP.class, urlStr, requestDataCallback);
    }

}
