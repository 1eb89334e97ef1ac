package com.app.controller.impl;

import android.text.TextUtils;

import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.AuthCodeP;
import com.app.model.protocol.ChatResultP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.KickUserInfoP;
import com.app.model.protocol.LiveUserP;
import com.app.model.protocol.SearchInfoP;
import com.app.model.protocol.SimpleResultP;
import com.app.model.protocol.ThemeP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.UserSearchP;
import com.app.model.protocol.bean.BarragesP;
import com.app.model.protocol.bean.ChatMessageP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.utils.BaseUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the parameters for each user, room, gift and chat endpoint and hands them to HTTPCaller.
 * It also keeps the signed-in user in memory and in SPManager under the key held in
 * currentLocalUser.
 */
public class UserControllerImpl implements IUserController {
    private UserDetailP currentUser = null;
    /**
     * saveLoginUser and setCurrentLocalUser both write under this key, so they share one stored
     * record.
     */
    private String currentLocalUser = "localuser";
    
    @Override
    public void roomThemesStoreList(ThemeP thiz, int id, RequestDataCallback<ThemeP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/room_themes/store");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        int nextPage = 1;
        // Requests the page after the one in the previous response. A null thiz, or one already on
        // its last page, requests page 1 again. Page 3 of 5 gives 4, and page 5 of 5 gives 1.
        if (thiz != null && thiz.getCurrent_page() < thiz.getTotal_page()) {
            nextPage = thiz.getCurrent_page() + 1;
        }
        params.add(new NameValuePair("room_id", id + ""));
        params.add(new NameValuePair("page", nextPage+""));
        HTTPCaller.Instance().post(ThemeP.class, url, params, callback);
    }

