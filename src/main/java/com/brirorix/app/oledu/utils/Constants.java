/*
 * Integer codes used in sharing: the share result, where a share starts from and which channel it
 * goes to, plus the request code for the recorder screen, added to the inherited base constants.
 * Values repeat across groups (SHARE_SUCCESS, DISTRIBUTION_CENTER and WECHAT are all 1), so a code
 * only has meaning together with its group.
 */
package com.brirorix.app.oledu.utils;

import com.app.utils.BaseConstants;

public class Constants extends BaseConstants {

	/**
	 * 分享结果
	 */
	public static final int SHARE_FAIL = 0;
	public static final int SHARE_SUCCESS = 1;
	
	/**分销中心*/
	public static final int DISTRIBUTION_CENTER = 1;
	/**课程详情分享*/
	public static final int COURSE_DETAILS = 2;
	/**章节分享*/
	public static final int CHAPTER_DETAILS = 3;
	/**课堂分享*/
	public static final int ROOM = 4;
	
	/**微信*/
	public static final int WECHAT = 1;
	/**朋友圈*/
	public static final int FRIEND_CIRCLE = 2;
	/**微博*/
	public static final int SINA_WEIBO = 3;
	/**QQ*/
	public static final int QQ = 4;
	/**QQ空间*/
	public static final int QQ_SPACE = 5;
	/**链接*/
	public static final int LINK = 6;
	/**邀请卡*/
	public static final int INVITATION_CARD = 7;
	/**二维码*/
	public static final int QRCODE = 8;
	
	//录音界面的requestCode
	public static final int REQUESTCODE_RECORDERACTIVITY = 450;


}
