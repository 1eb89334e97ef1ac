/*
 * Built with a context, then set up through chained setters; setGiftLayout must run before gifts
 * arrive, since it creates the two rows and the AnimeProducer that loadGift passes every gift to.
 * A missing layout or hide mode turns loadGift into a no-op, and once added the row views belong
 * to the gift layout.
 */
package com.app.chatRoom.views.gifdoublehit;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.chatRoom.views.comboAnimation.AnimeProducer;
import com.app.chatRoom.views.comboAnimation.RoomContinueGiftView;
import com.app.model.protocol.bean.GiftNotifyB;

/**
 * Shows combo gift banners ("连击") in a room's gift layout. setGiftLayout adds two
 * RoomContinueGiftView rows to the layout, and each loaded gift goes to AnimeProducer, which
 * continues the row already showing that gift (same key, replace key or a higher total), or
 * starts an idle row; when both rows are busy the gift is dropped.
 */
public class GiftControl {
    private Context mContext;
    private ViewGroup mGiftLayoutParent;
    private AnimeProducer mAnimeProducer;
    /**
     * While true, loaded gifts are not shown.
     */
    private boolean mHideMode;
    private CustormAnim mCustormAnim;

    public GiftControl(Context context) {
        mContext = context;
    }

    /**
     * @param giftLayoutParent the layout the banner rows are added to
     * @param maxGiftCount     rows shown at once; AnimeProducer chooses between two rows, and
     *                         every room passes 2
     */
    public GiftControl setGiftLayout(ViewGroup giftLayoutParent, int maxGiftCount) {
        mGiftLayoutParent = giftLayoutParent;
        // A null layout leaves mAnimeProducer unset, so every later gift is ignored.
        if (mGiftLayoutParent == null) {
            return this;
        }
        RoomContinueGiftView giftOne = new RoomContinueGiftView(mContext);
        // Calling setGiftLayout again adds two more rows and replaces the producer; the earlier
        // rows stay in their layout.
        RoomContinueGiftView giftTwo = new RoomContinueGiftView(mContext);
        // Rows start hidden; AnimeProducer takes a row that is not visible as idle.
        giftOne.setVisibility(View.INVISIBLE);
        giftTwo.setVisibility(View.INVISIBLE);
        mGiftLayoutParent.addView(giftOne);
        mGiftLayoutParent.addView(giftTwo);
        // AnimeProducer gets null when the context is not an Activity.
        Activity activity = mContext instanceof Activity ? (Activity) mContext : null;
        mAnimeProducer = new AnimeProducer(activity, giftOne, giftTwo);
        return this;
    }

    public GiftControl setHideMode(boolean isHide) {
        mHideMode = isHide;
        return this;
    }

    public GiftControl setCustormAnim(CustormAnim anim) {
        mCustormAnim = anim;
        return this;
    }

    /**
     * Shows one combo step of a gift. Nothing is shown before setGiftLayout or in hide mode.
     */
    public void loadGift(GiftNotifyB gift) {
        if (gift == null || mAnimeProducer == null || mHideMode) {
            return;
        }
        mAnimeProducer.continueAnimation(gift);
    }
}
