/*
 * Shows a group's members with role labels and an optional delete icon on each row, drawn from a
 * private copy of the users held by GroupManagerPresenter. setAllData refills that copy from
 * presenter.getUsers and redraws, and setDel turns every row's delete icon on or off and redraws.
 * Tapping a delete icon calls the presenter's deleteGroupManager with the id given to the
 * constructor and that row's user id. Tapping a row opens DetailsActivity for that user through
 * the presenter's app controller.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.form.UserForm;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;
import com.app.yuewangame.DetailsActivity;
import com.app.yuewangame.presenter.GroupManagerPresenter;
import com.brirorix.app.oledu.R;

import java.util.ArrayList;
import java.util.List;

public class GroupManagerAdapter extends BaseAdapter {
    /**
     * Rows are read from this local copy, not from the presenter, so changes to the presenter's
     * users appear only after setAllData.
     */
    private List<UserSimpleB> list = new ArrayList<>();
    private Context context;
    private GroupManagerPresenter presenter;
    /**
     * Read in getView and false until setDel(true), so delete icons start hidden.
     */
    private boolean isDel = false;
    /**
     * Sent as the first argument of every deleteGroupManager call, converted with String.valueOf.
     */
    private int id;
    private ImagePresenter imagePresenter;

    public GroupManagerAdapter(Context context, GroupManagerPresenter presenter, int id) {
        this.context = context;
        this.presenter = presenter;
        this.id = id;
        imagePresenter = new ImagePresenter(0);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates only when no recycled view is offered. A reused view keeps its old contents, so
        // every field below is set on both branches of its check.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_group_manager, viewGroup, false);
        }
        CircleImageView icon_avatar = ViewHolder.get(view, R.id.icon_avatar);
        TextView txt_manager_name = ViewHolder.get(view, R.id.txt_manager_name);
        TextView txt_role = ViewHolder.get(view, R.id.txt_role);
        final UserSimpleB userSimpleB = list.get(i);
        ImageView img_manager_del = ViewHolder.get(view, R.id.img_manager_del);
        if (!TextUtils.isEmpty(userSimpleB.getAvatar_small_url())) {
            imagePresenter.displayImageUseCacheDefaultImage(userSimpleB.getAvatar_small_url(), icon_avatar, R.drawable.img_load_default);
        } else {
            icon_avatar.setImageResource(R.drawable.img_load_default);
        }
        if (!TextUtils.isEmpty(userSimpleB.getNickname())) {
            txt_manager_name.setText(userSimpleB.getNickname());
        } else {
            txt_manager_name.setText("");
        }
        // Role 0 hides the label. Role 5 shows 群主 on the owner background, and any other value
        // shows 管理员 on the member background.
        if (userSimpleB.getRole() == 0) {
            txt_role.setVisibility(View.GONE);
        } else {
            if (userSimpleB.getRole() == 5) {
                txt_role.setVisibility(View.VISIBLE);
                txt_role.setText("群主");
                txt_role.setBackground(context.getResources().getDrawable(R.drawable.shape_group_owner_bg));
            } else {
                txt_role.setVisibility(View.VISIBLE);
                txt_role.setBackground(context.getResources().getDrawable(R.drawable.shape_group_menber_bg));
                txt_role.setText("管理员");
            }
        }
        if (isDel) {
            img_manager_del.setVisibility(View.VISIBLE);
        } else {
            img_manager_del.setVisibility(View.GONE);
        }
        // Both listeners are replaced on every bind, so a recycled row acts on the user it now
        // shows rather than the one it was first built for.
        img_manager_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.deleteGroupManager(String.valueOf(id), String.valueOf(userSimpleB.getId()));
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserForm userForm = new UserForm();
                userForm.user_id = userSimpleB.getId();
                presenter.getAppController().goTo(DetailsActivity.class, userForm);
            }
        });
        return view;
    }

    /**
     * Clears before adding, so repeated calls do not duplicate rows.
     */
    public void setAllData() {
        list.clear();
        list.addAll(presenter.getUsers());
        notifyDataSetChanged();
    }

    public void setDel(boolean isDel) {
        this.isDel = isDel;
        notifyDataSetChanged();
    }
}
