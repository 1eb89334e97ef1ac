/*
 * Lists the user's collected books straight from MyFocusPresenter's books list; the adapter keeps
 * no copy, so every count and lookup reads the presenter. Each row shows a cover, name,
 * description, play count and chapter count. Tapping a row puts the book id in a BaseForm and
 * opens NovelChapterListActivity through the app controller.
 */
package com.brirorix.app.oledu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.form.BaseForm;
import com.app.model.protocol.bean.BooksItemB;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.activity.NovelChapterListActivity;
import com.brirorix.app.oledu.presenter.MyFocusPresenter;

public class BooksCollectionAdapter extends BaseAdapter {

    private MyFocusPresenter presenter;
    private Context context;
    private ImagePresenter imagePresenter;

    public BooksCollectionAdapter(Context context, MyFocusPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        imagePresenter = new ImagePresenter(0);
    }

    @Override
    public int getCount() {
        // Both branches give the list size, so an empty list simply yields 0 rows.
        return presenter.getBooks_list().size() == 0 ? 0 : presenter.getBooks_list().size();
    }

    @Override
    public Object getItem(int position) {
        return presenter.getBooks_list().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_books_collection, parent, false);
            holder.photo = convertView.findViewById(R.id.civ_photo);
            // Rounding is applied only when the row view is first created; recycled views already
            // carry it.
            holder.photo.setRound(4, 4);
            holder.name = convertView.findViewById(R.id.txt_name);
            holder.content = convertView.findViewById(R.id.txt_content);
            holder.play = convertView.findViewById(R.id.txt_play);
            holder.menuNum = convertView.findViewById(R.id.txt_menu_num);
            convertView.setTag(holder);
        }else {
            holder = (ItemHolder) convertView.getTag();
        }
        final BooksItemB item = (BooksItemB) getItem(position);
        // The 100x100 cover loads through the cached display call only when its URL is non-empty;
        // otherwise the image view is left untouched.
        if (!TextUtils.isEmpty(item.getSurface_image_100x100_url())) {
            imagePresenter.displayImageWithCacheable(item.getSurface_image_100x100_url(), holder.photo);
        }
        holder.name.setText(item.getName());
        holder.content.setText(item.getDescription());
        // Concatenating with an empty string passes the counts as text, so setText always takes
        // the CharSequence overload whatever type the getters return.
        holder.play.setText(""+item.getPlay_num());
        holder.menuNum.setText(""+item.getChapter_number());
        // A new listener is made on every bind to capture this row's item. The chapter list screen
        // receives only the book id.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseForm form = new BaseForm();
                form.setId(item.getId());
                ControllerFactory.getAppController().goTo(NovelChapterListActivity.class, form);
            }
        });
        return convertView;
    }

    class ItemHolder {
        CircleImageView photo;
        TextView name;
        TextView content;
        TextView play;
        TextView menuNum;
    }
}
