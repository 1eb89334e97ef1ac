/*
 * Routes each gift notification to one of two combo slot views. A visible slot whose shown gift
 * has the same key, or may be replaced by the notification, continues its combo. Otherwise the
 * first hidden slot starts a new combo. When both slots are busy with other gifts, the
 * notification is dropped. Slot one is always tried before slot two.
 */
package com.app.chatRoom.views.comboAnimation;

import android.app.Activity;
import android.view.View;

import com.app.model.protocol.bean.GiftNotifyB;

public class AnimeProducer {

	private Activity activity;
	private RoomContinueGiftView giftOne;
	private RoomContinueGiftView giftTwo;
	public AnimeProducer(Activity activity, RoomContinueGiftView giftOne, RoomContinueGiftView giftTwo) {
		super();
		this.activity = activity;
		this.giftOne = giftOne;
		this.giftTwo = giftTwo;
	}

	public void addGift(GiftNotifyB gift){
		
	}

	public void continueAnimation(GiftNotifyB gift) {
		RoomContinueGiftView continueGift = getContinueGiftView(gift);
		if (continueGift != null) {
			continueGift.continueGift(gift);
		} else {
			RoomContinueGiftView emptyGift = getNotShowingGiftView();
			if (emptyGift != null) {
				emptyGift.firstGift(gift);
			}
		}

	}

	private RoomContinueGiftView getContinueGiftView(GiftNotifyB gift){
		if(gift==null){
			return null;
		}
		// Both checks can rewrite the slot's shown gift, so this lookup is not read-only. The ||
		// stops at isCurrentUser when the key matches.
		if (giftOne.getVisibility()== View.VISIBLE&&
				(giftOne.isCurrentUser(gift) || giftOne.isBePlaced(gift))) {
			return giftOne;
		}
		 if(giftTwo.getVisibility()==View.VISIBLE
				&&(giftTwo.isCurrentUser(gift) || giftTwo.isBePlaced(gift))){
			return giftTwo;
		}
		
		return null;
	}
	
	private RoomContinueGiftView getNotShowingGiftView(){
		if (giftOne.getVisibility()!= View.VISIBLE) {
			return giftOne;
		} else if(giftTwo.getVisibility()!=View.VISIBLE){
			return giftTwo;
		}
		return null;
	}
}
