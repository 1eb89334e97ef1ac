/*
 * Runs a bottom-anchored dialog with eight seek bars for voice pitch, equalization and reverb
 * settings, shows each bar's current value in its paired label, and applies the values to the RTC
 * engine from AgoraHelper when submit is tapped. onAttach keeps the context that onCreateDialog
 * needs, and initView wires every bar and button back to this class. onProgressChanged stores raw
 * progress in int fields. onStart writes those fields back into the bars each time the dialog is
 * shown, and onClick converts them with fixed offsets before sending them.
 */
package com.app.chatRoom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.app.chatroomwidget.R;
import com.io.agoralib.AgoraHelper;

public class VoiceDesDialog extends DialogFragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {


    /**
     * Set in onAttach and used by onCreateDialog to build the Dialog, so the fragment must be
     * attached before the dialog is created.
     */
    private Context mContext;
    private SeekBar seekBar1;
    private SeekBar seekBar21;
    private SeekBar seekBar22;
    private SeekBar seekBar31;
    private SeekBar seekBar32;
    private SeekBar seekBar33;
    private SeekBar seekBar34;
    private SeekBar seekBar35;

    private TextView tv1;
    private TextView tv21;
    private TextView tv22;
    private TextView tv31;
    private TextView tv32;
    private TextView tv33;
    private TextView tv34;
    private TextView tv35;

    private TextView tv_submit;
    private TextView tv_cancle;


    /**
     * Raw seekBar1 progress. The pitch shown and sent is (progress + 5) / 10, so progress 0 gives
     * 0.5 and progress 5 gives 1.0.
     */
    private int VoicePitch;
    private int VoiceEqualizationKey;
    /**
     * Raw seekBar22 progress, shifted down by 15 both on the label and on submit: progress 15
     * means 0 and progress 0 means -15.
     */
    private int VoiceEqualizationValue;
    /**
     * Seek31Value and Seek32Value are shifted down by 20 (progress 0 means -20). Seek33Value to
     * Seek35Value are used unchanged. All of them keep their values across shows of the same
     * instance.
     */
    private int Seek31Value;
    private int Seek32Value;
    private int Seek33Value;
    private int Seek34Value;
    private int Seek35Value;


