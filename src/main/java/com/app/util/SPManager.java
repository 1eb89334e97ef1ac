/*
 * Singleton over one SharedPreferences file named yp, opened in multi-process mode, with typed
 * getters and setters and Gson-backed list storage. The context comes from init or, failing that,
 * from the current activity at the moment the first getInstance call builds the instance. Each put
 * commits at once and synchronously.
 */
package com.app.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;

import com.app.model.RuntimeData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置文件保存读取管理类 单例
 * 
 */
public class SPManager {
	/**
	 * If no context is available when the instance is built, sp and edit stay null, and since the
	 * instance is kept, every getter then returns its default (0, false or null) and every setter
	 * does nothing.
	 */
	@SuppressLint("CommitPrefEdits")
	@TargetApi(11)
	private SPManager() {
		if (mContext == null) {
			mContext = RuntimeData.getInstance().getCurrentActivity();
		}
		if (mContext == null)
			return;
		sp = mContext
				.getSharedPreferences("yp", Context.MODE_MULTI_PROCESS);
		edit = sp.edit();
	}

	private static SPManager instance;
	private static Context mContext;

	public static SPManager getInstance() {
		if (instance == null) {
			synchronized (SPManager.class) {
				if (instance == null)
					instance = new SPManager();
			}
		}
		return instance;
	}

	/**
	 * Must run before the first getInstance call to take effect, since the constructor reads
	 * mContext only once.
	 */
	public static void init(Context context) {
		mContext = context;
	}

	private static SharedPreferences sp;
	private static SharedPreferences.Editor edit;

	public SharedPreferences getSharedPreferences() {
		return sp;
	}

	/** int **/
	public int getInt(String key) {
		if (sp != null)
			return sp.getInt(key, 0);
		return 0;
	}

	public void putInt(String key, int value) {
		if (edit != null) {
			edit.putInt(key, value);
			edit.commit();
		}
	}

	/** long **/
	public void putLong(String key, long value) {
		if (edit != null) {
			edit.putLong(key, value);
			edit.commit();
		}
	}

	public long getLong(String key) {
		if (sp != null)
			return sp.getLong(key, 0);
		return 0;
	}

	/** boolean **/
	public boolean getBoolean(String key) {
		if (sp != null)
			return sp.getBoolean(key, false);
		return false;
	}

	public void putBoolean(String key, boolean value) {
		if (edit != null) {
			edit.putBoolean(key, value);
			edit.commit();
		}

	}

	/** float **/
	public float getFloat(String key) {
		if (sp != null)
			return sp.getFloat(key, 0);
		return 0;
	}

	public void putFloat(String key, float value) {
		if (edit != null) {
			edit.putFloat(key, value);
			edit.commit();
		}

	}

	/** String **/
	public String getString(String key) {
		if (sp != null)
			return sp.getString(key, null);
		return null;
	}

	public void putString(String key, String value) {
		if (edit != null) {
			edit.putString(key, value);
			edit.commit();
		}

	}

	/** List **/
	public <T> void setDataList(String tag, List<T> datalist) {
		if (sp == null) {
			return;
		}
		Gson gson = new Gson();
		String strJson = gson.toJson(datalist);
		edit.putString(tag, strJson);
		edit.commit();
	}

	/**
	 * Returns a new empty list when the tag is absent; otherwise Gson parses into a raw ArrayList,
	 * so only lists saved from strings come back with String elements.
	 */
	public List<String> getDataList(String tag) {
		List<String> storageDatList = new ArrayList<String>();
		String strJson = sp.getString(tag, null);
		if (strJson == null) {
			return storageDatList;
		}
		Gson gson = new Gson();
		storageDatList = gson.fromJson(strJson, ArrayList.class);
		return storageDatList;
	}

}
