/*
 * Builds the personal-center menu rows from MenuConfigB entries. Each row shows a title and an
 * icon when present and is hidden when the entry is not set to show. Tapping a row that has a URL
 * opens that URL through the presenter's function router.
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

import com.app.model.ViewHolder;
import com.app.model.protocol.bean.MenuConfigB;
import com.app.presenter.ImagePresenter;
import com.app.yuewangame.presenter.PersonalCenterPresenter;
import com.brirorix.app.oledu.R;

import java.util.List;

public class PersonalCenterAdapter extends BaseAdapter {
    private Context context;
    private List<MenuConfigB> list;
    private PersonalCenterPresenter presenter;
    private ImagePresenter imagePresenter;

    public PersonalCenterAdapter(Context context, List<MenuConfigB> list, PersonalCenterPresenter presenter) {
        this.context = context;
        this.list = list;
        this.presenter = presenter;
        // Uses 0 as the default image.
        imagePresenter = new ImagePresenter(0);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null and 0 instead of the entry or an id; getView reads entries straight from
        // the list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_personal_center, parent, false);
        }
        // ViewHolder.get looks up a view by id within convertView, so row views are found on every
        // bind.
        ImageView iconImg = (ImageView) ViewHolder.get(convertView, R.id.item_personalcenter_icon);
        TextView txtName = (TextView) ViewHolder.get(convertView, R.id.item_personalcenter_name);
        final MenuConfigB menu = list.get(position);
        // Hidden entries still take a position in the list; only their row view is set to GONE.
        if (menu.isShow()) {
            convertView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(menu.getTitle())) {
                txtName.setText(menu.getTitle());
            }
            if (!TextUtils.isEmpty(menu.getIcon())) {
                imagePresenter.displayImageWithCacheable(menu.getIcon(), iconImg);
            }
            // A click listener is attached only when the entry has a URL, and opening it goes
            // through openWeex.
            if (!TextUtils.isEmpty(menu.getUrl())) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.getAppController().getFunctionRouter().openWeex(menu.getUrl());
                    }
                });
            }
        } else {
            convertView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
