/*
 * Feeds a list of MenuActionItemB entries to an AdapterView as the room's action menu and hands
 * taps to LiveRoomPresenter. Items with menuType 0 are built in: their action string picks a fixed
 * title and icon, and a tap goes to cliclLocalMenu when an action is set. Every other item uses
 * its own title and icon URL and goes to clickOnlineMenu. The add, remove, change and set methods
 * edit the held list in place, keyed by action, and call notifyDataSetChanged so the view redraws.
 */
package com.app.chatRoom.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatroomwidget.R;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.presenter.ImagePresenter;

import java.util.List;

public class RoomMenuActionAdapter extends BaseAdapter {


    /**
     * The caller's list, edited in place by the role methods below.
     */
    private List<MenuActionItemB> list;
    private LiveRoomPresenter presenter;
    private ImagePresenter imagePresenter;

    public RoomMenuActionAdapter(List<MenuActionItemB> list,LiveRoomPresenter liveRoomPresenter){
            this.list = list;
            this.presenter = liveRoomPresenter;

            imagePresenter = new ImagePresenter(R.drawable.img_load_default);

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
    public View getView(int position, View convertView, ViewGroup parent) {


        final MenuActionItemB item = (MenuActionItemB) getItem(position);
        if (convertView == null) {
            // Only inflates when there is no recycled view to reuse.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_action_menu, parent, false);
        }

        ImageView iconView = ViewHolder.get(convertView, R.id.img_menu_icon);
        TextView titleView = ViewHolder.get(convertView, R.id.tv_menu_title);

        // Among the built-in items, "audio_profile" switches on select: true shows the close text
        // with the open icon, and false shows the open text with the close icon.
        if(item.menuType == 0){
            // 本地menu按钮
            if(item.action.equals("action_theme")){
                // 主题
                titleView.setText("主题");
                iconView.setImageResource(R.drawable.icon_room_themes);

            }else if(item.action.equals("action_muisc")){
                // music音乐
                titleView.setText("音乐");
                iconView.setImageResource(R.drawable.icon_room_music);
            }else if(item.action.equals("action_manager")){
                // 管理员
                titleView.setText("管理员");
                iconView.setImageResource(R.drawable.icon_room_manager);
            }else if(item.action.equals("homeland")){
                // 家园
                titleView.setText("家园");
                iconView.setImageResource(R.drawable.icon_room_homeland);
            }else if(item.action.equals("audio_profile")){
                // 高音质
                if(item.select){
                    titleView.setText("关闭高音质");
                    iconView.setImageResource(R.drawable.icon_room_open_audioprofile);
                }else{
                    titleView.setText("打开高音质");
                    iconView.setImageResource(R.drawable.icon_room_close_audioprofile);
                }

            }
        }else{

            // Server items keep the previous title if theirs is null, and only load an icon when
            // the URL is non-empty.
            if(item.getTitle() != null){
                titleView.setText(item.getTitle());
            }

            if(!TextUtils.isEmpty(item.getIcon())){
                imagePresenter.displayImageWithCacheable(item.getIcon(),iconView);
            }

        }

        // A new listener on each bind, so a tap always reports the item now at this position.
        convertView.setOnClickListener((view) -> {
            onItemClick(item,view);
        });

        return convertView;
    }


    private void onItemClick(MenuActionItemB menuItem , View view){

           menuClick(menuItem);
    }

    // 交给presenter处理
    private void menuClick(MenuActionItemB menuItem){
        // A menuType 0 item with a null action falls through to clickOnlineMenu.
        if(menuItem.menuType == 0 && menuItem.action != null){
            // 本地功能
            presenter.cliclLocalMenu(menuItem);
        }else{
            // 后台功能菜单点击
            presenter.clickOnlineMenu(menuItem);
        }
    }


    /**
     * Adds role unless some item already has an equal action. Example: with actions [action_theme,
     * homeland], adding homeland does nothing and adding action_manager appends it. A role with a
     * null action is always appended, since equals(null) is false and items with a null action are
     * skipped.
     */
    public void addRole(MenuActionItemB role){

        boolean roleStuats = false;

        for (int i = 0; i < list.size(); i++) {

            if(list.get(i).action != null){

                if(list.get(i).action.equals(role.action)){
                    roleStuats = true;
                }
            }

        }


        if(list.size() == 0){
            list.add(role);
            notifyDataSetChanged();
        }else if(!roleStuats) {

            list.add(role);
            notifyDataSetChanged();
        }




    }


    /**
     * Removes only the first item whose action equals userRole.action, then stops; items with a
     * null action never match.
     */
    public void removeRole(MenuActionItemB userRole){

        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).action != null && list.get(i).action.equals(userRole.action)){
                list.remove(i);
                notifyDataSetChanged();
                break;
            }
        }

    }

    /**
     * Leaves exactly one entry: every other item in the list is dropped.
     */
    public void changeRole(MenuActionItemB uRole){

            list.clear();
            list.add(uRole);
            notifyDataSetChanged();
    }


    /**
     * Replaces the contents of the held list rather than swapping the reference, so the adapter
     * keeps sharing the list given to its constructor.
     */
    public void setMenuList(List<MenuActionItemB> realList){

            list.clear();
            list.addAll(realList);
            notifyDataSetChanged();


    }


}
