/*
 * Lists the phone numbers kept from earlier logins, for a pop-up picker, and reads them from the
 * login presenter on every call instead of keeping a copy. Tapping a number passes its position to
 * the presenter to select it, and the delete button passes its position to remove that entry. The
 * presenter owns the list, so removals show only after the adapter is notified.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.app.yuewangame.presenter.MobilePwdLoginPresenter;
import com.brirorix.app.oledu.R;

public class LoginPhoneAdapter extends BaseAdapter {

    private MobilePwdLoginPresenter   presenter;
    private Context                    mContext;


    public LoginPhoneAdapter(Context context, MobilePwdLoginPresenter presenter){
        this.presenter = presenter;
        this.mContext = context;
    }


    @Override
    public int getCount() {
        // Count, items and row text all read the presenter's current list, so they stay in step
        // with it.
        return presenter.getPhoneHistory().size();
    }

    @Override
    public Object getItem(int i) {
        return presenter.getPhoneHistory().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so layout params on the root of the row layout are not
            // applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_pop_login, null);
            viewHolder.item = (TextView) view.findViewById(R.id.tv_phone);
            viewHolder.deleteBtn = (Button)view.findViewById(com.app.hx.R.id.btn_del);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The position is stored in the tags because rows are recycled. The delete handler reads
        // the tag at click time, so it removes the entry the row now shows.
        viewHolder.item.setTag(position);
        viewHolder.deleteBtn.setTag(position);
        viewHolder.item.setText(presenter.getPhoneHistory().get(position).getUser_phone());
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.updatePhone(position);
            }
        });

        viewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.deleteHistory((Integer)view.getTag());
            }
        });

        return view;
    }

    /**
     * Caches the two child views so a recycled row skips the findViewById lookups.
     */
    public   class ViewHolder{
        TextView  item;
        Button deleteBtn;

    }


}
