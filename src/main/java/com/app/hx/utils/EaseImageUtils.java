/*
 * Maps a remote image URL to a local path under the SDK image directory, keeping the name after
 * the last slash. Thumbnails get a th prefix on that name, and both paths are logged.
 */
package com.app.hx.utils;

import com.hyphenate.util.EMLog;
import com.hyphenate.util.ImageUtils;
import com.hyphenate.util.PathUtil;

/**
 * 图片工具类扩展
 *
 */
public class EaseImageUtils extends ImageUtils{
	/**
	 * 获取图片路径
	 * @param remoteUrl
	 * @return
	 */
    public static String getImagePath(String remoteUrl){
    	// With no slash, lastIndexOf gives -1, so the whole URL becomes the name; x/y/b.jpg yields
    	// b.jpg.
    	String imageName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1, remoteUrl.length());     
		String path = PathUtil.getInstance().getImagePath() + "/"+ imageName;
		EMLog.d("msg", "image path:" + path);
		return path;
    }
    
    /**
     * 获取缩略图路径
     * @param thumbRemoteUrl
     * @return
     */
    public static String getThumbnailImagePath(String thumbRemoteUrl){
		String thumbImageName = thumbRemoteUrl.substring(thumbRemoteUrl.lastIndexOf("/") + 1, thumbRemoteUrl.length());
		// A URL ending in /b.jpg maps to the image directory plus /thb.jpg, kept apart from the
		// full image b.jpg.
		String path = PathUtil.getInstance().getImagePath()+ "/" + "th" + thumbImageName;
		EMLog.d("msg", "thum image path:" + path);
		return path;
    }

}
