/*
 * Keeps the state for shooting particle effects at a room member and updates it from server
 * results. particleAuth opens a seat-picker dialog on success, and picks from that dialog fill
 * currentSelectSeat. particleSetuser then reads that seat and stores the launch id, and
 * particleStart and particleStop switch the shot flags. The shot methods load an image
 * asynchronously and emit a single ParticleSystem burst from a view, and stopParticle clears the
 * UI and the running timer and particle system.
 */
package com.app.chatRoom.views.particle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.chatRoom.adapter.RoomSeatSelectAdapter;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.leonids.ParticleSystem;
import com.app.leonids.modifiers.AlphaModifier;
import com.app.leonids.modifiers.ScaleModifier;
import com.app.model.FRuntimeData;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.ParticleResultP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.ParticleInfoB;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.views.CircleImageView;
import com.app.views.MyGridLayoutManager;
import com.app.zxing.utils.ScreenUtils;

public class ParticleViewController implements View.OnTouchListener {
    ParticleSystem particleSystem;
    private Context context;
    private LiveRoomPresenter presenter;
    /**
     * Passed to RoomSeatSelectAdapter: seatSelected reports the seat that was picked, and
     * selectInvalid makes the presenter show the "cannot select yourself" message.
     */
    public interface SeatSelectListener{
        void seatSelected(LiveSeatB seatB);
        void selectInvalid();
    }
    /**
     * Set true only by a successful particleStart or by setCanShot; a failed start, particleStop
     * and stopParticle clear it.
     */
    private boolean canShot;
    /**
     * True after a successful auth, setuser or start; false after any failure, particleStop or
     * stopParticle.
     */
    private boolean hasShotPermission;//权限
    private boolean isTouch = false;
    private CircleImageView img_particle;
    private ImageView img_particle_effect;
    private TextView tv_particle_content;
    private TextView tv_particle_tip;
    private TextView tv_particle_count;
    private View view_particle_content;
    private ImagePresenter imagePresenter;
    private ParticleCountTimeDown timeDown;
    /**
     * User id of the chosen target, where 0 means nothing is chosen.
     */
    private  int currentSelectId=0;
    /**
     * Chosen target seat, where null means none; particleSetuser reads its avatar on success, so a
     * seat must be chosen before that result arrives.
     */
    private LiveSeatB currentSelectSeat=null;
    /**
     * Taken from a successful particleSetuser result and reset to 0 by a failed start or by
     * particleStop.
     */
    private int launch_expression_id=0;//粒子id
    private ParticleInfoB current_Particle = null;//当前粒子


    private UserDetailP userSelf = null;
    private Activity mactivity;
    private int count = 0;//连击数
    private long lastClickTime = 0;//上一次点击事件


    /**
     * The local user is read once here, so later self-selection checks compare against the user
     * who was current at construction.
     */
    public ParticleViewController(final Activity mactivity, LiveRoomPresenter presenter) {
        this.mactivity = mactivity;
        this.presenter = presenter;
        imagePresenter = new ImagePresenter(R.drawable.avatar_default_round);
        userSelf = BaseControllerFactory.getUserController().getCurrentLocalUser();
    }
    private void initChildView() {

    }

    /**
     * Timer that can carry a ParticleInfoB; stopParticle cancels the instance held in timeDown and
     * drops it.
     */
    class ParticleCountTimeDown extends CountDownTimer {
        private ParticleInfoB infoB;

        public ParticleCountTimeDown(long millisInFuture, long countDownInterval, ParticleInfoB infoB) {
            super(millisInFuture, countDownInterval);
            this.infoB = infoB;
        }

