/*
 * Builds a bottom-sheet order form: the user picks a game skill from one grid, a sex preference
 * from a three-option grid, optionally one or more segments through a nested multi-select bottom
 * dialog, and types a remark. Submitting sends the skill type, the comma-joined segment values, a
 * sex code and the remark to the SubmitListener, then closes the dialog. Skill data must be
 * supplied through setData before onStart, because onStart binds the game grid to list_game and
 * picks the default skill. The selection fields GameSelection and SexSelection are shared with the
 * inner adapters, which write them on tap and read them to draw the highlight, while currentSkill
 * and segment hold what will be submitted.
 */
package com.app.chatRoom.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.app.activity.CoreActivity;
import com.app.chatroomwidget.R;
import com.app.dialog.BaseBottomDialog;
import com.app.model.RuntimeData;
import com.app.model.ViewHolder;
import com.app.model.protocol.QualificationsP;
import com.app.model.protocol.bean.QualificationsB;
import com.app.model.protocol.bean.SegmentB;
import com.app.model.protocol.bean.SkillsInfoB;
import com.app.views.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class SendOrderDialog extends DialogFragment {
    private NoScrollGridView gridview_game, gridview_sex;
    private TextView tv_segment;
    private EditText editText;
    private TextView tv_submit;
    private int mode = MODE_SINGLE_CHOICE;
    /**
     * Sex code sent on submit: 1 for the first option, 2 for the second, 0 for "any"; it starts at
     * 1 to match SexSelection 0.
     */
    private int sex = 1;
    private List<String> lise_sex = new ArrayList<>();
    /**
     * Each setData call appends to this list and nothing clears it.
     */
    private List<SkillsInfoB> list_game = new ArrayList<>();
    private BaseBottomDialog segment_dialog = null;
    private View view_segment;
    private SubmitListener submitListener;
    /**
     * Index of the highlighted game; 0 highlights the first item before any tap, matching the
     * default currentSkill chosen in onStart.
     */
    private int GameSelection = 0;
    private SkillsInfoB currentSkill = null;
    /**
     * Comma-joined segment values, or empty when none are chosen; it is cleared on every game tap.
     */
    private String segment = "";
    private int SexSelection = 0;
    private String lastSegmentText = "";
    public static final int MODE_SINGLE_CHOICE = 1;    //单选
    public static final int MODE_MULTIPLE_CHOICE = 2;//多选

    /**
     * One BaseBottomDialog is reused across openings, and its result listener is replaced each
     * time so it reads the current currentSkill.
     */
    private void showSegmentDialog() {
        if (segment_dialog == null)
            segment_dialog = new BaseBottomDialog();
        segment_dialog.setMultipleselectLisener(new BaseBottomDialog.MultipleselectLisener() {

            @Override
            public void selectReuslt(List<Integer> list) {
                tv_segment.setText("已选择");
                StringBuffer sb=new StringBuffer();
                for (int i=0;i<list.size();i++) {
                    if(i<list.size()-1){
                        sb.append(currentSkill.getSegment_list().get(list.get(i)).getSegment());
                        sb.append(",");
                    }else {
                        sb.append(currentSkill.getSegment_list().get(list.get(i)).getSegment());
                    }

                }
                segment=sb.toString();

            }
        });

        // With no skill or no segment list, the title, data and mode are left as they were and the
        // dialog still opens.
        if (currentSkill != null && currentSkill.getSegment_list() != null) {
            List<String> list = new ArrayList<>();
            for (SegmentB segmentB : currentSkill.getSegment_list()) {
                list.add(segmentB.getName());
            }
            segment_dialog.setTitle("选择段位（可多选）");
            segment_dialog.setData(list, 0);
            segment_dialog.setMode(MODE_MULTIPLE_CHOICE);

        }
        segment_dialog.show(getChildFragmentManager(), "segment_dialog");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_send_order, container, false);
        gridview_game = (NoScrollGridView) view.findViewById(R.id.gridview_game);
        gridview_sex = (NoScrollGridView) view.findViewById(R.id.gridview_sex);
        tv_segment = (TextView) view.findViewById(R.id.tv_select_segment);
        editText = (EditText) view.findViewById(R.id.edt_send_order_remark);
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        view_segment = view.findViewById(R.id.view_segment);
        view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_segment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSegmentDialog();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty game list leaves currentSkill null, so submit does nothing; a segment
                // is required only when the chosen skill has a non-empty segment list.
                if (currentSkill != null) {
                    if (currentSkill.getSegment_list() != null && currentSkill.getSegment_list().size() > 0) {    //判断游戏段位字段是否有值

                        if (TextUtils.isEmpty(segment)) {
                            // The toast is shown through the current activity, cast to
                            // CoreActivity, and is skipped when there is none.
                            CoreActivity activity = (CoreActivity) RuntimeData.getInstance().getCurrentActivity();
                            if (activity != null)
                                activity.showToast("请选择段位");
                            return;
                        }

                    }
                    // Without a listener, the dialog stays open and nothing is reported.
                    if (submitListener != null) {
                        submitListener.submit(currentSkill.getType(), segment, sex, editText.getText().toString());
                        dismiss();
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = this.getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setWindowAnimations(R.style.popupwindow_anim_style);

        WindowManager.LayoutParams param = window.getAttributes();
        param.gravity = Gravity.BOTTOM;
        param.width = this.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(param);

        // The options and both adapters are rebuilt on every onStart; the chosen values survive
        // because they live in this dialog's fields, not in the adapters.
        lise_sex = new ArrayList<>();
        lise_sex.add("男");
        lise_sex.add("女");
        lise_sex.add("不限");

        gridview_sex.setAdapter(new ItemAdapter(lise_sex, new ItemClickListener() {
            @Override
            public void itemCLick(int position) {
                if (position == 0) {
                    sex = 1;
                } else if (position == 1) {
                    sex = 2;
                } else {
                    sex = 0;
                }
            }
        }));
        gridview_game.setAdapter(new GameTypeAdapter(list_game, new TypeClickListener() {
            @Override
            public void Select(SkillsInfoB skill) {
                // Tapping the current game again keeps the label but still clears segment, so
                // submit asks for a segment again if the skill has any.
                if (skill != currentSkill) {
                    currentSkill = skill;
                    tv_segment.setText("请选择段位");
                }
                segment = "";
                // The segment row is hidden when the chosen skill has no segments, since none can
                // be picked.
                if (currentSkill.getSegment_list() == null || currentSkill.getSegment_list().size() == 0) {
                    view_segment.setVisibility(View.GONE);
                } else {
                    view_segment.setVisibility(View.VISIBLE);
                }

            }
        }));
        // Defaults to the item at GameSelection the first time, so a skill is set without any tap;
        // if the list is empty it stays null.
        if (currentSkill == null&&list_game!=null&&list_game.size()>GameSelection) {
            currentSkill = list_game.get(GameSelection);
        }

        // When onStart runs again after a segment was chosen, the "selected" label is restored.
        if (currentSkill != null && !TextUtils.isEmpty(segment)) {
            tv_segment.setText("已选择");
        }

    }

    /**
     * Flattens the types of every play type into list_game; a null play-type list adds nothing.
     */
    public void setData(QualificationsP data) {
        if (data.getPlay_type_list() != null) {
            for (QualificationsB qualificationsB : data.getPlay_type_list()) {
                list_game.addAll(qualificationsB.getTypes());
            }
        }
    }

    /**
     * 选择模式，多选or单选
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSubmitListener(SubmitListener onResultListener) {
        this.submitListener = onResultListener;
    }

    public void setData(List<SkillsInfoB> data) {
        list_game.addAll(data);
    }


    /**
     * Writes the outer SexSelection on tap and redraws every cell, so only the tapped option shows
     * the selected state and the status icon.
     */
    class ItemAdapter extends BaseAdapter {
        List<String> options;
        private ItemClickListener listener;

        public ItemAdapter(List<String> options, ItemClickListener listener) {
            this.options = options;
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(com.app.baseproduct.R.layout.item_bottom_dialog_data, parent, false);
            }
            TextView tv_tag = ViewHolder.get(convertView, com.app.baseproduct.R.id.tv_tag);
            tv_tag.setText(options.get(position));
            ImageView img_tag_status = ViewHolder.get(convertView, com.app.baseproduct.R.id.img_tag_status);
            // The listener is attached on every getView because a recycled cell may now stand for
            // a different position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SexSelection = position;
                    if (listener != null)
                        listener.itemCLick(position);
                    notifyDataSetChanged();
                }
            });
            if (SexSelection == position) {
                tv_tag.setSelected(true);
                img_tag_status.setVisibility(View.VISIBLE);

            } else {
                tv_tag.setSelected(false);
                img_tag_status.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    public interface ItemClickListener {
        void itemCLick(int position);
    }

    interface TypeClickListener {
        void Select(SkillsInfoB skill);
    }

    /**
     * Built over list_game in onStart, so list_game.get(position) in the click handler is the same
     * item as skills.get(position).
     */
    class GameTypeAdapter extends BaseAdapter {
        List<SkillsInfoB> skills;
        TypeClickListener selectListener;

        public GameTypeAdapter(List<SkillsInfoB> skills, TypeClickListener selectListener) {
            this.skills = skills;
            this.selectListener = selectListener;
        }

        @Override
        public int getCount() {
            return skills.size();
        }

        @Override
        public Object getItem(int position) {
            return skills.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(com.app.baseproduct.R.layout.item_bottom_dialog_data, parent, false);
            }
            TextView tv_tag = ViewHolder.get(convertView, com.app.baseproduct.R.id.tv_tag);
            tv_tag.setText(skills.get(position).getName());
            ImageView img_tag_status = ViewHolder.get(convertView, com.app.baseproduct.R.id.img_tag_status);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is stored before the callback so the redraw triggered by
                    // notifyDataSetChanged highlights the new cell.
                    GameSelection = position;
                    if (selectListener != null)
                        selectListener.Select(list_game.get(position));
                    notifyDataSetChanged();
                }
            });
            if (GameSelection == position) {
                tv_tag.setSelected(true);
                img_tag_status.setVisibility(View.VISIBLE);

            } else {
                tv_tag.setSelected(false);
                img_tag_status.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * game is the skill's type, segment is comma-joined or empty, sex is 1, 2 or 0, and remark is
     * the raw text of the edit box.
     */
    public interface SubmitListener {
        void submit(int game, String segment, int sex, String remark);
    }
}
