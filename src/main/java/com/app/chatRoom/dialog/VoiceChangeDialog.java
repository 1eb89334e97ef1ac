/*
 * Bottom sheet that lets the local user pick one of six voice effects and applies the choice
 * through AgoraHelper. onCreateDialog builds a plain Dialog from the context saved in onAttach,
 * fills a three-column grid from lst_voice and attaches MyAdapter. A row click makes
 * setSelectedIndex apply the effect, and then the dialog closes. The list position doubles as the
 * effect index passed to changeLocalVoice, and mSelectedIndex, kept on the fragment, marks which
 * row shows as chosen.
 */
package com.app.chatRoom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chatroomwidget.R;
import com.io.agoralib.AgoraHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 变声弹窗
 */
public class VoiceChangeDialog extends DialogFragment{

    /**
     * Saved in onAttach because onCreateDialog builds the Dialog from it.
     */
    private Context mContext;
    RecyclerView recyclerVoice;
    /**
     * Starts at 0, the first label, and lasts as long as this fragment instance, so it reflects
     * only picks made through this dialog.
     */
    private int mSelectedIndex = 0;
    private List<String> lst_voice=new ArrayList<>();
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.dialog_voice);
        recyclerVoice = dialog.findViewById(R.id.recycle_voice);
        recyclerVoice.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerVoice.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Gives each cell 10 px gaps on the left, top and right, and none below.
                outRect.set(10, 10, 10,0);
            }
        });
        // Filled only once, so a recreated dialog does not append the labels twice; their order
        // defines the index each label sends to changeLocalVoice, starting with the plain voice at
        // 0.
        if (lst_voice.isEmpty()) {
            lst_voice.add("原声");
            lst_voice.add("老男孩");
            lst_voice.add("小男孩");
            lst_voice.add("小女孩");
            lst_voice.add("猪八戒");
            lst_voice.add("空灵");
        }
        recyclerVoice.setAdapter(new MyAdapter());
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window settings are applied in onStart, once the window exists: transparent background,
        // popup animation, anchored to the bottom at full screen width.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.popupwindow_anim_style);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView tagText;
        ImageView tagStatus;

        public MyHolder(View itemView) {
            super(itemView);
            tagText = itemView.findViewById(R.id.tv_tag);
            tagStatus = itemView.findViewById(R.id.img_tag_status);
        }

    }

    class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        @Override
        public int getItemCount() {
            return lst_voice.size();
        }

        /**
         * Notifies the old row and then the new one so both rebind with the right marker, then
         * applies the voice by index. Picking row 2 while row 0 is marked refreshes rows 0 and 2
         * and sends 2.
         */
        public void setSelectedIndex(int position) {
            notifyItemChanged(mSelectedIndex);
            mSelectedIndex = position;
            notifyItemChanged(mSelectedIndex);
            AgoraHelper.getInstance().changeLocalVoice(mSelectedIndex);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, final int position) {
            // Only the row equal to mSelectedIndex gets the selected text state and the visible
            // status icon.
            holder.tagText.setSelected(mSelectedIndex == position);
            holder.tagStatus.setVisibility(mSelectedIndex == position ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedIndex(position);
                    // The dialog closes right after the effect is applied.
                    getDialog().dismiss();
                }
            });
            holder.tagText.setText(lst_voice.get(position));
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_bottom_dialog_data, parent, false);
            return new MyHolder(view);
        }

    }

}
