/*
 * Shows the live room's bottom action menu as a four-column grid of icons with titles, in a
 * full-width dialog anchored at the bottom. The caller supplies items through setMenuList and a
 * handler through setMenuClickListener. The items are copied into mItemBList, which the adapter
 * reads directly, and onStart refreshes the adapter, so a list set before the dialog is shown
 * appears when it opens. Tapping an item passes it to the listener and dismisses the dialog; with
 * no listener set, taps do nothing.
 */
package com.app.chatRoom.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chatroomwidget.R;
import com.app.dialog.BasicDIalogFragment;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.presenter.ImagePresenter;
import com.app.support.BaseRecyclerAdapter;
import com.app.support.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

//直播间底部action弹出菜单
public class RoomActionMenuDialog extends BasicDIalogFragment {

    private ImagePresenter mImagePresenter;
    private ItemMenuClickListener mMenuClickListener;
    private MenuAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * The same list object is shared with mAdapter. setMenuList changes its contents in place, so
     * the adapter never needs rebuilding.
     */
    private List<MenuActionItemB> mItemBList=new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_room_action_menu;
    }

    @Override
    protected void initView() {
        // The default load drawable is given as the placeholder for menu icons.
        mImagePresenter=new ImagePresenter(R.drawable.img_load_default);
        mRecyclerView=(RecyclerView)findView(R.id.recycle_menu);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),4,RecyclerView.VERTICAL,false));
        mAdapter=new MenuAdapter(getActivity(),mItemBList,R.layout.item_room_action_menu);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setWindowAnimations(R.style.popupwindow_anim_style);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        params.width = dm.widthPixels;
        params.dimAmount = 0.0f;
        window.setAttributes(params);
        // setMenuList does not notify the adapter, so this refresh is what makes the items show.
        // Items set after onStart appear only on the next onStart.
        mAdapter.notifyDataSetChanged();
    }

    public interface ItemMenuClickListener {
        void itemClick(MenuActionItemB actionItemB);
    }

    public void setMenuClickListener(ItemMenuClickListener menuClickListener) {
        this.mMenuClickListener = menuClickListener;
    }

    /**
     * Clears the old items, then copies in the new ones; the caller's list itself is not kept.
     */
    public void setMenuList(List<MenuActionItemB> itemBList){
        mItemBList.clear();
        mItemBList.addAll(itemBList);
    }

    class MenuAdapter extends BaseRecyclerAdapter<MenuActionItemB>{
        public MenuAdapter(Context mContext, List<MenuActionItemB> mList, int itemRid) {
            super(mContext, mList, itemRid);
        }

        @Override
        public void fillData(RecyclerViewHolder viewHolder, int position) {
            ImageView img_menu_icon=(ImageView)viewHolder.getView(R.id.img_menu_icon);
            TextView tv_menu_title=(TextView)viewHolder.getView(R.id.tv_menu_title);
            MenuActionItemB itemB=getItem(position);
            if(itemB.getTitle()!=null){
                tv_menu_title.setText(itemB.getTitle());
            }

            // An empty icon url starts no load, so a recycled cell keeps its earlier image.
            if(!TextUtils.isEmpty(itemB.getIcon())){
                mImagePresenter.displayImageWithCacheable(itemB.getIcon(),img_menu_icon);
            }
            // The click listener is reattached on every bind, so a recycled cell reports the item
            // it currently shows.
            viewHolder.getItemView().setOnClickListener(v->{
                onMenuItemClick(itemB,v);
            });
        }

        private void onMenuItemClick(MenuActionItemB itemB,View v){
            // The dialog is dismissed only after a listener has handled the tap. Without a
            // listener it stays open.
            if(mMenuClickListener!=null){
                mMenuClickListener.itemClick(itemB);
                dismiss();
            }
        }
    }
}
