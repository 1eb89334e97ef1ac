/*
 * Reads an audio file's length off the calling thread. doInBackground asks BaseUtils for the
 * length as a string, divides it by 1000 and hands the result to the listener, returning 0 when
 * the url or that string is empty. The listener runs on the background thread, not the main
 * thread.
 */
package com.app.service;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.app.utils.BaseUtils;

/**
 * 用于读取音频时间长度
 */

public class TimeTask extends AsyncTask<Integer,Integer,Integer>{

    private String url;
    private OnDoInBackgroundListener onDoInBackgroundListener;

    public interface OnDoInBackgroundListener {
        public void onDoInBackground(Integer read);
    }

    public TimeTask(String url) {
        super();
        this.url=url;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public void setOnDoInBackgroundListener(OnDoInBackgroundListener onDoInBackgroundListener){
        this.onDoInBackgroundListener = onDoInBackgroundListener;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        int duaration=0;
        if(!TextUtils.isEmpty(url)){
            String ringDuringTime = BaseUtils.getRingDuringTime(url);
            if(!TextUtils.isEmpty(ringDuringTime)){
                // Integer division drops the remainder, so "125900" becomes 125. A non-numeric
                // string throws NumberFormatException.
                duaration = Integer.parseInt(ringDuringTime)/1000;
            }
        }
        if (onDoInBackgroundListener != null)
            onDoInBackgroundListener.onDoInBackground(duaration);
        return duaration;
    }

    @Override
    protected void onPostExecute(Integer s) {
        super.onPostExecute(s);
    }
}