    @Override
    public void roomUnlock(int roomId, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/unlock");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("id", roomId + ""));
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, callback);
    }

    @Override
    public void roomUpdate(int roomId, String roomName, String content,
            String themeId, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/update");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("id", roomId + ""));
        params.add(new NameValuePair("name", roomName));
        params.add(new NameValuePair("topic", content));
        params.add(new NameValuePair("room_tag_ids", themeId));
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, callback);
    }

    @Override
    public void roomUpdateTopic(int roomId, String roomName, String content,
            RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/update");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("id", roomId + ""));
        params.add(new NameValuePair("topic", roomName));
        // topic_content is sent only when content is non-empty. The roomName argument is what goes
        // out as "topic".
        if (!TextUtils.isEmpty(content)) {
            params.add(new NameValuePair("topic_content", content));
        }
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, callback);
    }

    @Override
    public void roomUserList(LiveUserP thiz, String type, int roomId, RequestDataCallback<LiveUserP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/users");
        int nextPage = 1;
        if (thiz != null && thiz.getCurrent_page() < thiz.getTotal_page()) {
            nextPage = thiz.getCurrent_page() + 1;
        }
        // The type argument is sent as "keyword", and the page size is fixed at 30. Room 12, page
        // 2, no type gives "?id=12&page=2&per_page=30".
        if(!TextUtils.isEmpty(type))
            url+=String.format("?id=%d&page=%d&per_page=%d&keyword=%s", roomId, nextPage,30,type);
        else
            url+=String.format("?id=%d&page=%d&per_page=%d", roomId, nextPage,30);
        HTTPCaller.Instance().get(LiveUserP.class, url, callback);
    }

    @Override
    public void roomkickUserLeave(int roomId, int userId,
            RequestDataCallback<KickUserInfoP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/kicking");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("id", roomId + ""));
        params.add(new NameValuePair("user_id", userId + ""));
        HTTPCaller.Instance().post(KickUserInfoP.class, url, params, callback);
    }

    @Override
    public void roomsHistory(SearchInfoP thiz,
            RequestDataCallback<SearchInfoP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/visited_history");
        int nextPage = 1;
        if (thiz != null && thiz.getCurrent_page() < thiz.getTotal_page()) {
            nextPage = thiz.getCurrent_page() + 1;
        }
        // Page size is fixed at 20. Page 2 gives "?page=2&per_page=20".
        url+=String.format("?page=%d&per_page=%d", nextPage,20);
        HTTPCaller.Instance().get(SearchInfoP.class, url, callback);
    }

    @Override
    public void roomsetSound_quality(int id, int sound_quality,
            RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/set_sound_quality");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("id", id + ""));
        params.add(new NameValuePair("sound_quality", sound_quality + ""));
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, callback);
    }


    @Override
    public void saveLoginUser(UserDetailP currentUser) {
        Gson gson = new Gson();
        SPManager.getInstance().putString(currentLocalUser, gson.toJson(currentUser));
    }

    @Override
    public void searchByRoom(SearchInfoP thiz, String keyword, String tag,
            RequestDataCallback<SearchInfoP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/search");
        int nextPage = 1;
        if (thiz != null && thiz.getCurrent_page() < thiz.getTotal_page()) {
            nextPage = thiz.getCurrent_page() + 1;
        }
        // page and per_page come first, so the optional keyword and type can always be appended
        // with "&".
        url+=String.format("?page=%d&per_page=%d", nextPage,20);
        if(!BaseUtils.isEmptyStr(keyword))
        {
            // keyword and tag are appended as given. Empty values are left out entirely.
            url+="&keyword="+keyword;
        }
        if(!BaseUtils.isEmptyStr(tag))
        {
            url+="&type="+tag;
        }
        HTTPCaller.Instance().get(SearchInfoP.class, url, callback);
    }

    @Override
    public void searchBy_Family(String FamilyId, RequestDataCallback<SearchInfoP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/unions/search");
        // FamilyId is appended as given as the uid query value.
        url+="?uid="+FamilyId;
        HTTPCaller.Instance().get(SearchInfoP.class, url, callback);
    }

    @Override
    public void searchFamilyByName(String Family_name,RequestDataCallback<SearchInfoP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/unions/search");
        url+="?name="+Family_name;
        HTTPCaller.Instance().get(SearchInfoP.class, url, callback);
    }

    @Override
    public void searchGroup(String keyword, GroupChatP thiz,
            RequestDataCallback<GroupChatP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/group_chats/search");
        url+="?keyword="+keyword;
        int nextPage = 1;
        // This paging differs from the other lists. It advances only when the previous response
        // has a group list and a nonzero current page, and it clamps at the last page instead of
        // starting over. Page 2 of 5 requests 3, page 5 of 5 requests 5 again, and a null thiz
        // requests 1.
        if(thiz!=null&&(thiz.getGroup_chats()!=null&&thiz.getCurrent_page()!=0))
        {
            nextPage=thiz.getCurrent_page()+1;
            if(nextPage>=thiz.getTotal_page())
                nextPage=thiz.getTotal_page();
        }
        url+="&page="+nextPage;
        HTTPCaller.Instance().get(GroupChatP.class, url, callback);
    }

    @Override
    public void searchGroupUsers(String group_id,String keyword, GroupChatP thiz,
            RequestDataCallback<GroupChatP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/group_chats/search_users");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        url+="?id="+group_id;
        if (!TextUtils.isEmpty(keyword))
        {
            url+="&keyword="+keyword;
        }
        int nextPage = 1;
        // Same clamped paging as searchGroup, keyed on the users list. Page 4 of 4 repeats page 4.
        if(thiz!=null&&thiz.getUsers()!=null&&thiz.getCurrent_page()!=0)
        {
            nextPage=thiz.getCurrent_page()+1;
            if(nextPage>=thiz.getTotal_page())
                nextPage=thiz.getTotal_page();
        }
        url+="&page="+nextPage;
        HTTPCaller.Instance().get(GroupChatP.class, url,callback);
    }

    @Override
    public void searchUserByUser_ID(int User_ID,
            RequestDataCallback<UserSearchP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/search_by_uid");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("uid", User_ID + ""));
        HTTPCaller.Instance().post(UserSearchP.class, url, params, callback);
    }

    @Override
    public void searchUserBy_keyword(String keyword, SearchInfoP thiz,
            RequestDataCallback<SearchInfoP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/search");
        int nextPage = 1;
        if (thiz != null && thiz.getCurrent_page() < thiz.getTotal_page()) {
            nextPage = thiz.getCurrent_page() + 1;
        }
        url+=String.format("?page=%d&per_page=%d", nextPage,20);
        // keyword is appended as given and is always present. A null keyword is sent as the text
        // "null".
        url+="&keyword="+keyword;
        HTTPCaller.Instance().get(SearchInfoP.class, url, callback);
    }
    
    @Override
    public void selectLoginUser(String login_token,
            int user_id, final RequestDataCallback<UserDetailP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/select_login");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("login_token",login_token));
        params.add(new NameValuePair("id",user_id+""));
        // Wraps the caller's callback. On success it stores the user locally and adopts its sid
        // before handing the result on, so the caller's callback already sees the new session.
        // Error responses and null are passed through without touching any stored state.
        RequestDataCallback<UserDetailP> c = new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP obj) {
                if (null != obj) {
                    if (obj.isErrorNone()) {
                        // Order matters: persisting the user also sets the login status, then the
                        // sid is replaced, and only then is the caller notified.
                        setCurrentLocalUser(obj);
                        RuntimeData.getInstance().setSid(obj.getSid());
                        callback.dataCallback(obj);
                    } else {
                        callback.dataCallback(obj);
                    }
                } else {
                    callback.dataCallback(null);
                }
            }
        };
        HTTPCaller.Instance().post(UserDetailP.class, url, params, c);
    }

    @Override
    public void sendAllSeatGift(int gift_id, int gift_num, String user_ids, RequestDataCallback<GiftBackP> callback) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String url = RuntimeData.getInstance().getURL("/api/gifts");
        // Any value stored under the temp key "gift_type" switches to the backpack endpoint. That
        // endpoint takes the gift under "id" rather than "gift_id".
        if(ControllerFactory.getAppController().getTempData("gift_type",true)!=null)
        {
            url = RuntimeData.getInstance().getURL("api/backpacks/send_gift");
            params.add(new NameValuePair("id", gift_id + ""));
        }
        else
            params.add(new NameValuePair("gift_id", gift_id + ""));
        params.add(new NameValuePair("gift_num", gift_num + ""));
        params.add(new NameValuePair("user_id", user_ids));
        params.add(new NameValuePair("src", "room"));
        // room_id is sent only while a room is current, meaning an id greater than 0.
        if (FRuntimeData.getInstance().getCurrentRoomId() > 0) {
            params.add(new NameValuePair("room_id", FRuntimeData.getInstance().getCurrentRoomId() + ""));
        }
        HTTPCaller.Instance().post(GiftBackP.class, url, params, callback);
    }

    @Override
    public void sendAuthCode(String mobile,
            RequestDataCallback<AuthCodeP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/send_auth");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("mobile", mobile));
        // Unlike the other calls, this one passes a request name and the runtime headers
        // explicitly to HTTPCaller.
        HTTPCaller.Instance().post(AuthCodeP.class, "sendAuthCode", url, RuntimeData.getInstance().getHeaders(), params, callback);
    }
    
    @Override
    public void sendChatMessage(final ChatMessageP chatMessage,
            final RequestDataCallback<ChatResultP> callback) {
        // A null message sends no request, and the callback is never invoked.
        if (null == chatMessage) return;
        String url = RuntimeData.getInstance().getURL("/api/chats");
        List<NameValuePair> paramPairs = new ArrayList<NameValuePair>();
        paramPairs.add(new NameValuePair("user_id", chatMessage.getUser_id()+""));
        
        if(!TextUtils.isEmpty(chatMessage.getContent()))
            paramPairs.add(new NameValuePair("content", chatMessage.getContent()));
        // is_greet is sent only when positive, so a value of 0 is never sent.
        if(chatMessage.getIs_greet()>0)
            paramPairs.add(new NameValuePair("is_greet", chatMessage.getIs_greet()+""));
        if(!TextUtils.isEmpty(chatMessage.getContent_type()))
            paramPairs.add(new NameValuePair("content_type", chatMessage.getContent_type()));
        // Without a file the message goes out as a plain post with a final false argument. With a
        // file, the file pair is built with a third argument of true and sent through postFile.
        if (TextUtils.isEmpty(chatMessage.getFile())) {
            HTTPCaller.Instance().post(ChatResultP.class, url, paramPairs, callback, false);
        } else {
        paramPairs.add(new NameValuePair("file", chatMessage.getFile(), true));
        HTTPCaller.Instance().postFile(ChatResultP.class, url, paramPairs, callback);
        }
    }

    @Override
    public void sendDanmus(String con,
            RequestDataCallback<BarragesP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/barrages");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("content", con));
        HTTPCaller.Instance().post(BarragesP.class, url, params, callback);
    }

    @Override
    public void sendGame(String game_id, String friend_id,
            RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/games/initiate");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("id", game_id));
        params.add(new NameValuePair("user_id", friend_id));
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, callback);
    }

    @Override
    public void sendGameId(String game_id, String friend_id, String message_id,
            RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/games/initiate_callback");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("id", game_id));
        params.add(new NameValuePair("user_id", friend_id));
        params.add(new NameValuePair("message_id", message_id));
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, callback);
    }

    @Override
    public void sendGift(int gift_id, int gift_num, int user_id, String src,
            RequestDataCallback<GiftBackP> callback) {
        
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
    	String url = RuntimeData.getInstance().getURL("/api/gifts");
    	// Same switch as sendAllSeatGift: temp data under "gift_type" selects the backpack
    	// endpoint, which takes "id" instead of "gift_id".
    	if(ControllerFactory.getAppController().getTempData("gift_type",true)!=null)
    	{
    	    url = RuntimeData.getInstance().getURL("api/backpacks/send_gift");
            params.add(new NameValuePair("id", gift_id + ""));
    	}
    	else
    	    params.add(new NameValuePair("gift_id", gift_id + ""));
    	
        params.add(new NameValuePair("gift_num", gift_num + ""));
        params.add(new NameValuePair("user_id", user_id + ""));
        // A null or empty src falls back to "room".
        if (!TextUtils.isEmpty(src)) {
            // a src of "talent_video<id>" carries a call history id instead of a source
            if(src.contains("talent_video"))
            {
                String audio_id = src.replace("talent_video", "");
                // The digits after "talent_video" become call_history_id, so "talent_video42"
                // sends call_history_id 42. If the rest is not a plain int, for example
                // "talent_video" alone gives "" and "xtalent_video7" gives "x7", the
                // NumberFormatException is only logged. Then neither call_history_id nor src is
                // sent.
                try {
                    int audio_id_int = Integer.parseInt(audio_id);
                    params.add(new NameValuePair("call_history_id", audio_id_int + ""));
                    MLog.i("devlog","call_history_id:"+audio_id_int);
                } catch (NumberFormatException e) {
                    MLog.e("XX","history_id错误:"+e.toString());
                }
                
            }
            else
                params.add(new NameValuePair("src", src+""));
        } else {
            params.add(new NameValuePair("src", "room"));
        }
        if (FRuntimeData.getInstance().getCurrentRoomId() > 0) {
            params.add(new NameValuePair("room_id", FRuntimeData.getInstance().getCurrentRoomId() + ""));
        }
        HTTPCaller.Instance().post(GiftBackP.class, url, params, callback);
    }

    @Override
    public void sendGiftNormal(int gift_id, int gift_num, int user_id, String src,String type,
            RequestDataCallback<GiftBackP> callback) {
        
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String url = RuntimeData.getInstance().getURL("/api/gifts");
        // Here the backpack endpoint is chosen by an explicit type of "back_pack" instead of the
        // temp data. A null or any other type uses the normal gifts endpoint.
        if(type!=null && type.equals("back_pack"))
        {
            url = RuntimeData.getInstance().getURL("api/backpacks/send_gift");
            params.add(new NameValuePair("id", gift_id + ""));
        }
        else
            params.add(new NameValuePair("gift_id", gift_id + ""));
        
        params.add(new NameValuePair("gift_num", gift_num + ""));
        params.add(new NameValuePair("user_id", user_id + ""));
        if (!TextUtils.isEmpty(src)) {
            // a src of "talent_video<id>" carries a call history id instead of a source
            if(src.contains("talent_video"))
            {
                String audio_id = src.replace("talent_video", "");
                // Same parsing as sendGift: "talent_video42" sends call_history_id 42. A remainder
                // that is not a number is logged, and neither call_history_id nor src is added.
                try {
                    int audio_id_int = Integer.parseInt(audio_id);
                    params.add(new NameValuePair("call_history_id", audio_id_int + ""));
                    MLog.i("devlog","call_history_id:"+audio_id_int);
                } catch (NumberFormatException e) {
                    MLog.e("XX","history_id错误:"+e.toString());
                }
                
            }
            else
                params.add(new NameValuePair("src", src+""));
        } else {
            params.add(new NameValuePair("src", "room"));
        }
        if (FRuntimeData.getInstance().getCurrentRoomId() > 0) {
            params.add(new NameValuePair("room_id", FRuntimeData.getInstance().getCurrentRoomId() + ""));
        }
        HTTPCaller.Instance().post(GiftBackP.class, url, params, callback);
    }
    
    @Override
    public void sendGroupMsg(String group_id, String content, String content_type, String file,
            RequestDataCallback<GroupChatP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/group_chats/send_msg");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("id", group_id + ""));
        params.add(new NameValuePair("content", content + ""));
        params.add(new NameValuePair("content_type", content_type + ""));
        
        if (!TextUtils.isEmpty(file)) {
            params.add(new NameValuePair("file", file, true));
        }
        // Always sent through postFile, even when no file is attached. A null content or
        // content_type is sent as the text "null", because string concatenation turns null into
        // "null".
        HTTPCaller.Instance().postFile(GroupChatP.class, url, params, callback);
    }

    @Override
    public void sendOrShopCar(int gift_id, int gift_num, int user_id,
            String src, int renew, RequestDataCallback<GiftBackP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/gifts");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("gift_id", gift_id + ""));
        params.add(new NameValuePair("gift_num", gift_num + ""));
        // Always uses the normal gifts endpoint, whatever the "gift_type" temp data holds. user_id
        // is left out when it is 0 or negative.
        if (user_id>0) {
            params.add(new NameValuePair("user_id", user_id + ""));
        }
        if (!TextUtils.isEmpty(src)) {
            params.add(new NameValuePair("src", src+""));
        } else {
            params.add(new NameValuePair("src", "room"));
        }
        // renew is sent only when positive.
        if (renew > 0) {
            params.add(new NameValuePair("renew", renew + ""));
        }
        HTTPCaller.Instance().post(GiftBackP.class, url, params, callback);
    }

    @Override
    public void sendRoomMessage(ChatMessageP chatMessage,
            RequestDataCallback<SimpleResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/rooms/send_message");
        List<NameValuePair> paramPairs = new ArrayList<NameValuePair>();
        // A null message still posts to the endpoint, but with no parameters at all.
        if(null!=chatMessage){
            if (chatMessage.getRoom_id() > 0)
                paramPairs.add(new NameValuePair("room_id", chatMessage.getRoom_id()+""));
            if(!TextUtils.isEmpty(chatMessage.getContent()))
                paramPairs.add(new NameValuePair("content", chatMessage.getContent()));

            // When no content type is given, "text" is sent.
            if(TextUtils.isEmpty(chatMessage.getContent_type()))
                paramPairs.add(new NameValuePair("content_type", "text"));
            else
                paramPairs.add(new NameValuePair("content_type", chatMessage.getContent_type()));
            // hot_word_id is sent only when positive.
            if(chatMessage.getHot_word_id()>0)
                paramPairs.add(new NameValuePair("hot_word_id", String.valueOf(chatMessage.getHot_word_id())));
           
        }
        HTTPCaller.Instance().post(SimpleResultP.class, url, paramPairs, callback);
    }
   

    @Override
    public void setCurrentLocalUser(UserDetailP currentUser) {
        SPManager.getInstance().putString(currentLocalUser, new Gson().toJson(currentUser));
        RuntimeData.getInstance().setLoginStatus(true);
        this.currentUser = currentUser;
        MLog.i("devlog", "setCurrentLocalUser:"+new Gson().toJson(this.currentUser));
    }

    @Override
    public void setFriendMessage(int user_id, int shield, int disturb,
            RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/chats/friend_message");
        List<NameValuePair> paramPairs = new ArrayList<NameValuePair>();
        paramPairs.add(new NameValuePair("user_id", user_id + ""));
        // shield and disturb are each sent only when positive, so a value of 0 is never sent.
        if (shield>0)
            paramPairs.add(new NameValuePair("shield", shield+""));
        if (disturb>0) 
            paramPairs.add(new NameValuePair("disturb", disturb+""));
        HTTPCaller.Instance().post(GeneralResultP.class, url, paramPairs, callback);
    }

    @Override
    public void setGroupRemindType(String group_id, int remindtype,
            RequestDataCallback<GroupChatP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/group_chats/set_remind_type");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("id", group_id + ""));
        params.add(new NameValuePair("remind_type", remindtype + ""));
        HTTPCaller.Instance().post(GroupChatP.class, url, params, callback);
    }

    

    @Override
    public void setJoinType(String group_id, String join_type,
            RequestDataCallback<GroupChatP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/group_chats/set_join_type");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("id", group_id + ""));
        params.add(new NameValuePair("join_type", join_type + ""));
        HTTPCaller.Instance().post(GroupChatP.class, url, params, callback);
    }

    
}
