/*
 * Shows room themes in a list, using the couple-room layout or the normal one depending on cpRoom.
 * Tapping a theme asks LiveRoomPresenter to set it. On the callback, the tapped theme's selection
 * flips, the new image is passed to ThemeItemListener, and other selected themes in this list are
 * cleared. The static ThemePosition is shared by every ThemeAdapter and records the
 * adapterPosition of the adapter that last applied a theme. That lets the previous adapter be told
 * through changedThemeName. themeItemListener is used without a null check, so
 * setThemeItemListener must be called before any presenter callback arrives.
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

import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.roomwidget.RoomThemeListener;
import com.app.chatroomwidget.R;
import com.app.controller.RequestDataCallback;
import com.app.model.ViewHolder;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.bean.ThemeB;
import com.app.picasso.RoundCornerTransformation;
import com.app.presenter.ImagePresenter;

import java.util.List;

public class ThemeAdapter extends BaseAdapter {

    private Context context;
    LiveRoomPresenter presenter;
    RoomThemeListener roomThemeListener;
    private ImagePresenter imagePresenter;
    /**
     * Chooses both the row layout and the label shown for a selected theme.
     */
    private boolean cpRoom = false;
    List<ThemeB> themeBS;
    /**
     * Index supplied by the caller and copied into ThemePosition when a theme in this adapter is
     * applied.
     */
    int adapterPosition;
    public ThemeItemListener themeItemListener;

    /**
     * Shared across all instances, with -1 meaning no adapter holds an applied theme. For example,
     * if adapter 2 applies a theme while the value is 0, adapter 0's position is passed to
     * changedThemeName and the value becomes 2.
     */
    public static int ThemePosition = -1;

    public ThemeAdapter(Context context,
                        LiveRoomPresenter presenter,
                        List<ThemeB> themeBS,
                        int adapterPosition,
                        RoomThemeListener roomThemeListener, boolean cpRoom) {
        this.context = context;
        this.themeBS = themeBS;
        this.roomThemeListener = roomThemeListener;
        this.adapterPosition = adapterPosition;
        imagePresenter = new ImagePresenter(0);
        this.presenter = presenter;
        this.cpRoom = cpRoom;
    }

    /**
     * Rows are read straight from themeBS, so getItem and getItemId return fixed placeholders.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return themeBS.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return cpRoom ? getCpThemeView(position, convertView, parent) : getNormalRoomTheme(position, convertView, parent);
    }


    private View getCpThemeView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_room_cp_themes, parent, false);
        }
        ImageView mImageHead = ViewHolder.get(convertView, R.id.img_emoji_avatar);
        TextView mTextName = ViewHolder.get(convertView, R.id.txt_emoji_name);
        final ThemeB theme = themeBS.get(position);
        if (!TextUtils.isEmpty(theme.getIcon_url())) {
            imagePresenter.displayImageRound(theme.getIcon_url(), mImageHead, 8, RoundCornerTransformation.CornerType.ALL);
        }
        // In a couple room, the selected theme shows a fixed label in place of its name.
        if (theme.isSeletor()) {
            mTextName.setText("当前家园");
            mTextName.setSelected(true);
        } else {
            mTextName.setText(theme.getName());
            mTextName.setSelected(false);
        }
        // The listener is set again on every bind, so it always captures the theme now at this
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The theme's current selection is sent with its id. Everything after that happens
                // only in the success callback.
                presenter.setRoomThemes(theme.getId(), theme.isSeletor(), new RequestDataCallback<CommomsResultP>() {
                    @Override
                    public void dataCallback(CommomsResultP object) {
                        // The adapter that held the previous theme is notified first, then this
                        // adapter records itself as the holder.
                        if (ThemePosition > -1)
                            themeItemListener.changedThemeName(ThemePosition);
                        ThemePosition = adapterPosition;
                        // Selecting a theme turns it on and passes its image URL to the listener.
                        // The loop then clears any other selected theme in this list, leaving at
                        // most one selected here.
                        theme.setSeletor(!theme.isSeletor());
                        if (theme.isSeletor()) {
                            themeItemListener.changeTheme(theme.getTheme_image_url());
                        }
                        for (ThemeB themeB : themeBS) {
                            if (themeB.isSeletor() && themeB != theme) {
                                themeB.setSeletor(false);
                            }
                        }
                        notifyDataSetChanged();
                    }
                });

            }
        });
        return convertView;
    }


    private View getNormalRoomTheme(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_room_themes, parent, false);
        }
        ImageView mImageHead = ViewHolder.get(convertView, R.id.img_emoji_avatar);
        final TextView mTextName = ViewHolder.get(convertView, R.id.txt_emoji_name);
        final ThemeB theme = themeBS.get(position);
        if (!TextUtils.isEmpty(theme.getIcon_url())) {
            imagePresenter.displayImageRound(theme.getIcon_url(), mImageHead, 8, RoundCornerTransformation.CornerType.ALL);
        }
        if (theme.isSeletor()) {
            // In a normal room, the selected theme becomes a "close theme" button.
            mTextName.setText("关闭主题");
            mTextName.setSelected(true);
        } else {
            mTextName.setText(theme.getName());
            mTextName.setSelected(false);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through roomThemeListener, not the presenter, and takes effect at
                // once. The theme is deselected and ThemePosition is reset to -1 without calling
                // changedThemeName.
                if (mTextName.isSelected()) {//当前主题被选中，关闭主题
                    roomThemeListener.setRoomThemes(theme.getId(), true);
                    theme.setSeletor(!theme.isSeletor());
                    ThemePosition = -1;
                    notifyDataSetChanged();
                } else {
                    // Choosing an unselected theme follows the same callback sequence as in couple
                    // rooms.
                    presenter.setRoomThemes(theme.getId(), theme.isSeletor(), new RequestDataCallback<CommomsResultP>() {
                        @Override
                        public void dataCallback(CommomsResultP object) {
                            if (ThemePosition > -1)
                                themeItemListener.changedThemeName(ThemePosition);
                            ThemePosition = adapterPosition;
                            theme.setSeletor(!theme.isSeletor());
                            if (theme.isSeletor()) {
                                themeItemListener.changeTheme(theme.getTheme_image_url());
                            }
                            for (ThemeB themeB : themeBS) {
                                if (themeB.isSeletor() && themeB != theme) {
                                    themeB.setSeletor(false);
                                }
                            }
                            notifyDataSetChanged();
                        }
                    });
                }

            }
        });
        return convertView;
    }

    public void setThemeItemListener(ThemeItemListener themeItemListener) {
        this.themeItemListener = themeItemListener;
    }

    public interface ThemeItemListener {
        void changedThemeName(int ThemePosition);

        void changeTheme(String theme_image_url);
    }

}
