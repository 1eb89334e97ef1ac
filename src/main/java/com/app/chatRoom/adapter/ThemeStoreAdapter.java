/*
 * Backs a paged grid of room themes with prices, passing page loads to ThemeStorePresenter and
 * drawing the list that presenter holds. The presenter also keeps the one selected theme id in
 * theme_ids. Rows read it to show a tick, clicks write it, and then the whole grid redraws. An
 * entry with id 0 is drawn as a "more" tile with no price and ignores clicks.
 */
package com.app.chatRoom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.chatRoom.presenter.ThemeStorePresenter;
import com.app.chatroomwidget.R;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.ThemeB;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;
import com.app.widget.PaginationAdapterGridView;

public class ThemeStoreAdapter extends PaginationAdapterGridView<ThemeB> {

    private Context context;
    private ThemeStorePresenter presenter;
    private ImagePresenter imagePresenter;
    public ThemeStoreAdapter(Context context, ThemeStorePresenter presenter
            , GridView gridView ) {
        super(gridView);
        this.context = context;
        this.presenter = presenter;
        imagePresenter = new ImagePresenter(R.drawable.icon_hotroom_defalut);
    }

    /**
     * Paging hook called by PaginationAdapterGridView; it and loadNextPage only forward to the
     * presenter, which owns the fetched list.
     */
    @Override
    protected void loadFirstPage() {
        presenter.firstPageData();
    }

    @Override
    protected void loadNextPage() {
        presenter.nextPageData();
    }

   /**
    * Pushes the presenter's theme list into the base adapter when it has entries. When the list is
    * empty, the base data is cleared instead, so no old tiles stay on screen.
    */
   public void dataChanged (){
       if(presenter.getRoom_themes().size()>0){
           notifyDataSetChanged(presenter.getRoom_themes(), 200, 0);
       }else {
           clearData();
           notifyDataSetChanged();
       }
   }
    @Override
    public View getView( final int position, View convertView, ViewGroup parent) {
            final ThemeB theme = get(position);

        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_theme_store,parent,false);
        }

        CircleImageView imgHeader = (CircleImageView) ViewHolder.get(convertView, R.id.iv_theme_pic);
        ImageView themeSelect = (ImageView) ViewHolder.get(convertView, R.id.iv_theme_select);
        ImageView themeNew = (ImageView) ViewHolder.get(convertView, R.id.iv_theme_new);
        TextView txtName = (TextView) ViewHolder.get(convertView, R.id.txt_theme_name);
        ImageView imgmoneyType = (ImageView) ViewHolder.get(convertView, R.id.icon_pay_type);
        TextView moneyNumber = (TextView) ViewHolder.get(convertView, R.id.txt_theme_money);
        TextView moreTheme = (TextView) ViewHolder.get(convertView, R.id.txt_theme_more);

        // Image, corner radius and texts are reset first because convertView may be a recycled row
        // still showing another theme.
        imgHeader.setImageResource(R.mipmap.ic_launcher);
        imgHeader.setRound(5,5);
        txtName.setText("");
        moneyNumber.setText("");
         // Id 0 marks the "more" tile. It shows the more label, hides the currency icon and skips
         // the image, name and price, so those keep the reset values set above.
         if (presenter.getRoom_themes().get(position).getId() == 0){
             moreTheme.setVisibility(View.VISIBLE);
             imgmoneyType.setVisibility(View.GONE);
         } else {
             moreTheme.setVisibility(View.GONE);
             imgmoneyType.setVisibility(View.VISIBLE);

         if(!TextUtils.isEmpty(theme.getImage_url())){
             imagePresenter.displayImageUseCacheDefaultImage(theme.getImage_url(),imgHeader,R.drawable.icon_hotroom_defalut);
         }
            if(!TextUtils.isEmpty(theme.getName())){
                txtName.setText(theme.getName());
            }

            moneyNumber.setText(""+theme.getAmount());
            if(!TextUtils.isEmpty(theme.getName())){
                txtName.setText(theme.getName());
            }
            if(!TextUtils.isEmpty(theme.getName())){
                txtName.setText(theme.getName());
            }
         }
            // The new badge and the selection tick are set outside the id check, so they also run
            // for the "more" tile. The tick test needs a nonzero id, so the tick never shows
            // there.
            if(theme.isIs_new()){
                themeNew.setVisibility(View.VISIBLE);
            }else {
                themeNew.setVisibility(View.GONE);
            }
        if(theme.getId() != 0 && presenter.getTheme_ids() == theme.getId()){
                themeSelect.setVisibility(View.VISIBLE);
         }else {
            themeSelect.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Toggles selection through the presenter. With theme_ids at 0, clicking the theme
               // with id 7 sets it to 7 and shows the tick; clicking it again sets it back to 0.
               // Clicking a different theme replaces the id, so at most one tick shows.
               if (presenter.getRoom_themes().get(position).getId() != 0){
                   if (presenter.getTheme_ids() == theme.getId()) {
                       presenter.setTheme_ids(0);
                   } else {
                       presenter.setTheme_ids(theme.getId());
                   }
                   notifyDataSetChanged();
               }

            }
        });
        return convertView;

    }

}
