/*
 * Feeds a list or grid of picture cells. Each cell comes from an ItemB that holds either a remote
 * image URL or a local file path, and can show a delete button. Callers replace the whole list
 * through addImage and register an OnClickImageAdapter to hear delete taps. getView tries the
 * remote URL first, then decodes the local file, and otherwise leaves the default placeholder. The
 * edit flag given at construction decides whether the delete buttons are hidden.
 */
package com.brirorix.app.oledu.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.model.protocol.bean.ItemB;
import com.app.presenter.ImagePresenter;
import com.app.utils.BaseUtils;
import com.app.utils.NativeUtil;
import com.brirorix.app.oledu.R;

import java.util.ArrayList;
import java.util.List;

public class AddImageAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 before addImage is called. addImage stores the caller's
     * list reference itself, so later changes to that list show only after another
     * notifyDataSetChanged.
     */
    private List<ItemB> list = new ArrayList<>();
    private LayoutInflater inflater;
    private ImagePresenter imagePresenter;
    private boolean isEdit;
    private Activity context;
    public OnClickImageAdapter onClickImageAdapter;

    public AddImageAdapter(Activity context, boolean isEdit){
        this.inflater = LayoutInflater.from(context);
        imagePresenter = new ImagePresenter(R.mipmap.image_default);
        this.isEdit = isEdit;
        this.context = context;
        BaseUtils.getScreenSize(context);
    }

    public void addImage(List<ItemB> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ItemB item = list.get(position);
        String path = item.getPath();
        String url = item.getImage_url();
        ViewHolder holder = null;
        if (convertView == null){
            convertView = inflater.inflate(R.layout.layout_item_add_image, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_item_add_image);
            holder.image_delete = (ImageView)convertView.findViewById(R.id.image_item_add_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This only hides the button and never sets it back to visible. With isEdit true, the
        // button's visibility comes from the layout.
        if (!isEdit){
            holder.image_delete.setVisibility(View.GONE);
        }
        // Resetting to the placeholder first stops a recycled cell from keeping the previous
        // item's picture while a new one loads, or when the item has neither URL nor path.
        holder.imageView.setImageResource(R.mipmap.image_default);
            // The URL takes priority, so an item with both a URL and a path shows the remote
            // image. That image is loaded with no cache through the compressing loader, with 600
            // as its size argument.
            if (!TextUtils.isEmpty(url)){
            imagePresenter.displayImageNoCacheDefaultImageAndCompress(url, holder.imageView, R.mipmap.image_default, 600);
        }else if (!TextUtils.isEmpty(path)){
            holder.imageView.setImageBitmap(NativeUtil.getBitmapFromFile(path));
        }
        // The listener is rebuilt on every bind so it captures this item's id and position,
        // replacing any listener left on a recycled view. With no OnClickImageAdapter set, taps do
        // nothing.
        holder.image_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickImageAdapter != null){
                    onClickImageAdapter.deleteImage(item.getId(),position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder{
        public ImageView imageView;
        public ImageView image_delete;
    }

    public void setOnClickImageAdapter(OnClickImageAdapter onClickImageAdapter) {
        this.onClickImageAdapter = onClickImageAdapter;
    }

    /**
     * Receives the tapped item's id and list position. The adapter removes nothing itself; the
     * list changes only when the caller passes a new one to addImage.
     */
    public interface OnClickImageAdapter{
        void deleteImage(int id, int position);
    }
}
