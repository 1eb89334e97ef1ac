/*
 * Shows a compact fan badge for a room. After inflation it shows only the default placeholder
 * image. setFansData then shows the level number and card name when the level is positive, styled
 * through FansConst's background, icon and color for that level. Otherwise it switches back to the
 * placeholder.
 */
package com.app.chatRoom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.chatRoom.mode.FansConst;
import com.app.chatroomwidget.R;
import com.app.model.protocol.RoomFansDetailsP;

public class RoomFanseView extends RelativeLayout {
    private TextView tv_fans_level;
    private TextView tv_fans_name;
    private ImageView img_fans_default;

    public RoomFanseView(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public RoomFanseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_room_fans_view,this,true);
        tv_fans_level = (TextView) rootView.findViewById(R.id.tv_fans_level);
        tv_fans_name = (TextView) rootView.findViewById(R.id.tv_fans_name);
        img_fans_default = (ImageView) rootView.findViewById(R.id.img_default_nofans);
        img_fans_default.setVisibility(View.VISIBLE);
        tv_fans_level.setVisibility(View.GONE);
        tv_fans_name.setVisibility(View.GONE);
    }

    public void setFansData(RoomFansDetailsP mRoomFansDetailsP) {
        // Returns without changes if the level view was not bound.
        if(tv_fans_level==null)
            return;
        int level = mRoomFansDetailsP.getLevel();
        tv_fans_name.setVisibility(level>0?VISIBLE:GONE);
        tv_fans_level.setVisibility(level>0?VISIBLE:GONE);
        img_fans_default.setVisibility(level>0?GONE:VISIBLE);
        // At level 0 or below, only the visibility changes; the hidden labels keep their earlier
        // text and backgrounds.
        if(level<=0)
            return;
        tv_fans_name.setText(mRoomFansDetailsP.getCard_name());
        tv_fans_level.setBackgroundResource(FansConst.getLevelIconRes(mRoomFansDetailsP.getLevel()));
        tv_fans_name.setBackgroundResource(FansConst.getLevelBgRes(mRoomFansDetailsP.getLevel()));
        tv_fans_level.setTextColor(FansConst.getLevelColor(mRoomFansDetailsP.getLevel()));
        tv_fans_level.setText(String.valueOf(mRoomFansDetailsP.getLevel()));
    }
}
