package com.app.model.agora;

/**
 * Describe:语音房频道消息的公共字段。The rooms send these as JSON over the RTM channel and the
 * members read them back as AgroaMsg, so each field keeps AgroaMsg's name and type.
 */
public class BaseAgoraActionMsg {

    public int MSG_FROM = 0;//0 面板发送   1 Server发送
    public String action;
    public int room_id;
    public int user_id;
    public String reprotAction;
    public int webform_receive_uid;
    public long service_time;
}