    /**
     * Needs the content view already set, because every lookup here reads it. Routes all eight
     * bars to onProgressChanged and both buttons to onClick.
     */
    private void initView(Dialog dialog) {
        seekBar1 = dialog.findViewById(R.id.seek1);
        seekBar21 = dialog.findViewById(R.id.seek21);
        seekBar22 = dialog.findViewById(R.id.seek22);
        seekBar31 = dialog.findViewById(R.id.seek31);
        seekBar32 = dialog.findViewById(R.id.seek32);
        seekBar33 = dialog.findViewById(R.id.seek33);
        seekBar34 = dialog.findViewById(R.id.seek34);
        seekBar35 = dialog.findViewById(R.id.seek35);


        tv1 = dialog.findViewById(R.id.tv_seek1);
        tv21 = dialog.findViewById(R.id.tv_seek21);
        tv22 = dialog.findViewById(R.id.tv_seek22);
        tv31 = dialog.findViewById(R.id.tv_seek31);
        tv32 = dialog.findViewById(R.id.tv_seek32);
        tv33 = dialog.findViewById(R.id.tv_seek33);
        tv34 = dialog.findViewById(R.id.tv_seek34);
        tv35 = dialog.findViewById(R.id.tv_seek35);

        tv_submit = dialog.findViewById(R.id.tv_submit);

        tv_cancle = dialog.findViewById(R.id.tv_cancel);

        seekBar1.setOnSeekBarChangeListener(this);
        seekBar21.setOnSeekBarChangeListener(this);
        seekBar22.setOnSeekBarChangeListener(this);
        seekBar31.setOnSeekBarChangeListener(this);
        seekBar32.setOnSeekBarChangeListener(this);
        seekBar33.setOnSeekBarChangeListener(this);
        seekBar34.setOnSeekBarChangeListener(this);
        seekBar35.setOnSeekBarChangeListener(this);

        tv_submit.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == seekBar1) {
            VoicePitch = progress;
            tv1.setText("当前：" + (progress + 5) / 10.0F);
        } else if (seekBar == seekBar21) {
            VoiceEqualizationKey = progress;
            tv21.setText("当前：" + progress);
        } else if (seekBar == seekBar22) {
            VoiceEqualizationValue = progress;
            progress = progress - 15;
            tv22.setText("当前：" + progress);
        } else if (seekBar == seekBar31) {
            Seek31Value = progress;
            progress = progress - 20;
            tv31.setText("当前：" + progress);
        } else if (seekBar == seekBar32) {
            Seek32Value = progress;
            progress = progress - 20;
            tv32.setText("当前：" + progress);
        } else if (seekBar == seekBar33) {
            Seek33Value = progress;
            tv33.setText("当前：" + progress);
        } else if (seekBar == seekBar34) {
            Seek34Value = progress;
            tv34.setText("当前：" + progress);
        } else if (seekBar == seekBar35) {
            Seek35Value = progress;
            tv35.setText("当前：" + progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() is non-null here because onCreateDialog has already run. The window gets a
        // transparent background, sits at the bottom and spans the full screen width.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialogWindow.setWindowAnimations(R.style.popupwindow_anim_style);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        //设置宽度充满屏幕
        DisplayMetrics dm = getResources().getDisplayMetrics();
        lp.width = dm.widthPixels;
        dialogWindow.setAttributes(lp);

        // Pitch is restored even at 0, but the other bars only above 0, so a stored 0 leaves that
        // bar at the layout's starting progress.
        if (VoicePitch >= 0) {
            seekBar1.setProgress(VoicePitch);
        }
        if (VoiceEqualizationKey > 0) {
            seekBar21.setProgress(VoiceEqualizationKey);
        }
        if (VoiceEqualizationValue > 0) {
            seekBar22.setProgress(VoiceEqualizationValue);
        }
        if (Seek31Value > 0) {
            seekBar31.setProgress(Seek31Value);
        }
        if (Seek32Value > 0) {
            seekBar32.setProgress(Seek32Value);
        }
        if (Seek33Value > 0) {
            seekBar33.setProgress(Seek33Value);
        }
        if (Seek34Value > 0) {
            seekBar34.setProgress(Seek34Value);
        }
        if (Seek35Value > 0) {
            seekBar35.setProgress(Seek35Value);
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.dialog_voice_pre);
        initView(dialog);
        return dialog;
    }

    @Override
    public void onClick(View view) {

        if (view == tv_cancle) {
            // Cancel only resets the voice changer to 0. The stored fields stay and are restored
            // into the bars on the next show.
            AgoraHelper.getInstance().getRtcEngine().setLocalVoiceChanger(0);
            dismiss();
        } else if (view == tv_submit) {

            // Pitch and equalization are sent only when their progress is above 0, so a bar left
            // at 0 (pitch 0.5, gain -15) is never applied. The equalization key is whatever
            // seekBar21 holds.
            if (VoicePitch > 0) {
                AgoraHelper.getInstance().getRtcEngine().setLocalVoicePitch((float) (VoicePitch + 5) / 10);
            }
            if (VoiceEqualizationValue > 0) {
                AgoraHelper.getInstance().getRtcEngine().setLocalVoiceEqualization(VoiceEqualizationKey, VoiceEqualizationValue - 15);
            }
            // Reverb keys 0 to 4 are sent on every submit, with the same offsets the labels show.
            AgoraHelper.getInstance().getRtcEngine().setLocalVoiceReverb(0, Seek31Value - 20);
            AgoraHelper.getInstance().getRtcEngine().setLocalVoiceReverb(1, Seek32Value - 20);
            AgoraHelper.getInstance().getRtcEngine().setLocalVoiceReverb(2, Seek33Value);
            AgoraHelper.getInstance().getRtcEngine().setLocalVoiceReverb(3, Seek34Value);
            AgoraHelper.getInstance().getRtcEngine().setLocalVoiceReverb(4, Seek35Value);

            dismiss();
        }

    }
}
