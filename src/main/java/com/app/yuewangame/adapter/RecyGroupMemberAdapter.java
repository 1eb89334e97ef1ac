/*
 * Shows a group's members in a RecyclerView. When type is 0 each member is a compact
 * avatar-and-name cell; any other type gives a list row that also shows a divider and the member's
 * group role. setAllData copies the current members from GroupDetailsPresenter and redraws.
 * onCreateViewHolder picks the layout by type, MyHolder looks up the role views only for that
 * layout, and onBindViewHolder fills them. Tapping the avatar, or the whole row in list mode,
 * opens DetailsActivity for that member through the presenter's app controller.
 */
package com.app.yuewangame.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.form.UserForm;
import com.app.hx.R;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;
import com.app.yuewangame.DetailsActivity;
import com.app.yuewangame.presenter.GroupDetailsPresenter;

import java.util.ArrayList;
import java.util.List;

public class RecyGroupMemberAdapter extends RecyclerView.Adapter<RecyGroupMemberAdapter.MyHolder> {
    /**
     * This list is owned by the adapter and changes only in setAllData, so later changes to the
     * presenter's list do not appear until that method is called again.
     */
    private List<UserSimpleB> users = new ArrayList<>();
    Context context;
    private GroupDetailsPresenter presenter;
    private ImagePresenter imagePresenter;
    private RecyOnClickListener clickListener;
    //type 为0时使用简单布局，不显示群角色
    private int type = 0;

    /**
     * type stays fixed for the adapter's life, because it decides both which layout is inflated
     * and which holder fields exist.
     */
    public RecyGroupMemberAdapter(Context context, GroupDetailsPresenter presenter, int type) {
        this.context = context;
        this.presenter = presenter;
        this.type = type;
        imagePresenter = new ImagePresenter(0);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public void setAllData() {
        // Clearing before copying makes repeated calls replace the members instead of appending
        // duplicates.
        users.clear();
        users.addAll(presenter.getUsers());
        this.notifyDataSetChanged();
    }

    public void setClickListener(RecyOnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface RecyOnClickListener {
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, @SuppressLint("RecyclerView") int position) {
        final UserSimpleB user = users.get(position);
        if (!TextUtils.isEmpty(user.getAvatar_small_url())) {
            imagePresenter.displayImageUseCacheDefaultImage(user.getAvatar_small_url(), holder.icon_avatar, R.drawable.icon_hotroom_defalut);
        }
        if (!TextUtils.isEmpty(user.getNickname())) {
            holder.txt_user_name.setText(user.getNickname());
        }
        // The role views are looked up only when type is non-zero, so in the compact layout they
        // are null and must only be touched inside this same check.
        if (type != 0) {
            // The divider is hidden only on the row at position 0.
            if (position == 0) {
                holder.view_group_line.setVisibility(View.GONE);
            } else {
                holder.view_group_line.setVisibility(View.VISIBLE);
            }
            //角色为0的是未设置角色的成员
            if (user.getRole() == 0) {
                holder.txt_role.setVisibility(View.GONE);
                holder.icon_group_owner.setVisibility(View.GONE);
            } else if (user.getRole() == 5) {
                holder.txt_role.setVisibility(View.VISIBLE);
                holder.icon_group_owner.setVisibility(View.VISIBLE);
                holder.txt_role.setText("群主");
                holder.txt_role.setBackground(context.getResources().getDrawable(com.brirorix.app.oledu.R.drawable.shape_group_owner_bg));
            } else {
                holder.txt_role.setVisibility(View.VISIBLE);
                holder.icon_group_owner.setVisibility(View.GONE);
                holder.txt_role.setBackground(context.getResources().getDrawable(com.brirorix.app.oledu.R.drawable.shape_group_menber_bg));
                holder.txt_role.setText("管理员");
            }
            // In list mode the whole row opens the member's details, passing the member id as
            // UserForm.user_id.
            holder.ll_group_menber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserForm params = new UserForm();
                    params.user_id = user.getId();
                    presenter.getAppController().goTo(DetailsActivity.class, params);
                }
            });
        }
        // The avatar opens the same details screen in both layouts, so this listener sits outside
        // the type check.
        holder.icon_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserForm params = new UserForm();
                params.user_id = user.getId();
                presenter.getAppController().goTo(DetailsActivity.class, params);
            }
        });

    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // This choice must match the type check in MyHolder, which decides which view ids are
        // looked up.
        if (type == 0) {
            itemView = LayoutInflater.from(context).inflate(com.brirorix.app.oledu.R.layout.item_recy_menber, parent, false);
        } else {
            itemView = LayoutInflater.from(context).inflate(com.brirorix.app.oledu.R.layout.item_recy_list_menber, parent, false);
        }
        return new MyHolder(itemView);
    }

    /**
     * MyHolder is a non-static inner class so its constructor can read the adapter's type field.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private CircleImageView icon_avatar;
        private TextView txt_user_name;
        private LinearLayout ll_group_menber;
        //群角色相关
        private View view_group_line;
        private TextView txt_role;
        private ImageView icon_group_owner;


        public MyHolder(@NonNull View view) {
            super(view);
            icon_avatar = (CircleImageView) view.findViewById(com.brirorix.app.oledu.R.id.icon_avatar);
            txt_user_name = (TextView) view.findViewById(com.brirorix.app.oledu.R.id.txt_user_name);
            if (type != 0) {
                view_group_line = view.findViewById(com.brirorix.app.oledu.R.id.view_group_line);
                txt_role = (TextView) view.findViewById(com.brirorix.app.oledu.R.id.txt_role);
                icon_group_owner = (ImageView) view.findViewById(com.brirorix.app.oledu.R.id.icon_group_owner);
                ll_group_menber = (LinearLayout) view.findViewById(com.brirorix.app.oledu.R.id.ll_group_menber);
            }
        }
    }
}
