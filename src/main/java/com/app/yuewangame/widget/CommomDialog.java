/*
 * A confirm/cancel dialog built from a fixed layout, with an optional title and button labels set
 * through chained setters. Views are looked up and filled in onCreate, which runs when the dialog
 * is first shown. setTitle, setPositiveButton and setNegativeButton must therefore be called
 * before show to have any effect. Clicks report to an OnCloseListener with true for submit and
 * false for cancel.
 */
package com.app.yuewangame.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.R;

/**
 * 自定义通用的弹出对话框的提示与取消提醒接口
 * 1.对话框的创建/外观
 * 2.提供对话框的确认与取消的监听接口
 */
public class CommomDialog extends Dialog implements View.OnClickListener {
    /**
     * A null or empty label keeps the text from the layout.
     */
    private String title,clickName,cancelName;
    private String content;
    private OnCloseListener listener;
    private Context mContext ;
    private TextView contentTxt ,titleTxt ,submitTxt ,cancelTxt;

    public CommomDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * @description   构造方法，完成一个回调的listener赋值
     */
    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }


    public CommomDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }

    protected CommomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }


    /**
     * Submit only notifies the listener and leaves the dialog open, so the listener has to dismiss
     * it. Cancel notifies and then dismisses. Without a listener, submit does nothing and cancel
     * only dismisses.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.brirorix.app.oledu.R.id.submit) {
            if (listener != null) {
                listener.onClick(this, true);
            }
        } else if (id == com.brirorix.app.oledu.R.id.cancel) {
            if(listener != null){
                listener.onClick(this,false);
            }
            this.dismiss();
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.brirorix.app.oledu.R.layout.dialog_commom);

        // Touches outside the dialog do not close it. The back key still cancels it unless the
        // dialog was made non-cancelable.
        setCanceledOnTouchOutside(false);
        initView();

    }
    public CommomDialog setNegativeButton(String descrip){
        cancelName = descrip;
        return this;
    }
    public CommomDialog setPositiveButton(String descrip){
        clickName = descrip;
        return this;
    }
    /**
     * Because it takes a String, this overload is chosen over Dialog.setTitle(CharSequence) for
     * string arguments. It only fills the layout's title view, not the window title.
     */
    public CommomDialog setTitle(String title){
        this.title = title;
        return this;
    }

    private void initView() {
        contentTxt = (TextView) findViewById(R.id.content);
        titleTxt = (TextView) findViewById(com.app.hx.R.id.title);
        submitTxt = (TextView) findViewById(com.brirorix.app.oledu.R.id.submit);
        submitTxt.setOnClickListener(this);
        cancelTxt = (TextView) findViewById(com.brirorix.app.oledu.R.id.cancel);
        cancelTxt.setOnClickListener(this);
        contentTxt.setText(content);
        if (!TextUtils.isEmpty(clickName)){
            submitTxt.setText(clickName);
        }
        if (!TextUtils.isEmpty(cancelName)){
            cancelTxt.setText(cancelName);
        }
        if (!TextUtils.isEmpty(title)){
            titleTxt.setText(title);
        }

    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);//true为确认，false为取消
    }
}
