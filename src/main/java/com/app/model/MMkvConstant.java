package com.app.model;

/**
 * MMkv 项目
 * 
 */
public class MMkvConstant {

	// 上次观看的课程
	public static final String LAST_PALYER_CHAPTER = "last player chapter";
	/**
	 * Saved values are found by these exact strings, spaces included.
	 */
	public static final String CHAPTER_SORT = "chapter sort";  // 内容界面展示
	public static final String SM_DEVICE_UPDATE ="uploadSMDeviceId";//上传新安装的SM device Id
}
