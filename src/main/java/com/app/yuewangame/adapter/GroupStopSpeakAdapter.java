/*
 * Pages the users returned by GroupStopSpeakPresenter into a ListView through the
 * PaginationAdapter base class, whose loadFirstPage and loadNextPage hooks are forwarded to
 * presenter.getFirst and presenter.getNext. When the presenter's user list changes, dataChanged
 * passes it to the base class, or clears the rows if the list is empty. Each row shows an avatar
 * and a nickname. The row's delete text calls presenter.openUserChat with the presenter's group
 * and that user, and tapping the row opens DetailsActivity for the user.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.form.UserForm;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;
import com.app.widget.PaginationAdapter;
import com.app.yuewangame.DetailsActivity;
import com.app.yuewangame.presenter.GroupStopSpeakPresenter;
import com.brirorix.app.oledu.R;

public class GroupStopSpeakAdapter extends PaginationAdapter<UserSimpleB> {
    private Context context;
    private GroupStopSpeakPresenter presenter;
    private ImagePresenter imagePresenter;

    public GroupStopSpeakAdapter(Context context, GroupStopSpeakPresenter presenter, ListView listView) {
        super(listView);
        this.context = context;
        this.presenter = presenter;
        imagePresenter = new ImagePresenter(0);
    }

    @Override
    protected void loadFirstPage() {
        presenter.getFirst();
    }

    @Override
    protected void loadNextPage() {
        presenter.getNext();
    }

    /**
     * A non-empty list is passed with 200 to the base class's notifyDataSetChanged. An empty one
     * clears the held data and refreshes with the no-argument form, so old rows do not remain.
     */
    public void dataChanged() {
        if (presenter.getUsers().size() > 0) {
            notifyDataSetChanged(presenter.getUsers(), 200);
        } else {
            clearData();
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_stop_speak, viewGroup, false);
        }
        CircleImageView icon_avatar = ViewHolder.get(view, R.id.icon_avatar);
        TextView txt_stopspeak_name = ViewHolder.get(view, R.id.txt_stopspeak_name);
        TextView txt_stopspeak_time = ViewHolder.get(view, R.id.txt_stopspeak_time);
        TextView txt_stopspeak_del = ViewHolder.get(view, R.id.txt_stopspeak_del);
        final UserSimpleB item = get(i);
        // An empty URL sets the placeholder directly instead of loading, so a recycled row does
        // not keep another user's avatar.
        if (!TextUtils.isEmpty(item.getAvatar_small_url())) {
            imagePresenter.displayImageUseCacheDefaultImage(item.getAvatar_small_url(), icon_avatar, com.app.hx.R.drawable.icon_hotroom_defalut);
        } else {
            icon_avatar.setImageResource(com.app.hx.R.drawable.icon_hotroom_defalut);
        }
        if (!TextUtils.isEmpty(item.getNickname())) {
            txt_stopspeak_name.setText(item.getNickname());
        } else {
            txt_stopspeak_name.setText("");
        }
        // Both listeners are rebound on each call so they capture the item at this position.
        txt_stopspeak_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openUserChat(presenter.getGroupChatB(), item);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserForm userForm = new UserForm();
                userForm.user_id = item.getId();
                presenter.getAppController().goTo(DetailsActivity.class, userForm);
            }
        });
        return view;
    }
}
