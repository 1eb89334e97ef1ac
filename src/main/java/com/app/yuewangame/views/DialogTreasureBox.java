/*
 * Shows a dialog offering three closed treasure boxes and plays an opening animation for the one
 * the user picks. The nested Builder creates the dialog, sets the two prompt texts, wires the box
 * taps to a caller's listener, and shows or hides the dialog. A box tap records its position,
 * hands the open-panel prompt and the position to the listener, marks that box pressed and
 * disables the other two. The listener is expected to call openBox, which swaps the panels and
 * plays an SVGA asset. When the SVGA finishes its single loop the dialog dismisses itself, as it
 * also does on either close view or a tap on the open panel.
 */
package com.app.yuewangame.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.util.MLog;
import com.app.utils.BaseUtils;
import com.app.widget.GiftManager;
import com.brirorix.app.oledu.R;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;

public class DialogTreasureBox extends Dialog implements View.OnClickListener {

    private View v_box_1;
    private View v_box_2;
    private View v_box_3;
    private View v_close;
    private View rl_dialog_box;
    private SVGAImageView v_svga_open_box;
    private View v_close2;
    private TextView tv_box_prompt2;
    private TextView tv_box_prompt;
    private View rl_dialog_box_open;
    /**
     * Box the user chose: 1, 2 or 3 after a box tap, and 0 after showDialog resets it. openBox
     * reads it to choose the scale animation.
     */
    private int int_position;
    private View v_box_open_title;

    @Override
    public void onClick(View view) {
        // Both close views dismiss the dialog; any other id reaching this handler does nothing.
        switch (view.getId()){
            case R.id.v_close:
                dismiss();
                break;
            case R.id.v_close2:
                dismiss();
                break;
        }
    }


    /**
     * Receives the open-panel prompt TextView and the tapped box number (1 to 3), so the caller
     * can set the reward text before calling openBox.
     */
    public interface OnClickBoxListener{
        void boxClickListener(TextView tv,int position);
    }

    /**
     * Looks up views in the layout set by the constructor, so it only works after setContentView.
     * It also registers this dialog as the click handler for both close views.
     */
    private void initView() {
        v_box_1 = findViewById(R.id.v_box_1);
        v_box_2 = findViewById(R.id.v_box_2);
        v_box_3 = findViewById(R.id.v_box_3);
        v_close = findViewById(R.id.v_close);
        rl_dialog_box = findViewById(R.id.rl_dialog_box);
        v_svga_open_box = findViewById(R.id.imgView_SVGA);
        v_close2 = findViewById(R.id.v_close2);
        v_close.setOnClickListener(this);
        v_close2.setOnClickListener(this);
        // One loop makes onFinished fire after a single play, and onFinished then dismisses the
        // dialog.
        v_svga_open_box.setLoops(1);
        SVGACallback callback = new SVGACallback() {
            @Override
            public void onFinished() {
                MLog.d("XX", "SVGA礼物播放完了");
                dismiss();
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }
        };
        v_svga_open_box.setCallback(callback);
        rl_dialog_box_open = findViewById(R.id.rl_dialog_box_open);
        tv_box_prompt2 = findViewById(R.id.tv_box_prompt2);
        tv_box_prompt = findViewById(R.id.tv_box_prompt);
        v_box_open_title = findViewById(R.id.v_box_open_title);
    }

    /**
     * Private, so instances are created only through Builder, which builds the dialog in its
     * constructor.
     */
    private DialogTreasureBox(@NonNull Context context) {
        super(context, com.app.hx.R.style.dialog);
        setContentView(R.layout.layout_dialog_treasure_box);
        initView();
    }


    public static class Builder {
        DialogTreasureBox dialog;

        public Builder(Context context) {
            dialog = new DialogTreasureBox(context);
        }

        public Dialog getDialog() {
            return dialog;
        }

        /**
         * 设置宝箱的提示
         * @param prompt 提示文字
         * @return Builder
         */
        public Builder setPrompt1(String prompt) {
            // Runs initView again if the prompt view has not been found yet, before setting the
            // text.
            if (BaseUtils.isEmptyObj(dialog.tv_box_prompt)) {
                dialog.initView();
            }
            dialog.tv_box_prompt.setText(prompt);
            return this;
        }
        /**
         * 设置弹开的宝箱的提示
         * @param prompt 提示文字
         * @return Builder
         */
        public Builder setPrompt2(String prompt) {
            if (BaseUtils.isEmptyObj(dialog.tv_box_prompt2)) dialog.initView();
            // Once the box is open, tapping anywhere on the open panel closes the dialog.
            dialog.rl_dialog_box_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.tv_box_prompt2.setText(prompt);
            return this;
        }

