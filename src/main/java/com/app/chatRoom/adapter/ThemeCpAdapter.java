/*
 * Shows room themes as clickable rows with a rounded icon and a name, and keeps at most one theme
 * in its list selected. A row click flips that theme's selection, clears any other selected entry,
 * reports the choice through RoomThemeListener and ThemeItemListener, and redraws the list. The
 * static ThemePosition is shared by every instance, so adapters built with different positions can
 * tell which one was clicked last.
 */
package com.app.chatRoom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.chatRoom.roomwidget.RoomThemeListener;
import com.app.chatroomwidget.R;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.ThemeB;
import com.app.picasso.RoundCornerTransformation;
import com.app.presenter.ImagePresenter;

import java.util.List;

public class ThemeCpAdapter extends BaseAdapter {
    private Context context;
    private List<ThemeB> themeBS;
    /**
     * Shared by all instances: -1 until the first click, after that the adapterPosition of the
     * adapter clicked most recently.
     */
    public static int ThemePosition = -1;
    private RoomThemeListener roomThemeListener;
    /**
     * Identifies the adapter, not a row; each click copies it into ThemePosition.
     */
    private int adapterPosition;
    private ImagePresenter imagePresenter;
    public ThemeCpAdapter(Context context, List<ThemeB> themeBS, int position, RoomThemeListener roomThemeListener) {
        this.context = context;
        this.themeBS = themeBS;
        this.roomThemeListener = roomThemeListener;
        this.adapterPosition = position;
        imagePresenter = new ImagePresenter(0);
    }

    @Override
    public int getCount() {
        return themeBS.size();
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
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_room_themes, parent, false);
        }
        ImageView imgEmoji = (ImageView) ViewHolder.get(view, R.id.img_emoji_avatar);
        final TextView txtEmoji = (TextView) ViewHolder.get(view, R.id.txt_emoji_name);
        final ThemeB theme = themeBS.get(position);

        if (!TextUtils.isEmpty(theme.getIcon_url())) {
            imagePresenter.displayImageRound(theme.getIcon_url(),imgEmoji,8, RoundCornerTransformation.CornerType.ALL);
        }

        // A selected theme shows a fixed label in place of its name and turns on the view's
        // selected state, so the row styling follows isSeletor on every redraw.
        if (theme.isSeletor() ){
            txtEmoji.setText("当前主题");
            txtEmoji.setSelected(true);
        }else {
            txtEmoji.setText(theme.getName());
            txtEmoji.setSelected(false);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reports the previously clicked adapter before ThemePosition is overwritten. For
                // example, a click in the adapter at position 1 after a click in the one at 0
                // calls changedThemeName(0) and then sets ThemePosition to 1.
                if (ThemePosition > -1){
                    themeItemListener.changedThemeName(ThemePosition);
                }
                ThemePosition = adapterPosition;
                roomThemeListener.setRoomThemes(theme.getId(), false);

                // A second click on the selected theme deselects it. changeTheme fires only when
                // the click turns selection on, while setRoomThemes above runs on every click.
                theme.setSeletor(!theme.isSeletor());
                if (theme.isSeletor()) {
                    themeItemListener.changeTheme(theme.getTheme_image_url());
                }
                // Clears the flag on every other entry, so only the clicked theme can stay
                // selected when notifyDataSetChanged redraws the rows.
                for (ThemeB themeB : themeBS) {
                    if (themeB.isSeletor() && themeB != theme) {
                        themeB.setSeletor(false);
                    }
                }
                notifyDataSetChanged();
            }
        });
        return view;
    }

    public interface ThemeItemListener {
        /**
         * 切换主题名称
         */
        void changedThemeName(int position);
        /**
         * 切换主题
         */
        void changeTheme(String url);
    }

    public ThemeItemListener themeItemListener;

    public void setThemeItemListener(ThemeItemListener themeItemListener) {
        this.themeItemListener = themeItemListener;
    }
}