        public ParticleCountTimeDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * Returns without showing anything when no room info is loaded; otherwise it builds a dialog
     * with the host on top and the room's seats below.
     */
    private void showSelectDialog(){
        // Timestamps are logged here and after show(), so their difference is the time spent
        // building the dialog.
        MLog.d("showSelectDialog", "" + System.currentTimeMillis());
        final LiveRoomInfoP liveRoomInfoP=FRuntimeData.getInstance().getLiveRoomInfoP();
        if(liveRoomInfoP==null){
            return;
        }
        // Builds the host as a LiveSeatB from room info, so the host can become currentSelectSeat
        // just like a seat.
        final LiveSeatB seatB=new LiveSeatB();
        seatB.setNickname(liveRoomInfoP.getNickname());
        seatB.setUser_id(liveRoomInfoP.getUser_id());
        seatB.setAvatar_small_url(liveRoomInfoP.getAvatar_small_url());
        View view= View.inflate(mactivity, R.layout.adapter_roomallseat,null);


        //定义Dialog
        final Dialog dialog_allseat_admin=new Dialog(mactivity,R.style.myDialogTheme);
        // Back key and outside touches do not dismiss the dialog; the close icon cancels it.
        dialog_allseat_admin.setCancelable(false);
        dialog_allseat_admin.setContentView(view);
        Window dialogWindow = dialog_allseat_admin.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is the screen width minus 80 dp converted by Util.dip2px; if that gives 240 px on
        // a 1080 px screen, the dialog is 840 px wide.
        lp.width = ScreenUtils.getScreenWidth()- Util.dip2px(mactivity, 80);
        dialogWindow.setAttributes(lp);
        //座位号
        RecyclerView gridview_pk_seat = (RecyclerView) view.findViewById(R.id.gridview_pk_seat);
        // Four columns with scrolling turned off, so 8 seats lay out as two full rows.
        MyGridLayoutManager gridLayoutManager=new MyGridLayoutManager(mactivity,4);
        gridLayoutManager.setScrollEnabled(false);
        gridview_pk_seat.setLayoutManager(gridLayoutManager);
        //房主信息
        final CircleImageView img_host_avatar=(CircleImageView)view.findViewById(R.id.img_host_avatar);
        TextView tv_host_name=(TextView)view.findViewById(R.id.tv_host_name);
        final CheckBox cb_host_check_status=(CheckBox)view.findViewById(R.id.cb_host_check_status);

        ImageView img_close= (ImageView) view.findViewById(R.id.img_close);

        tv_host_name.setText(seatB.getNickname());
        imagePresenter.displayImageWithCacheable(liveRoomInfoP.getAvatar_small_url(), img_host_avatar);
        // The seat objects come from shared runtime room info, so selection flags left over from
        // an earlier dialog are cleared before the adapter shows them.
        for(LiveSeatB seat:liveRoomInfoP.getRoom_seats()){
            seat.setSelect(false);
        }
        final RoomSeatSelectAdapter adapter=new RoomSeatSelectAdapter(liveRoomInfoP.getRoom_seats(), new SeatSelectListener() {
            @Override
            public void seatSelected(LiveSeatB seatB) {
                // Picking a seat replaces the target and unchecks the host box, so the host and a
                // seat are not both marked.
                currentSelectId=seatB.getUser_id();
                currentSelectSeat=seatB;
                cb_host_check_status.setChecked(false);
            }

            @Override
            public void selectInvalid() {
                   presenter.operationFaild("不能选择自己");
            }
        });
        gridview_pk_seat.setAdapter(adapter);
        img_host_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks picking the host when the host is the local user, before the checkbox is
                // toggled.
                if(seatB.getUser_id()==userSelf.getId()){
                    presenter.operationFaild("不能选择自己");
                    return;
                }
                // Checking makes the host the target and passes the host id to the adapter;
                // unchecking clears the target to 0 and null.
                cb_host_check_status.setChecked(!cb_host_check_status.isChecked());
                if(cb_host_check_status.isChecked()) {
                    adapter.setCurrentUserId(seatB.getUser_id());
                    currentSelectId=seatB.getUser_id();
                    currentSelectSeat=seatB;
                }else{
                    currentSelectId=0;
                    currentSelectSeat=null;
                }
            }
        });
        Button btn_submit= (Button) view.findViewById(R.id.btn_submit);
        // The label shows the room's launch price per second in diamonds.
        btn_submit.setText("确定("+liveRoomInfoP.getLaunch_expression_price()+"钻/S)");
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dialog_allseat_admin.cancel();

            }
        });

        //显示
        dialog_allseat_admin.show();
        MLog.d("showSelectDialog", "" + System.currentTimeMillis());
    }

    /**
     * 当前选中的seat
     * @return
     */
    public LiveSeatB getCurrentSelectSeat() {
        return currentSelectSeat;
    }

    /**
     * 是否成功
     * @param info
     */
    public void particleAuth(ParticleResultP info) {
        // A null or failed result withdraws permission; success grants it and opens the seat
        // picker.
        if (info != null && info.isErrorNone()) {
            hasShotPermission = true;
            showSelectDialog();
        } else {
            hasShotPermission = false;
        }
    }

    public void particleSetuser(ParticleResultP particleResultP) {
        // On success it shows the chosen seat's avatar and stores the launch id, then sets the tip
        // to "long press to fire". Error -2 shows the returned user's avatar when one is present
        // and withdraws permission, and other error codes change nothing.
        if(particleResultP.isErrorNone()){
            imagePresenter.displayImageWithCacheable(currentSelectSeat.getAvatar_small_url(),img_particle);
            hasShotPermission=true;
            launch_expression_id=particleResultP.getLaunch_expression_id();
            tv_particle_tip.setText("长按发射");

        }else if(particleResultP.getError_code()==-2){
            if(particleResultP.getUser_info()!=null&&!TextUtils.isEmpty(particleResultP.getUser_info().getAvatar_small_url())){
                imagePresenter.displayImageWithCacheable(particleResultP.getUser_info().getAvatar_small_url(),img_particle);
            }
            hasShotPermission=false;
        }
    }

    /**
     * 选择对象成功——>更改提示内容
     * @param particleResultP
     */
    public void particleStart(ParticleResultP particleResultP) {
        // Success sets the tip to "release to cancel". Failure clears the tip, launch id, target
        // and both flags, and restores the default shot icon.
        if(particleResultP.isErrorNone()){
            canShot=true;
            hasShotPermission=true;
            tv_particle_tip.setText("松手取消");

        }else{
            tv_particle_tip.setText("");
            launch_expression_id=0;
            currentSelectSeat=null;
            canShot=false;
            hasShotPermission=false;
            img_particle.setImageResource(R.drawable.icon_room_shot);
        }

    }
    public void particleStop(ParticleResultP particleResultP) {
            // The result argument is not read: it resets the same state as a failed start, but
            // leaves the tip text unchanged.
            hasShotPermission=false;
            canShot=false;
            img_particle.setImageResource(R.drawable.icon_room_shot);
            launch_expression_id=0;
            currentSelectSeat=null;

    }

    public void setCanShot(boolean canShot) {
        this.canShot = canShot;
    }

    public void setCurrentSelectSeat(LiveSeatB currentSelectSeat) {
        this.currentSelectSeat = currentSelectSeat;
    }

    /**
     * Returning false leaves the event unconsumed, so the view's own touch handling still runs.
     */
    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        return false;
    }
    //中心联动放大
    public void shotCenter(final View view, String icon_url, final int count) {
        // The bitmap arrives through a callback; when it is null no particles are emitted.
        imagePresenter.loadBitmap(icon_url, new RequestDataCallback<Bitmap>() {
            @Override
            public void dataCallback(Bitmap object) {
                if(object!=null){
                    // Emits count particles once from the view, with slow speeds and random spin
                    // and starting angle.
                    new ParticleSystem(mactivity, 100, object, 2000)
                            .setSpeedRange(0.1f, 0.3f)
                            .setRotationSpeedRange(90, 180)
                            .setInitialRotationRange(0, 360)// 旋转角度范围设置初始方向
                            .oneShot(view, count);
                }
            }
        });

    }


    public void shotBottom(final View view,String icon_url, final int count) {
        //粒子飞舞效果

        imagePresenter.loadBitmap(icon_url, new RequestDataCallback<Bitmap>() {
            @Override
            public void dataCallback(Bitmap object) {
                if(object!=null){
                    // x speed runs from -0.125 to 0.125 and y speed from -0.3 to -0.4; negative y
                    // moves toward the top of the screen. Particles scale from 0.5 to 2.0 in the
                    // first 1000 ms, then fade from 255 to 0 between 1000 and 3000 ms.
                    new ParticleSystem(mactivity, 100, object, 3000)
                            .setSpeedByComponentsRange(-0.125f, 0.125f, -0.29999998f, -0.39999998f)// 设置x方向（粒子中点范围）上下波动
                            .setAcceleration(0.00001f, 30)// 性质0.00001f, 重力方向30度
                            .setInitialRotationRange(0, 360)// 旋转角度范围设置初始方向
                            .addModifier(new AlphaModifier(255, 0, 1000, 3000))// 透明度
                            .addModifier(new ScaleModifier(0.5f, 2.0f, 0, 1000))// 变大
                            .oneShot(view, count);
                }
            }
        });


    }

    //静止控制
    public void stopParticle() {
        // Unlike particleStop, it leaves currentSelectSeat and launch_expression_id as they are,
        // but it does reset the combo count, the current particle and the selected id.
        view_particle_content.setVisibility(View.INVISIBLE);
        tv_particle_tip.setText("");
        img_particle_effect.setVisibility(View.INVISIBLE);
        count = 0;
        canShot=false;
        hasShotPermission=false;
        current_Particle=null;
        currentSelectId=0;
        if(timeDown!=null){
            // The reference is dropped after cancelling so a later run can create a fresh timer.
            timeDown.cancel();
            timeDown=null;
        }
        img_particle.setImageResource(R.drawable.icon_room_shot);
        if(particleSystem!=null){
            particleSystem.cancel();
        }


    }

    public void startparticle(ParticleInfoB info) {

    }

    //向上发射一次
    public void shotUP(final View view ,String icon_url, final int count) {

        imagePresenter.loadBitmap(icon_url, new RequestDataCallback<Bitmap>() {
            @Override
            public void dataCallback(Bitmap object) {
                if(object!=null){
                    // The y speed components here are positive, from 0.15 to 0.3, so in screen
                    // coordinates particles move toward larger y, unlike shotBottom.
                    new ParticleSystem(mactivity, 100, object, 2000)
                            .setSpeedByComponentsRange(-0.125f, 0.125f, 0.14999999f, 0.29999998f)// 设置x方向（粒子中点范围）上下波动
                            .setAcceleration(0.00001f, 30)// 上升加速度0.00001f, 重力方向30度
                            .setInitialRotationRange(0, 360)// 旋转角度范围设置初始方向
                            .addModifier(new AlphaModifier(255, 0, 1000, 3000))// 透明度
                            .addModifier(new ScaleModifier(0.5f, 2.0f, 0, 1000))// 变大
                            .oneShot(view, count);
                }
            }
        });
    }

}
