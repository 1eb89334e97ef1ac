package com.app.model.protocol.bean;

import com.app.model.protocol.PkActionInfoP;

import java.util.List;

/**
 * Room message passed between the panel and the server. Fields are public and filled per action,
 * so for any one action most of them stay at their defaults. Callers may name the type of the
 * payload they fill (AgroaMsg<LiveSeatB>); the payload fields themselves keep their own types.
 */
public class AgroaMsg<T> {

    /**
     * New instances start as panel-sent (0); only 0 and 1 have a stated meaning.
     */
    public int MSG_FROM = 0;//0 面板发送   1 Server发送

    /**
     * Each constant's string is the wire value of action. equeal matches exactly and is
     * case-sensitive, so "roomAdmin" and "public_chatLock" must keep their capitals.
     */
    public enum ActionType {

        TEXT("txt"),
        ENTER_ROOM("enter_room"),//进入房间
        LEAVEROOM("leaveroom"),//离开房间
        ROOMLOCK("roomlock"),//房间锁了
        ROOMOPEN("roomopen"),//房间开了
        FOLLOWE("follow"),//关注
        FRIEND("friend"),
        MODIFYROOM("modifyroom"),//修改房间信息
        ROOMDES("roomdes"),//修改房间描述
        MODIFYRSEAT("modifyseat"),//修改房间座位数
        SENDTOPICMSG("sendtopicmsg"),//发送话题
        ROOMADMIN("roomAdmin"),//房间管理员消息
        ROOMNOTICE("room_notice"),//房间公告通知操作消息
        MUTEMSG("mutemsg"),
        GAMENOTICE("game_notice"),

        ALLOWMSG("allowmsg"),//是否允许发言
        SENDGIF("sendgif"),//发送礼物图标
        INITIATE_PK("initiate_pk"),//发起PK
        GIFT("gift"),//发礼物
        CAR("car"),
        BOOM_GIFT("boom_gift"),
        RED_PACKET("red_packet"),
        ROOMTHEME("roomTheme"),
        HIDDENALLSEAT("hidden_allseat"), //修改房间坑位显示
        PARTICLE("particle"),
        SOUND_QUALITY("sound_quality"), //频道质量
        CHANGE_ROOM_TYPE("change_room_type"), //改变房间类型
        LOVE_VALUE_NOTICE("love_value_notice"), //房间里热度1~4颗心推送全服--包裹
        LOVE_VALUE_NOTICE_STATUS("love_value_notice_status"), //房间里热度1~4颗心推送全服--包裹
        MODIFY_ALL_SEAT("modify_all_seats"), //一次性修改全部座位
        MATCHING("mathing"),
        PUBLICCHATLOCK("public_chatLock");
        /**
         * 命令类型 txt:文本消息
         * enter_room：进入房间
         * leaveroom：离开房间
         * roomlock：房间锁了
         * roomopen:房间开了
         */
        public String type;

        ActionType(String type) {
            this.type = type;
        }

        /**
         * Returns false for a null argument, because String.equals does.
         */
        public boolean equeal(String type_) {
            return type.equals(type_);
        }

        /**
         * Returns the same wire string that equeal compares against.
         */
        public String getVelue() {
            return type;
        }

    }

    /**
     * action : 命令类型
     * image_url : 进入房间时头像地址（其他命令没有）
     * content : 文本消息文字内容（其他命令没有）
     */
    public String action;
    /**
     * nickname : 用户昵称
     */

    public String client_url;
    public String image_url;
    public String content;
    public RManagerB admin;
    public String nickname;

    public int proxy_id;
    public int user_id;

    public String channel_name;
    public String avatar;
    public String type;
    public int expire_time;
    public int remain_time;
    public int room_id;
    public int sound_quality;
    public String title_background_image_url;
    public String seat_background_image_small_url;
    public String avatar_background_image_url;
    public float duration;
    public int play_with_status;

    public String colorRandomNumber;
    public String randomNumber;

    public boolean isBySelf;//是否自己离开的麦
    public String themeUrl;
    public int TypeFrom = 0;
    public boolean publicChatLock;

    /**
     * 限制麦位
     */
    public int hide_room_seat = 2;
    /**
     * 返回使用角色id，文案: 比如 “用了","乘坐了"
     */
    public int use_role = -1;

    public int receive_uid;//接受收礼用户id
    public int webform_receive_uid;//接受收礼用户id

    public String reprotAction;
    /**
     * 房主行为 1静音 2取消静音 3全麦禁言 4取消全麦禁言 5踢出语音房
     */
    public int adminActionType;


    public LiveSeatB seatInfo;


    public Red_packet red_packet;

    public PkActionInfoP pkInfo;

    public ParticleInfoB particle;

    /**
     * Stays null until something assigns it, so readers check it before use.
     */
    public Blasting_gift boom_gift = null;

    public GiftNotifyB gift;

    /**
     * 热度等级推送
     */
    public int love_value_status = -1;
    /**
     * No default: this list is null unless assigned.
     */
    public List<LoveValueB> love_value_data;


    /**
     * 一次性改开房间座位
     * 房主操作锁座下麦：true
     */
    public boolean microphone;
    public boolean close_All_seat;

    public long service_time;
    public String gift_url;


    public List<RankUserB> rank_users;


}
