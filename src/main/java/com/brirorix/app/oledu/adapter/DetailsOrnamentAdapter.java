/*
 * Binds a list of ornament records into rows of one item layout, showing an image, a name and an
 * expiry in days. The mode given to the constructor sets the row layout. In mode 0 each row maps
 * straight to a record. Any other mode puts a fixed gift entry at row 0 and shifts the records
 * down by one. The adapter works on the caller's list object itself, so addData and setData change
 * that list and then redraw.
 */
package com.brirorix.app.oledu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.model.protocol.bean.OrnamentInfoB;
import com.app.presenter.ImagePresenter;
import com.brirorix.app.oledu.R;

import java.util.List;

public class DetailsOrnamentAdapter extends BaseAdapter
{
    LayoutInflater inflater;

    Context context;

    List<OrnamentInfoB> dataList;
    int mode;//非0时首个条目为赠送入口

    /**
     * Loads remote thumbnails into the row image; the drawable passed to its constructor is its
     * default image.
     */
    private ImagePresenter imagePresenter;

    /**
     * Appends the new records to the shared list and redraws; does nothing when either the held
     * list or the argument is null.
     */
    public void addData(List<OrnamentInfoB> list) {
        if (dataList == null || list == null) {
            return;
        }
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public DetailsOrnamentAdapter(Context context, int mode,List<OrnamentInfoB> list)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mode=mode;
        this.dataList=list;
        imagePresenter = new ImagePresenter(R.drawable.img_car_default);
    }

    /**
     * Counts rows from the held list and treats null as empty; for example, 3 records give 3 rows
     * in mode 0 and 4 rows in any other mode, the extra row being the gift entry.
     */
    @Override
    public int getCount()
    {
        if (mode==0){
            return  null==dataList?0:dataList.size();
        }else{
            return  1+(null==dataList?0:dataList.size());
        }

    }

    @Override
    public Object getItem(int i)
    {
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        // Rows are recycled: a new row is inflated and its three views are cached in a holder
        // stored as the tag, while a reused row gets its holder back from the tag.
        ViewHodel viewHodel;
        if (view == null)
        {
            viewHodel = new ViewHodel();
            view = inflater.inflate(R.layout.item_details_auto, viewGroup, false);

            viewHodel.img_details_auto_avater=(ImageView)view.findViewById(R.id.img_details_auto_avater);
            viewHodel.txt_details_auto_name=(TextView)view.findViewById(R.id.txt_details_auto_name);
            viewHodel.txt_details_auto_data=(TextView)view.findViewById(R.id.txt_details_auto_data);

            view.setTag(viewHodel);
        }
        else
        {
            viewHodel = (ViewHodel)view.getTag();
        }
        // Each bind sets the icon, zeroes both margins and makes the expiry visible again, because
        // a recycled row may still carry an earlier bind's state.
        if (mode==0){
            viewHodel.img_details_auto_avater.setImageResource(R.drawable.img_details_ornament);
            RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) viewHodel.img_details_auto_avater.getLayoutParams();
            params.setMargins(0,0,0,0);
            viewHodel.img_details_auto_avater.setLayoutParams(params);
            RelativeLayout.LayoutParams params2=(RelativeLayout.LayoutParams) viewHodel.txt_details_auto_name.getLayoutParams();
            params2.setMargins(0,0,0,0);
            viewHodel.txt_details_auto_name.setLayoutParams(params2);
            viewHodel.txt_details_auto_data.setVisibility(View.VISIBLE);
            // Position maps one-to-one to a record here. Image and name are only replaced when
            // they are non-empty, while the expiry is always written as a day count with a day
            // suffix.
            OrnamentInfoB ornamentInfoB=dataList.get(position);
            if (!TextUtils.isEmpty(ornamentInfoB.getImage_small_url())){
                imagePresenter.displayImageUseCacheDefaultImage(ornamentInfoB.getImage_small_url(),
                        viewHodel.img_details_auto_avater, R.drawable.icon_hotroom_defalut);
            }
            if (!TextUtils.isEmpty(ornamentInfoB.getName())){
                viewHodel.txt_details_auto_name.setText(ornamentInfoB.getName());
            }
            viewHodel.txt_details_auto_data.setText(ornamentInfoB.getExpire_day()+"天");

        }else{
            // Row 0 is the gift entry with a fixed icon and label; INVISIBLE hides the expiry but
            // keeps its space in the layout.
            if (position==0){
                viewHodel.img_details_auto_avater.setImageResource(R.drawable.img_details_ornament);
                viewHodel.txt_details_auto_name.setText("送TA装饰");
                viewHodel.txt_details_auto_data.setVisibility(View.INVISIBLE);
            }else{
                viewHodel.txt_details_auto_data.setVisibility(View.VISIBLE);
                viewHodel.img_details_auto_avater.setImageResource(R.drawable.img_details_ornament);

                RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) viewHodel.img_details_auto_avater.getLayoutParams();
                params.setMargins(0,0,0,0);
                viewHodel.img_details_auto_avater.setLayoutParams(params);
                RelativeLayout.LayoutParams params2=(RelativeLayout.LayoutParams) viewHodel.txt_details_auto_name.getLayoutParams();
                params2.setMargins(0,0,0,0);
                viewHodel.txt_details_auto_name.setLayoutParams(params2);

                // Records start at row 1, so row 2 shows the record at index 1; this branch passes
                // a different default drawable to the image loader than mode 0 does.
                OrnamentInfoB ornamentInfoB=dataList.get(position-1);
                if (!TextUtils.isEmpty(ornamentInfoB.getImage_small_url())){
                    imagePresenter.displayImageUseCacheDefaultImage(ornamentInfoB.getImage_small_url(),
                            viewHodel.img_details_auto_avater, R.drawable.img_car_default);
                }
                if (!TextUtils.isEmpty(ornamentInfoB.getName())){
                    viewHodel.txt_details_auto_name.setText(ornamentInfoB.getName());
                }
                viewHodel.txt_details_auto_data.setText(ornamentInfoB.getExpire_day()+"天");
            }

        }
        return view;
    }
    /**
     * Replaces the held list's contents in place and redraws; when the held list is null nothing
     * is stored, but the refresh still runs.
     */
    public void setData(List<OrnamentInfoB> list) {
        if (dataList != null) {
            dataList.clear();
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }
    /**
     * Caches the three row views so getView doesn't search the layout on every bind.
     */
    public class ViewHodel  {
            private  ImageView img_details_auto_avater;
        private TextView txt_details_auto_name;
        private TextView txt_details_auto_data;
    }
    }
