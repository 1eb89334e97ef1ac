/*
 * Shows a grid of string options in a full-width dialog anchored to the bottom of the screen, in
 * single or multiple choice mode. Callers set the title, unit, data, mode and listeners before
 * showing, because onStart reads those fields to build the grid adapter and labels. Taps in the
 * grid update SelectPosition or integerList, which the outer class and ItemAdapter share. The
 * submit button then reports SelectPosition to ItemClickListener and integerList to
 * MultipleselectLisener, whichever are set, and dismisses.
 */
package com.app.dialog;

import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.app.baseproduct.R;
import com.app.model.ViewHolder;
import com.app.views.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class BaseBottomDialog extends DialogFragment {
    private View rootView;
    private NoScrollGridView gridView;
    private ItemClickListener itemCLick;
    private ImageView img_close;
    private TextView tv_bottom1, tv_Title, tv_submit, tv_bottom2;

    private List<String> datas;
    /**
     * Index into datas for single choice; starts at 0 and is passed to ItemClickListener on submit
     * in either mode.
     */
    private int SelectPosition = 0;
    private MultipleselectLisener multipleselectLisener;
    /**
     * Positions picked in multiple choice mode; setData seeds it with the initial index.
     */
    private List<Integer> integerList = new ArrayList<>();
    private int mode = MODE_SINGLE_CHOICE;
    private String unit = "";
    private String title;

    /**
     * 单选
     */
    public static final int MODE_SINGLE_CHOICE = 1;
    /**
     * 多选 可以选择多个tag后再关闭dialog
     */
    public static final int MODE_MULTIPLE_CHOICE = 2;

    public interface ItemClickListener {
        void itemCLick(int potion);
    }

    public interface MultipleselectLisener {
        void selectReuslt(List<Integer> integers);
    }

    /**
     * The inflated layout must contain all these ids, since the close and submit listeners are
     * wired without null checks.
     */
    private void initView(View v) {
        tv_Title = v.findViewById(R.id.tv_title);
        tv_bottom1 = v.findViewById(R.id.tv_bottom1);
        tv_bottom2 = v.findViewById(R.id.tv_bottom2);
        tv_submit = v.findViewById(R.id.tv_submit);
        img_close = v.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        gridView = (NoScrollGridView) v.findViewById(R.id.gridview);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both listeners fire whenever they are set, regardless of mode, before the dialog
                // closes.
                if (null != itemCLick) {
                    itemCLick.itemCLick(SelectPosition);
                }
                if (null != multipleselectLisener) {
                    multipleselectLisener.selectReuslt(integerList);
                }
                dismiss();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be removed before content is added to the dialog window, so
        // this comes first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to the bundled grid layout when the base Fragment supplies no view of its
        // own.
        if (null == rootView)
            rootView = inflater.inflate(R.layout.dialog_bottom_with_grid_info, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        //设置背景色透明
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置动画和显示位置
        window.setWindowAnimations(R.style.popupwindow_anim_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(lp);
        // The adapter is rebuilt on every start from the current datas; data set while the dialog
        // is already showing appears only after the next onStart.
        if (null != datas && null != gridView) {
            gridView.setAdapter(new ItemAdapter(datas));
            //显示当前选中项及单位
            if (SelectPosition >= 0 && SelectPosition < datas.size() && null != unit) {
                tv_bottom2.setText(datas.get(SelectPosition) + unit);
            }
        }
        if (null != tv_Title && null != title) {
            tv_Title.setText(title);
        }
        // The bottom labels are made visible only when a unit was set; with the default empty unit
        // their visibility stays as the layout defines it.
        if (!TextUtils.isEmpty(unit)) {
            tv_bottom1.setVisibility(View.VISIBLE);
            tv_bottom2.setVisibility(View.VISIBLE);
        }

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnit(String unitSigle) {
        unit = unitSigle;
    }

    public void setClickListener(ItemClickListener listener) {
        itemCLick = listener;
    }

    /**
     * If the new list equals the current list, the multi-selection is kept and only
     * SelectPosition changes. Any other list replaces the current one.
     */
    public void setData(List<String> list, int selectindex) {
        SelectPosition = selectindex;
        // List.equals compares element by element, so a different list holding the same strings in
        // the same order counts as unchanged.
        if (this.datas != null && list != null && this.datas.equals(list))
            return;
        this.datas = list;
        // A replaced list resets multiple choice to just the given index, e.g. setData(list, 2)
        // leaves integerList as [2].
        integerList.clear();
        integerList.add(selectindex);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMultipleselectLisener(MultipleselectLisener multipleselectLisener) {
        this.multipleselectLisener = multipleselectLisener;
    }

    class ItemAdapter extends BaseAdapter {

        List<String> items;

        public ItemAdapter(List<String> list) {
            items = list;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.item_bottom_dialog_data, viewGroup, false);
            }
            TextView tv_tag = ViewHolder.get(view, R.id.tv_tag);
            tv_tag.setText(items.get(position));

            ImageView img = ViewHolder.get(view, R.id.img_tag_status);
            // A new listener is set on each bind so a recycled row acts on its current position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mode == MODE_SINGLE_CHOICE) {
                        SelectPosition = position;
                        // Single choice updates the bottom label at once, with the unit appended
                        // to the item text.
                        tv_bottom2.setText(items.get(position) + unit);
                    } else {
                        // Tapping a picked position removes it and tapping any other adds it, e.g.
                        // [2] then tap 4 gives [2, 4], then tap 2 gives [4].
                        if (integerList.contains(position)) {
                            // Walks backwards and calls remove with an int index, which removes by
                            // position in the list rather than by value, so earlier removals do
                            // not shift entries still to be checked.
                            for (int i = integerList.size() - 1; i >= 0; --i) {
                                if (integerList.get(i) == position) {
                                    integerList.remove(i);
                                }
                            }
                        } else {
                            integerList.add(position);
                        }
                    }
                    // Redraws every row so the selected states and status icons match the new
                    // selection.
                    notifyDataSetChanged();
                }
            });
            // A row counts as selected by SelectPosition in single mode and by membership in
            // integerList otherwise; selection sets the text's selected state and shows the status
            // icon.
            if (mode == MODE_SINGLE_CHOICE) {
                if (SelectPosition == position) {
                    tv_tag.setSelected(true);
                    img.setVisibility(View.VISIBLE);
                } else {
                    tv_tag.setSelected(false);
                    img.setVisibility(View.GONE);
                }
            } else {
                int index = integerList.indexOf(position);
                if (index >= 0) {
                    tv_tag.setSelected(true);
                    img.setVisibility(View.VISIBLE);
                } else {
                    tv_tag.setSelected(false);
                    img.setVisibility(View.GONE);
                }
            }
            return view;
        }
    }
}
