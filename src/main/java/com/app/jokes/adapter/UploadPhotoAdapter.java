/*
 * Backs the photo grid of the post-writing screen with a list of attached photos or videos plus a
 * null entry that draws the add-photo tile. Tapping that tile opens the activity's picture menu,
 * and tapping a video tile opens VideoPlayActivity. Deleting an entry first tells
 * WriteJokesPresenter by video or by index, then removes it locally, so both rely on the same
 * ordering. The grid is capped at nine: setImg_list adds the add slot only below nine entries, and
 * onClick puts it back once eight remain.
 */
package com.app.jokes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.controller.ControllerFactory;
import com.app.jokes.Form.SimpleForm;
import com.app.jokes.activity.VideoPlayActivity;
import com.app.jokes.activity.WriteJokesActivity;
import com.app.jokes.presenter.WriteJokesPresenter;
import com.app.jokes.protocol.model.FeedsImageInfo;
import com.app.model.ViewHolder;
import com.app.util.Util;
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;
import com.bumptech.glide.Glide;
import com.example.funnyjokeprojects.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UploadPhotoAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;

    /**
     * The constructor seeds one null entry, so an empty grid shows only the add tile.
     */
    private List<FeedsImageInfo> img_list=new ArrayList<>();

    private AbsListView.LayoutParams params = null;

    WriteJokesPresenter writeJokesPresenter;

    private WriteJokesActivity activity;

    public UploadPhotoAdapter(Context context, WriteJokesActivity activity, WriteJokesPresenter writeJokesPresenter) {
        this.context = context;
        this.writeJokesPresenter=writeJokesPresenter;
        img_list.add(null);
        this.activity=activity;
   }


    @Override
    public int getCount() {
        return img_list.size();
    }

    public List<FeedsImageInfo> getImg_list() {
        return img_list;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each call inflates a fresh row and ignores convertView, so nothing from an earlier row
        // carries over.
        View view = LayoutInflater.from(context).inflate(R.layout.item_upload_pic,parent,false);
        CircleImageView img_photo=(CircleImageView) ViewHolder.get(view,R.id.img_photo);
        ImageView img_delete=(ImageView)ViewHolder.get(view,R.id.img_delete);
        final FeedsImageInfo item=img_list.get(position);
        // The delete button is shown by default and hidden only for the add slot.
        img_delete.setVisibility(View.VISIBLE);
        // a null entry is the "add photo" slot
        if(item==null){
            img_delete.setVisibility(View.GONE);
            img_photo.setImageResource(R.drawable.img_feed_defalut_photo);
            img_photo.setRound(3,3);
            img_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.showTakePictureMenu();
                }
            });
        }else{
            // Attachment tiles are square at 32% of screen width; on a 1080-pixel screen 0.32 ×
            // 1080 = 345.6, cast down to 345 on each side.
            view.setLayoutParams(new AbsListView.LayoutParams((int)(0.32* Util.getScreenWidth(context)),(int)(0.32*Util.getScreenWidth(context))));
            img_photo.setRound(5,5);
            if(item.isVideo){
                // Runs on every draw of a video tile, so the presenter's video path follows
                // whichever video is displayed.
                writeJokesPresenter.setVideoStr(item.image_big_url);
                img_photo.setImageBitmap(BaseUtils.getVideoThumb(item.image_big_url));
                img_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SimpleForm simpleForm=new SimpleForm();
                        simpleForm.setUrl(item.image_big_url);
                        simpleForm.setHeight(item.height);
                        simpleForm.setWidth(item.width);
                        ControllerFactory.getAppController().goTo(VideoPlayActivity.class, simpleForm);
                    }
                });
            }else{
                // Photo tiles have no tap action; only their delete button reacts.
                Glide.with(context).load(item.image_big_url).into(img_photo);
            }

            // The position is stored as a tag so the shared onClick knows which entry to delete;
            // notifyDataSetChanged after each change rebuilds the rows and their tags.
            img_delete.setTag(position);
            img_delete.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // The same index is used for the presenter and for img_list, so removal must happen in the
        // presenter before the local list shifts.
        int tag=(int) view.getTag();
        if(img_list.get(tag).isVideo){
            writeJokesPresenter.removeVideo();
        }else{
            writeJokesPresenter.removeList(tag);
        }

        img_list.remove(tag);

        // An add slot is appended when eight entries remain after removal and none is the add
        // slot. For example, nine photos minus one gives eight photos plus a new add slot.
        if(img_list.size()==8 && !img_list.contains(null)){
            img_list.add(null);
        }
        notifyDataSetChanged();
    }

    public void setImg_list(List<FeedsImageInfo> list) {
        // Replaces the contents: 3 items give 3 tiles plus the add tile, while 9 items give 9
        // tiles and no add tile.
        if(img_list.size()>0){
            img_list.clear();
        }
        img_list.addAll(list);

        if(img_list.size()<9){
            img_list.add(null);
        }else{
            // At nine or more entries, those whose image_big_url is null are dropped.
            Iterator<FeedsImageInfo> iterator=img_list.iterator();
            while(iterator.hasNext()){
                FeedsImageInfo item=iterator.next();
                if(item.image_big_url==null){
                    iterator.remove();
                }
            }
        }
        notifyDataSetChanged();
    }
}
