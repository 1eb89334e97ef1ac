/*
 * Lets the user edit the nearby-search filters (sex, age range, distance, auto-enlarge) and save
 * them through the presenter. onCreateContent builds an empty userDetailP_new, wires the controls
 * and asks the presenter for settings; dateSuccess keeps the loaded UserDetailP as the baseline
 * and moves the controls to it. Each control writes its value into userDetailP_new and recomputes
 * isUpdate against that baseline, so the listeners rely on dateSuccess having set userDetailP
 * first. The back button and 保存 read isUpdate: unchanged settings just close, changed ones ask
 * before discarding or are sent with updataInfo, and savaData closes with a refresh flag for the
 * caller.
 */
package com.app.yuewangame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.impl.UserControllerImpl;
import com.app.model.protocol.UserDetailP;
import com.app.presenter.Presenter;
import com.app.widget.YwDialogManager;
import com.app.yuewangame.iview.IMatchCpSettingView;
import com.app.yuewangame.presenter.MatchCpSettingPresenter;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.brirorix.app.oledu.APPConst;
import com.brirorix.app.oledu.R;

public class NearbySettingActivity extends YWBaseActivity implements View.OnClickListener, IMatchCpSettingView {

    private TextView txt_cp_setting_man;
    private TextView txt_cp_setting_woman;
    private TextView txt_cp_unlimited;
    private TextView txt_cp_setting_age;
    private RangeSeekBar seekBar_cp_setting_age;
    private RangeSeekBar seekBar_cp_setting_range;
    private TextView txt_cp_setting_range;
    private CheckBox cb_cp_setting_range;

    private MatchCpSettingPresenter presenter;
    /**
     * Baseline from the last dateSuccess; the listeners only read it and never write to it.
     */
    private UserDetailP userDetailP;
    /**
     * Starts empty. dateSuccess copies the loaded sex and auto-enlarge into it, and the controls
     * set the rest, before it is sent by updataInfo.
     */
    private UserDetailP userDetailP_new;

    /**
     * Set by whichever control changed last: true while that control or any other differs from
     * its loaded value (see changed).
     */
    private boolean isUpdate = false;

    // True when any filter in userDetailP_new differs from the loaded one.
    private boolean changed() {
        // Each listener ORs its own check with this, so isUpdate stays true while any field
        // differs, not only the one just changed; e.g. change sex, then drag age back to the
        // loaded range, and isUpdate is still true.
        return userDetailP.getNearby_sex() != userDetailP_new.getNearby_sex()
                || userDetailP.getNearby_min_age() != userDetailP_new.getNearby_min_age()
                || userDetailP.getNearby_max_age() != userDetailP_new.getNearby_max_age()
                || userDetailP.getNearby_distance() != userDetailP_new.getNearby_distance()
                || userDetailP.getNearby_is_auto_enlarge_distance() != userDetailP_new.getNearby_is_auto_enlarge_distance();
    }

    //更新性别选项的选中样式
    private void clickCondition(TextView v) {
        // Styles the three options as one exclusive choice: the matched view gets its selected
        // background, color and icon, and the other two get the grey look. An id matching none of
        // the three leaves every view as it was. It never touches userDetailP_new, so callers set
        // the value themselves.
        if (v.getId() == R.id.txt_cp_setting_man) {
            txt_cp_setting_man.setBackground(getResources().getDrawable(R.drawable.shape_cp_bg_select_man));
            txt_cp_setting_man.setTextColor(Color.parseColor("#FF4CACFF"));
            txt_cp_setting_man.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_cp_setting_man), null, null, null);

