/*
 * A ListView adapter that shows paginated contacts, one avatar and nickname per row.
 * PaginationAdapter calls loadFirstPage and loadNextPage, which forward to ContactPresenter. The
 * presenter's results are expected to come back through setList, which refreshes the rows or
 * clears them. Rows fall back to a default round avatar when no image URL is present.
 */
package com.app.jokes.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.jokes.presenter.ContactPresenter;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;
import com.app.widget.PaginationAdapter;
import com.example.funnyjokeprojects.R;

import java.util.List;

public class ContactAdapter extends PaginationAdapter<UserSimpleB> {
    private Context context;
    private ContactPresenter presenter;
    private ImagePresenter imagePresenter = new ImagePresenter(0);

    public ContactAdapter(Context context, ContactPresenter presenter, ListView listView) {
        super(listView);
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    protected void loadFirstPage() {
        // Paging is driven by the base class; this adapter only forwards the request, and the data
        // arrives later via setList.
        presenter.getFisrtData();
    }

    @Override
    protected void loadNextPage() {
        presenter.getNextData();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent means the row's root layout params from XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contact_view, null);
        }
        CircleImageView civ_avatar = (CircleImageView) ViewHolder.get(convertView, R.id.civ_avatar);
        TextView txt_name = (TextView) ViewHolder.get(convertView, R.id.txt_name);

        UserSimpleB user = get(position);
        // A null user leaves a recycled row showing the previous values.
        if (null != user) {
            // Both branches set the avatar and the name explicitly, so a recycled row never keeps
            // another user's picture or text.
            if (!TextUtils.isEmpty(user.getAvatar_100x100_url())) {
                imagePresenter.displayImageUseCacheDefaultImage(user.getAvatar_100x100_url(), civ_avatar, R.drawable.avatar_default_round);
            } else {
                civ_avatar.setImageResource(R.drawable.avatar_default_round);
            }
            if (!TextUtils.isEmpty(user.getNickname())) {
                txt_name.setText(user.getNickname());
            } else {
                txt_name.setText("");
            }
        }
        return convertView;
    }

    public void setList(List<UserSimpleB> list) {
        // A non-empty list goes to the base class's notifyDataSetChanged(list). A null or empty
        // list clears the stored data and refreshes, so an empty result empties the view.
        if (null != list && list.size() > 0) {
            notifyDataSetChanged(list);
        } else {
            clearData();
            notifyDataSetChanged();
        }
    }

}
