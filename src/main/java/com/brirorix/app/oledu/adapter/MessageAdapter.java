/*
 * Lists message entries from a list the caller passes in, showing a title, content, time and an
 * optional circular image per row. Rows are reused through a ViewHolder kept in the row tag.
 * refresh swaps in a new list and makes the ListView redraw.
 */
package com.brirorix.app.oledu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.model.protocol.bean.NewsBen;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.presenter.ListenHistoryPresenter;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ListenHistoryPresenter presenter;
    private ImagePresenter imagePresenter;
    /**
     * The list is held by reference: getCount reads its size on each call, and the caller's
     * changes show after the next notifyDataSetChanged.
     */
    private List<NewsBen> newsBenList;

    public MessageAdapter(Context context, List<NewsBen> newsBenList) {
        this.inflater = LayoutInflater.from(context);
        this.newsBenList = newsBenList;
        this.context = context;
        imagePresenter = new ImagePresenter(-1);
    }

    @Override
    public int getCount() {
        return newsBenList.size();
    }

    @Override
    public Object getItem(int i) {
        return newsBenList.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        NewsBen ben = newsBenList.get(i);
        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_message, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The text fields are set on every bind, so a recycled row shows the current item's
        // values.
        viewHolder.tv_message_title.setText(ben.getTitle());
        viewHolder.tv_message_content.setText(ben.getContent());
        viewHolder.tv_message_time.setText(ben.getTime());

        // With no URL the drawable is cleared, so a reused row does not keep the previous
        // message's image.
        if (!TextUtils.isEmpty(ben.getImageUrl())){
            imagePresenter.displayImageCircle(ben.getImageUrl(),viewHolder.iv_message,null);
        } else {
            viewHolder.iv_message.setImageDrawable(null);
        }

        return view;
    }

    class ViewHolder {

        private CircleImageView iv_message;
        private TextView tv_message_title, tv_message_content,
                tv_message_num, tv_message_time;


        public ViewHolder(View v) {
            this.tv_message_title = (TextView) v.findViewById(R.id.txt_message_title);
            this.tv_message_content = (TextView) v.findViewById(R.id.txt_message_content);
            this.tv_message_time = (TextView) v.findViewById(R.id.txt_message_time);
            this.iv_message = (CircleImageView) v.findViewById(R.id.imgView_message);

        }
    }

    /**
     * Replaces the list reference rather than copying into it. notifyDataSetChanged then makes the
     * ListView query the count and rows again, so this belongs on the UI thread.
     */
    public void refresh(List<NewsBen> lists) {
        this.newsBenList = lists;
        notifyDataSetChanged();
    }
}
