/*
 * Shows a ranking screen with three tabs (charm, wealth and CP lists), each held by a fragment
 * that is added to R.id.layout_rank on first use and then only shown or hidden. The RadioGroup
 * listener drives showFragment and restyles the three buttons. When a QR code URL is stored in
 * FRuntimeData, initView loads it into iv_pop_code and brackets the load with startRequestData and
 * requestDataFinish. The share button snapshots ll_rank_list into the shared bitmap field, and
 * that snapshot feeds a SharePopwindow; onDestroy recycles the last snapshot. mergeBitmap_TB is a
 * standalone static helper that stacks two bitmaps vertically.
 */
package com.app.yuewangame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.rankList.CharmRankFragment;
import com.app.chatRoom.rankList.CpRankFragment;
import com.app.chatRoom.rankList.WealthRankFragment;
import com.app.controller.RequestDataCallback;
import com.app.model.FRuntimeData;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.app.utils.BitmapUtils;
import com.app.views.CircleImageView;
import com.brirorix.app.oledu.R;
import com.umeng.loginshare.SharePopwindow;

/*
 *  排行榜
 */
public class RankListActivity extends YWBaseActivity {
    private RadioGroup group;
    private ImageView icon_back;//返回

    private RadioButton rbtn_charm_list;//魅力榜
    private RadioButton rbtn_wealth_list;//财富榜
    private RadioButton rbtn_cp_list;//CP榜
    private ImageView iv_rank_share;//分享
    private LinearLayout ll_rank_list;
    /**
     * Container for the QR code image; its child iv_pop_code is filled in initView.
     */
    private View rl_pop_code;
    private CircleImageView iv_pop_code;

    /**
     * Popup built by showSharePop; it is kept across taps so a later tap can show it.
     */
    private SharePopwindow sharePopwindow = null;
    /**
     * Latest snapshot of ll_rank_list, replaced on every share tap and recycled in onDestroy.
     */
    private Bitmap bitmap = null;

    /**
     * The three fragments are created once with the activity and reused, so each keeps its state
     * while it is hidden.
     */
    CharmRankFragment charmRankFragment = new CharmRankFragment();//魅力榜fragmnet
    WealthRankFragment wealthRankFragment = new WealthRankFragment();//财富fragment
    CpRankFragment cpRankFragment = new CpRankFragment();

