/*
 * Shows the avatars of the top three fans in a ranking. The layout is inflated once in the
 * constructor, and updtaRank maps list positions 0, 1 and 2 onto the first-, second- and
 * third-place image views. Entries past the third are ignored.
 */
package com.app.chatRoom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.chatroomwidget.R;
import com.app.model.protocol.bean.RankUserB;
import com.app.presenter.ImagePresenter;
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;

import java.util.List;

public class FansWinnerView extends FrameLayout {
    private CircleImageView img_third_fans;
    private CircleImageView img_second_fans;
    private CircleImageView img_first_fans;
    private ImagePresenter mImagePresenter;

    public FansWinnerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The two-argument constructor passes -1 as the style attribute to the three-argument one,
        // which does the inflation.
        this(context, attrs, -1);
    }

    public FansWinnerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mImagePresenter = new ImagePresenter(-1);
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_fans_winner_view,this,true);
        img_third_fans = (CircleImageView) rootView.findViewById(R.id.img_third_fans);
        img_second_fans = (CircleImageView) rootView.findViewById(R.id.img_second_fans);
        img_first_fans = (CircleImageView) rootView.findViewById(R.id.img_first_fans);
    }

    public void updtaRank(List<RankUserB> mRankList) {
       // When BaseUtils.isEmptyList reports the list as empty, the method returns and the
       // previously shown avatars stay.
       if(BaseUtils.isEmptyList(mRankList)){
           return;
       }
       // With fewer than three entries, the remaining image views keep whatever they showed
       // before; for example, a two-entry list leaves the third-place avatar unchanged.
       for(int i=0;i<mRankList.size();i++){
           RankUserB mRankUserB = mRankList.get(i);
           if(i==0)
               mImagePresenter.displayImageWithCacheable(mRankUserB.getAvatar_small_url(),img_first_fans);
           else if(i==1){
               mImagePresenter.displayImageWithCacheable(mRankUserB.getAvatar_small_url(),img_second_fans);
           }else if(i==2){
               mImagePresenter.displayImageWithCacheable(mRankUserB.getAvatar_small_url(),img_third_fans);
           }

       }
    }
}
