/*
 * Carries the data for one share request: title, link, text, icon, optional full and compressed
 * bitmaps, and a WeexCallback. The target uri selects the share destination through four exact
 * string checks.
 */
package com.app.model;

import android.graphics.Bitmap;

import com.app.weex.WeexCallback;

public class ShareB {
	private String uri = "";
	public String title = "";
	public String url = "";
	public String content = "";
	public String icon = "";
	public Bitmap img_bitmap;
	public Bitmap compress_bitmap;
	public WeexCallback callback = null;

	public Bitmap getCompress_bitmap() {
		return compress_bitmap;
	}

	public Bitmap getImg_bitmap() {
		return img_bitmap;
	}

	public String getUri() {
		return uri;
	}
	
	/**
	 * Each of these checks is an exact, case-sensitive match. Any other uri, including the default
	 * empty string, makes all four checks return false.
	 */
	public boolean isQQFriend(){
		return (uri.equals("app://share/qq/friend"));
	}
	
	public boolean isQQZone(){
		return (uri.equals("app://share/qq/zone"));
	}
	
	public boolean isWXMoments(){
		return (uri.equals("app://share/wx/moments"));
	}
	
	public boolean isWXFriend(){
		return (uri.equals("app://share/wx/friend"));
	}

	public void setCompress_bitmap(Bitmap compress_bitmap) {
		this.compress_bitmap = compress_bitmap;
	}

	public void setImg_bitmap(Bitmap img_bitmap) {
		this.img_bitmap = img_bitmap;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
}