            txt_cp_setting_woman.setBackground(getResources().getDrawable(R.drawable.shape_cp_setting_bg));
            txt_cp_setting_woman.setTextColor(Color.parseColor("#FFBCBCBC"));
            txt_cp_setting_woman.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_cp_setting_woman_normal), null, null, null);

            txt_cp_unlimited.setBackground(getResources().getDrawable(R.drawable.shape_cp_setting_bg));
            txt_cp_unlimited.setTextColor(Color.parseColor("#FFBCBCBC"));
        } else if (v.getId() == R.id.txt_cp_setting_woman) {
            txt_cp_setting_man.setBackground(getResources().getDrawable(R.drawable.shape_cp_setting_bg));
            txt_cp_setting_man.setTextColor(Color.parseColor("#FFBCBCBC"));
            txt_cp_setting_man.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_cp_setting_man_normal), null, null, null);

            txt_cp_setting_woman.setBackground(getResources().getDrawable(R.drawable.shape_cp_bg_select_women));
            txt_cp_setting_woman.setTextColor(Color.parseColor("#FFFF3D80"));
            txt_cp_setting_woman.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_cp_setting_woman), null, null, null);

            txt_cp_unlimited.setBackground(getResources().getDrawable(R.drawable.shape_cp_setting_bg));
            txt_cp_unlimited.setTextColor(Color.parseColor("#FFBCBCBC"));
        } else if (v.getId() == R.id.txt_cp_unlimited) {
            txt_cp_setting_man.setBackground(getResources().getDrawable(R.drawable.shape_cp_setting_bg));
            txt_cp_setting_man.setTextColor(Color.parseColor("#FFBCBCBC"));
            txt_cp_setting_man.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_cp_setting_man_normal), null, null, null);

            txt_cp_setting_woman.setBackground(getResources().getDrawable(R.drawable.shape_cp_setting_bg));
            txt_cp_setting_woman.setTextColor(Color.parseColor("#FFBCBCBC"));
            txt_cp_setting_woman.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_cp_setting_woman_normal), null, null, null);

            // The unlimited option carries no icon, so only its background and text color change.
            txt_cp_unlimited.setBackground(getResources().getDrawable(R.drawable.shape_cp_bg_select_unlimit));
            txt_cp_unlimited.setTextColor(Color.parseColor("#FF666666"));
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_match_cp_setting);
        super.onCreateContent(savedInstanceState);
        // Created before initEvent so the listeners have an object to write into even before
        // settings arrive.
        userDetailP_new = new UserDetailP();
        initView();
        initEvent();
        // The reply comes back through dateSuccess; until then the controls keep their layout
        // defaults.
        presenter.getSttingInfo();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
    }

    private void initEvent() {
        setTitle("筛选设置");
        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unchanged settings close at once with refresh false. Changed ones ask first, and
                // the cancel callback does nothing, so the page stays open with the edits kept.
                if (!isUpdate) {
                    finishWithResult(false);
                } else {
                    YwDialogManager.Instance().showGroupDialog(NearbySettingActivity.this, "提示", "你已修改筛选信息，是否放弃修改？", "取消", "放弃", "", new YwDialogManager.EventListener() {
                        @Override
                        public void sureListener() {
                            finishWithResult(false);
                        }

                        @Override
                        public void cancleListener() {
                        }

                        @Override
                        public void customListener(Object obj) {
                        }
                    });
                }
            }

        });
        setRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent when isUpdate is false; otherwise the whole userDetailP_new goes
                // to updataInfo, and the page stays open until savaData closes it.
                if (!isUpdate) {
                    finishWithResult(false);
                } else {
                    presenter.updataInfo(userDetailP_new);
                }
            }

        });

        seekBar_cp_setting_age.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // The label shows the thumbs in their raw order, e.g. "18-27+"; the stored pair is
                // ordered below.
                txt_cp_setting_age.setText((int) leftValue + "-" + (int) rightValue + "+");
                // Floats are truncated to int and then ordered so that min <= max: left 30, right
                // 25 stores min 25, max 30; equal thumbs store the same value twice.
                if (((int) leftValue) < ((int) rightValue)) {
                    userDetailP_new.setNearby_min_age(((int) leftValue));
                    userDetailP_new.setNearby_max_age(((int) rightValue));
                } else {
                    userDetailP_new.setNearby_max_age(((int) leftValue));
                    userDetailP_new.setNearby_min_age(((int) rightValue));
                }

                // Example: loaded 20-30; dragging to 20-35 sets isUpdate true, and dragging back
                // to 20-30 clears it only if changed() finds no other field differing.
                if (((int) leftValue) == userDetailP.getNearby_min_age()
                        && ((int) rightValue) == userDetailP.getNearby_max_age() && !changed()) {
                    isUpdate = false;
                } else {
                    isUpdate = true;
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
        seekBar_cp_setting_range.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Only the left thumb is the distance; dateSuccess places the right thumb at 100
                // and it is ignored here. A left value of 35.7 stores 35 and shows "1-35km".
                txt_cp_setting_range.setText("1" + "-" + (int) leftValue + "km");
                userDetailP_new.setNearby_distance(((int) leftValue));
                if (((int) leftValue) == userDetailP.getNearby_distance() && !changed()) {
                    isUpdate = false;
                } else {
                    isUpdate = true;
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
        cb_cp_setting_range.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked stores 1, unchecked 2. A loaded value other than 1 shows unchecked, so
                // e.g. a loaded 0 counts as changed after checking and unchecking again, since 2
                // differs from 0.
                if (isChecked) {
                    userDetailP_new.setNearby_is_auto_enlarge_distance(1);
                } else {
                    userDetailP_new.setNearby_is_auto_enlarge_distance(2);
                }
                if (userDetailP.getNearby_is_auto_enlarge_distance() == userDetailP_new.getNearby_is_auto_enlarge_distance() && !changed()) {
                    isUpdate = false;
                } else {
                    isUpdate = true;
                }
            }
        });
        // All three sex options go to this activity's onClick, which sets the code and the style
        // together.
        txt_cp_setting_man.setOnClickListener(this);
        txt_cp_setting_woman.setOnClickListener(this);
        txt_cp_unlimited.setOnClickListener(this);
    }

    private void initView() {
        txt_cp_setting_man = (TextView) findViewById(R.id.txt_cp_setting_man);
        txt_cp_setting_woman = (TextView) findViewById(R.id.txt_cp_setting_woman);
        txt_cp_unlimited = (TextView) findViewById(R.id.txt_cp_unlimited);
        txt_cp_setting_age = (TextView) findViewById(R.id.txt_cp_setting_age);
        txt_cp_setting_range = (TextView) findViewById(R.id.txt_cp_setting_range);
        seekBar_cp_setting_age = (RangeSeekBar) findViewById(R.id.seekBar_cp_setting_age);
        seekBar_cp_setting_range = (RangeSeekBar) findViewById(R.id.seekBar_cp_setting_range);
        cb_cp_setting_range = (CheckBox) findViewById(R.id.cb_cp_setting_range);
    }

    @Override
    public void savaData() {
        // View callback for a finished save: closes with refresh true so the caller reloads its
        // nearby results.
        showToast("保存成功!");
        requestDataFinish();
        finishWithResult(true);
    }

    @Override
    protected Presenter getPresenter() {
        // Created lazily; onCreateContent calls getSttingInfo on it, so it has to exist by then.
        if (presenter == null) {
            presenter = new MatchCpSettingPresenter(this);
        }
        return presenter;
    }

    @Override
    public void dateSuccess(UserDetailP userDetailP) {
        // The baseline is replaced even when null, and then no control is touched.
        this.userDetailP = userDetailP;
        if (userDetailP != null) {
            // An untouched sex or auto-enlarge is sent (or compared) as loaded, not as 0.
            userDetailP_new.setNearby_sex(userDetailP.getNearby_sex());
            userDetailP_new.setNearby_is_auto_enlarge_distance(userDetailP.getNearby_is_auto_enlarge_distance());
            // Both ends must lie in 18..50, or the pair falls back to 18-27; e.g. a loaded 16-30
            // shows 18-27.
            if (userDetailP.getNearby_min_age() <= 50 && userDetailP.getNearby_min_age() >= 18 && userDetailP.getNearby_max_age() <= 50 && userDetailP.getNearby_max_age() >= 18) {
                seekBar_cp_setting_age.setValue(userDetailP.getNearby_min_age(), userDetailP.getNearby_max_age());
                txt_cp_setting_age.setText(userDetailP.getNearby_min_age() + "-" + userDetailP.getNearby_max_age() + "+");
            } else {
                seekBar_cp_setting_age.setValue(18, 27);
                txt_cp_setting_age.setText("18-27+");
            }
            // A distance below 1, e.g. 0, shows the full "1-100km".
            if (userDetailP.getNearby_distance() >= 1) {
                seekBar_cp_setting_range.setValue(userDetailP.getNearby_distance(), 100);
                txt_cp_setting_range.setText("1" + "-" + userDetailP.getNearby_distance() + "km");
            } else {
                seekBar_cp_setting_range.setValue(100, 100);
                txt_cp_setting_range.setText("1-100km");
            }
            // Codes match onClick: 0 woman, 1 man, 2 unlimited. Any other value besides -1 leaves
            // the layout's styles as they are.
            if (userDetailP.getNearby_sex() == 0) {
                clickCondition(txt_cp_setting_woman);
            } else if (userDetailP.getNearby_sex() == 1) {
                clickCondition(txt_cp_setting_man);
            } else if (userDetailP.getNearby_sex() == 2) {
                clickCondition(txt_cp_unlimited);
            }
            // -1 preselects the opposite of the current user's sex: user sex 0 shows man, any
            // other value shows woman. Only the style changes, so userDetailP_new keeps -1, which
            // updataUserInfo leaves out, until the user taps one.
            if (userDetailP.getNearby_sex() == -1) {
                if (UserControllerImpl.getInstance().getCurrentLocalUser().getSex() == 0) {
                    clickCondition(txt_cp_setting_man);
                } else {
                    clickCondition(txt_cp_setting_woman);
                }
            }

            // setChecked notifies the listener only when the state actually changes, so a box that
            // already matches leaves userDetailP_new with the value copied above.
            if (userDetailP.getNearby_is_auto_enlarge_distance() == 1) {
                cb_cp_setting_range.setChecked(true);
            } else {
                cb_cp_setting_range.setChecked(false);
            }
        }
    }

    void finishWithResult(boolean refresh) {
        // RESULT_OK is always set; the caller tells save from discard by the near_by_refresh
        // extra. The result is set before either close path so it is delivered in both.
        Intent intent = new Intent();
        intent.putExtra("near_by_refresh", refresh);
        setResult(Activity.RESULT_OK, intent);
        //x86 平台上延迟关闭页面
        if (APPConst.X86) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 250);
        } else {
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Writes the tapped sex code into userDetailP_new before restyling; the check below
        // follows the same pattern as the other listeners.
        if (v.getId() == R.id.txt_cp_setting_man) {
            userDetailP_new.setNearby_sex(1);
            clickCondition(txt_cp_setting_man);
        } else if (v.getId() == R.id.txt_cp_setting_woman) {
            userDetailP_new.setNearby_sex(0);
            clickCondition(txt_cp_setting_woman);
        } else if (v.getId() == R.id.txt_cp_unlimited) {
            userDetailP_new.setNearby_sex(2);
            clickCondition(txt_cp_unlimited);
        }
        if (userDetailP.getNearby_sex() == userDetailP_new.getNearby_sex() && !changed()) {
            isUpdate = false;
        } else {
            isUpdate = true;
        }
    }

}