    /**
     * 是否成功下载二维码
     */
    private boolean codeDownloadSucess = false;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ranklist);
        super.onCreateContent(savedInstanceState);
        initView();//初始化视图
        // Tab 1 is shown directly and not through the RadioGroup; the listener is attached only
        // afterwards, so only later checks switch fragments.
        showFragment(1);//默认显示 魅力榜
        initEvent();//初始化事件
    }

    /**
     *初始化视图
     */
    private void initView(){
        group= (RadioGroup) findViewById(R.id.group);//RadioGroup
        icon_back= (ImageView) findViewById(R.id.icon_back);

        rbtn_charm_list= (RadioButton) findViewById(R.id.rbtn_charm_list);//魅力榜
        rbtn_wealth_list= (RadioButton) findViewById(R.id.rbtn_wealth_list);//财富榜
        rbtn_cp_list = (RadioButton) findViewById(R.id.rbtn_cp_list);//CP榜
        iv_rank_share= (ImageView) findViewById(R.id.iv_rank_share);
        ll_rank_list= (LinearLayout) findViewById(R.id.ll_rank_list);

        rl_pop_code= findViewById(R.id.rl_pop_code);
        iv_pop_code= (CircleImageView) findViewById(R.id.iv_pop_code);

        iv_pop_code.setRound(5,5);

        // The QR code is loaded only when a URL is stored; with an empty or null URL, no loading
        // state is started.
        if(!TextUtils.isEmpty(FRuntimeData.getInstance().getQr_code_image_url())){
            // Starts the loading state; the callback below ends it with requestDataFinish once the
            // image call reports back.
            startRequestData();
            new ImagePresenter(-1).displayImageWithCacheable(FRuntimeData.getInstance().getQr_code_image_url(), iv_pop_code, new RequestDataCallback<Boolean>() {
                @Override
                public void dataCallback(Boolean object) {
                    requestDataFinish();
                    codeDownloadSucess = true;
                }
            });
        }
    }

    /**
     *初始化事件
     */
    private void initEvent() {
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Each branch shows one fragment, gives its button dark text and the underline
                // drawable, and turns the other two gray with no drawable.
                if (checkedId==R.id.rbtn_charm_list)
                {
                    showFragment(1);
                    rbtn_charm_list.setTextColor(Color.parseColor("#FF2D2D2D"));
                    rbtn_wealth_list.setTextColor(Color.parseColor("#FFA9A9A9"));
                    rbtn_cp_list.setTextColor(Color.parseColor("#FFA9A9A9"));
                    rbtn_charm_list.setCompoundDrawablesWithIntrinsicBounds(null,null,null,getResources().getDrawable(R.drawable.shape_view_seletor));
                    rbtn_wealth_list.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                    rbtn_cp_list.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                }else if (checkedId==R.id.rbtn_wealth_list)
                {
                    showFragment(2);
                    rbtn_charm_list.setTextColor(Color.parseColor("#FFA9A9A9"));
                    rbtn_wealth_list.setTextColor(Color.parseColor("#FF2D2D2D"));
                    rbtn_cp_list.setTextColor(Color.parseColor("#FFA9A9A9"));
                    rbtn_charm_list.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                    rbtn_wealth_list.setCompoundDrawablesWithIntrinsicBounds(null,null,null,getResources().getDrawable(R.drawable.shape_view_seletor));
                    rbtn_cp_list.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                }else  {
                    showFragment(3);
                    rbtn_charm_list.setTextColor(Color.parseColor("#FFA9A9A9"));
                    rbtn_wealth_list.setTextColor(Color.parseColor("#FFA9A9A9"));
                    rbtn_cp_list.setTextColor(Color.parseColor("#FF2D2D2D"));
                    rbtn_wealth_list.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                    rbtn_charm_list.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                    rbtn_cp_list.setCompoundDrawablesWithIntrinsicBounds(null,null,null,getResources().getDrawable(R.drawable.shape_view_seletor));

                }
            }
        });
        //返回
        icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //分享
        iv_rank_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePop();
            }
        });
    }

    /**
     * 将两张bitmap上下合并成一个bitmap
     * @return 合并后的图片
     */
    public static Bitmap mergeBitmap_TB(Bitmap topBitmap, Bitmap bottomBitmap,boolean isAdjustWidthMax) {
        // A null or recycled input gives a logged warning and a null result, so callers must check
        // for null.
        if (topBitmap == null || topBitmap.isRecycled()
                || bottomBitmap == null || bottomBitmap.isRecycled()) {
            MLog.w("XX","topBitmap="+topBitmap+";bottomBitmap="+bottomBitmap);
            return null;
        }
        // Picks the target width: the larger of the two widths when isAdjustWidthMax is true, else
        // the smaller. With widths 400 and 800, it picks 800 or 400.
        int width = 0;
        if(isAdjustWidthMax){
            if (topBitmap.getWidth() > bottomBitmap.getWidth()) {
                width = topBitmap.getWidth();//调整上图为大图
            } else {
                width = bottomBitmap.getWidth();//调整下图为大图
            }
        }else {
             if (topBitmap.getWidth() < bottomBitmap.getWidth()) {
                width = topBitmap.getWidth();//取上图宽度为较小宽度
            } else {
                width = bottomBitmap.getWidth();//取下图宽度为较小宽度
            }
        }

        // Only the bitmap whose width differs is rescaled, and its aspect ratio is kept. A 400x200
        // top bitmap with a target width of 800 becomes 800x(200/400*800) = 800x400.
        if (topBitmap.getWidth() != width) {
            topBitmap = Bitmap.createScaledBitmap(topBitmap, width, (int) (topBitmap.getHeight() * 1.0F / topBitmap.getWidth() * width), false);//上图以宽为参考拉升
        } else if (bottomBitmap.getWidth() != width) {
            bottomBitmap = Bitmap.createScaledBitmap(bottomBitmap, width, (int) (bottomBitmap.getHeight() * 1.0F / bottomBitmap.getWidth() * width), false);//下图以宽为参考拉升
        }

        // For example, an 800x400 top and an 800x300 bottom give an 800x700 result.
        int height = topBitmap.getHeight() + bottomBitmap.getHeight();

        Bitmap 返回个bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(返回个bitmap);

        Rect topRect = new Rect(0, 0, topBitmap.getWidth(),topBitmap.getHeight());
        Rect bottomRect = new Rect(0, 0, bottomBitmap.getWidth(),bottomBitmap.getHeight());

        // The bottom bitmap is drawn starting at the top bitmap's height, at y = 400 in the
        // example above.
        Rect bottomDestRect = new Rect(0, topBitmap.getHeight(), width, height);//目的地

        // The same rect is used as source and destination, so the top bitmap is copied unscaled at
        // the origin.
        canvas.drawBitmap(topBitmap, topRect, topRect, null);//topBitmap 源
        canvas.drawBitmap(bottomBitmap, bottomRect, bottomDestRect, null);//bottomBitmap 目的地

        return 返回个bitmap;
    }

    /**
     * 显示或隐藏 fragment
     *
     * @param index
     */
    private void showFragment(int index) {
        // All show, hide and add steps go into one transaction and are committed together at the
        // end.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Each branch adds the chosen fragment on its first use (or shows it if already added) and
        // hides whichever of the other two is visible. An index outside 1 to 3 commits an empty
        // transaction.
        if (index == 1) {
            if (charmRankFragment.isAdded()) {
                transaction.show(charmRankFragment);
            } else {
                transaction.add(R.id.layout_rank, charmRankFragment).show(charmRankFragment);
            }
            if (wealthRankFragment != null && wealthRankFragment.isVisible()) {
                transaction.hide(wealthRankFragment);
            }
            if (cpRankFragment != null && cpRankFragment.isVisible()) {
                transaction.hide(cpRankFragment);
            }
        } else if (index == 2) {
            if (wealthRankFragment.isAdded()) {
                transaction.show(wealthRankFragment);
            } else {
                transaction.add(R.id.layout_rank, wealthRankFragment).show(wealthRankFragment);
            }
            if (charmRankFragment != null && charmRankFragment.isVisible()) {
                transaction.hide(charmRankFragment);
            }
            if (cpRankFragment != null && cpRankFragment.isVisible()) {
                transaction.hide(cpRankFragment);
            }
        } else if (index== 3 ) {
            if (cpRankFragment.isAdded()) {
                transaction.show(cpRankFragment);
            } else {
                transaction.add(R.id.layout_rank, cpRankFragment).show(cpRankFragment);
            }
            if (wealthRankFragment != null && wealthRankFragment.isVisible()) {
                transaction.hide(wealthRankFragment);
            }

            if (charmRankFragment != null && charmRankFragment.isVisible()) {
                transaction.hide(charmRankFragment);
            }
        }
        transaction.commit();

    }
    /**
     * 显示分享弹窗
     */
    private void showSharePop() {
        // A fresh snapshot of ll_rank_list is taken on every tap, and a new popup is constructed
        // with it. On the first tap the popup is only constructed. Later taps show the newest
        // popup with showSharePopCenter; if the snapshot is null, that is the earlier one. If the
        // snapshot is null and no popup exists, nothing is built and the next tap tries again.
        bitmap = BitmapUtils.loadBitmapFromView(ll_rank_list);
        MLog.d("XX", "二维码图片:"+ FRuntimeData.getInstance().getQr_code_image_url());
        // Holds the popup from before this tap; whether it exists decides if anything is shown.
        SharePopwindow earlier = sharePopwindow;
        if (bitmap != null) {
            sharePopwindow = new SharePopwindow(RankListActivity.this, iv_rank_share, bitmap) {
                @Override
                protected void thirdShareReport(int shareType, int shareTo, int errorCode) {
                }
            };
        }
        if (earlier != null) {
            sharePopwindow.showSharePopCenter();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /**-----------------回收bitmap start-----------------**/
        if(bitmap!=null&&!bitmap.isRecycled()){
            // Frees the pixel memory of the last share snapshot; the field is cleared so it is not
            // recycled twice.
            bitmap.recycle();//回收bitmap空间
            bitmap = null;
        }
        /**-----------------回收bitmap end-----------------**/
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