        /**
         * 盒子的点击事件
         * @param listener
         * listener.boxClickListener 直接在里面写
         * 需要调用openBox()
         * 其他事件在里面处理
         * @return Builder
         */
        public Builder setOnClickBoxListener(OnClickBoxListener listener) {
            // The three handlers differ only in the number they store and report. For example,
            // tapping box 2 stores 2, calls the listener with 2, gives box 2 the pressed
            // background and disables boxes 1 and 3.
            dialog.v_box_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.int_position = 1;
                    listener.boxClickListener(dialog.tv_box_prompt2,1);
                    dialog.v_box_1.setBackgroundResource(R.drawable.img_dialog_box_press);
                    // Disabling the other boxes stops a second tap from overwriting int_position
                    // until showDialog enables them again.
                    dialog.v_box_2.setEnabled(false);
                    dialog.v_box_3.setEnabled(false);
                }
            });
            dialog.v_box_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.int_position = 2;
                    listener.boxClickListener(dialog.tv_box_prompt2,2);
                    dialog.v_box_2.setBackgroundResource(R.drawable.img_dialog_box_press);
                    dialog.v_box_1.setEnabled(false);
                    dialog.v_box_3.setEnabled(false);
                }
            });
            dialog.v_box_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.int_position = 3;
                    listener.boxClickListener(dialog.tv_box_prompt2,3);
                    dialog.v_box_3.setBackgroundResource(R.drawable.img_dialog_box_press);
                    dialog.v_box_1.setEnabled(false);
                    dialog.v_box_2.setEnabled(false);
                }
            });
            return this;
        }

        /**
         * 打开盒子动画
         * @return Builder
         */
        public Builder openBox() {
            // Swaps the closed-box panel for the opened one. The scale animation is picked from
            // int_position, which the box click handlers set: 1, 2 and 3 use the left, centre
            // and right animations.
            dialog.rl_dialog_box.setVisibility(View.GONE);
            dialog.rl_dialog_box_open.setVisibility(View.VISIBLE);

            Animation animation = null;
            switch (dialog.int_position){
                case 1:
                    animation = AnimationUtils.loadAnimation(dialog.getContext(), R.anim.anim_scale_left_bttom);
                    break;
                case 2:
                    animation = AnimationUtils.loadAnimation(dialog.getContext(), R.anim.anim_scale_center);
                    break;
                case 3:
                    animation = AnimationUtils.loadAnimation(dialog.getContext(), R.anim.anim_scale_right_bttom);
                    break;
            }
            // The SVGA asset starts on the same view that then receives the scale animation, so
            // the asset scales in from the chosen box's side.
            GiftManager.getIntance().showLocalGiftFromAssets(dialog.v_svga_open_box, "baoxiang.svga", null, null,false);
            dialog.v_svga_open_box.startAnimation(animation);
            // The listener is attached right after startAnimation. Its onAnimationEnd reveals the
            // open-panel title and the second close view, which showDialog had made invisible.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dialog.v_box_open_title.setVisibility(View.VISIBLE);
                    dialog.v_close2.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            return this;
        }

        /**
         * 展示弹窗
         */
        public void showDialog() {
            if (!BaseUtils.isEmptyObj(dialog)) {
                // The dialog is shown first, then reset to its closed state. The reset restores
                // normal backgrounds, enables all boxes, sets the position to 0 and shows the
                // closed panel with the title and second close hidden. This lets the same Builder
                // show the dialog again after an earlier opening.
                dialog.show();
                dialog.v_box_1.setBackgroundResource(R.drawable.img_dialog_box_normal);
                dialog.v_box_2.setBackgroundResource(R.drawable.img_dialog_box_normal);
                dialog.v_box_3.setBackgroundResource(R.drawable.img_dialog_box_normal);
                dialog.v_box_1.setEnabled(true);
                dialog.v_box_2.setEnabled(true);
                dialog.v_box_3.setEnabled(true);
                // Zero matches none of openBox's cases, so a real box tap must set the position
                // before openBox runs.
                dialog.int_position = 0;
                dialog.rl_dialog_box.setVisibility(View.VISIBLE);
                dialog.rl_dialog_box_open.setVisibility(View.GONE);
                dialog.v_box_open_title.setVisibility(View.INVISIBLE);
                dialog.v_close2.setVisibility(View.INVISIBLE);
                MLog.i("XX", "展示签到宝箱");
            }
        }

        /**
         * 隐藏弹窗
         */
        public void hideDialog(){
            if (!BaseUtils.isEmptyObj(dialog)) {
                // Dismisses without resetting any view state; the next showDialog call does that
                // reset.
                dialog.dismiss();
                MLog.i("XX", "已经签到,不展示签到宝箱");
            }
        }


    }


}
