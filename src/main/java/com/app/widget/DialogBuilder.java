/*
 * Builds and shows the app's modal dialogs: a plain message alert, a two-button confirm dialog
 * that reports the choice through an ICustomDialogClick, and the app-update flow. The update tip
 * dialog shows or hides its ignore button based on force_update. In the forced case, pressing
 * update opens a second, non-cancelable download dialog. That dialog registers a DownloadListener
 * with DownloadManager and drives a progress bar through a main-thread Handler. Otherwise the tip
 * dialog hands a notifying, auto-installing DownloadTask to the controller. The shared instance
 * keeps the most recently built update dialog in a field, and both update dialogs size their
 * window from display metrics after showing.
 */
package com.app.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.impl.FunctionRouterImpl;
import com.app.core.R;
import com.app.download.DownloadListener;
import com.app.download.DownloadManager;
import com.app.download.DownloadTask;
import com.app.model.RuntimeData;
import com.app.model.protocol.UpdateP;
import com.app.ui.ICustomDialogClick;
import com.app.util.MLog;
import com.app.util.Util;

/**
 * 处理APP中的dialog弹框
 */
public class DialogBuilder {

    /**
     * Created on the first Instance() call and reused afterwards, so every caller shares it and
     * its dialog field.
     */
    private static DialogBuilder instance;
    /**
     * Holds the last dialog passed to setDialogs. Both update dialogs store themselves here before
     * showing, and nothing here clears it, so getDialog can return an already dismissed dialog.
     */
    private Dialog dialog;

    public static DialogBuilder Instance(){
        if(instance==null){
            instance=new DialogBuilder();
        }
        return instance;
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * 显示dialog
     * @param context 应用程序上下文环境
     * @param title dialog标题
     * @param yes dialog中确认按钮名字
     * @param message dialog消息提示内容
     * */
    public void showDialog(Context context,String title,String yes, String message){
        // A null context or message returns without showing anything; a null title is passed
        // through to the builder.
        if(context==null){
            return ;
        }
        if(message==null){
            return ;
        }
        // Any exception while building or showing is swallowed, for example BadTokenException from
        // a finished activity, so the caller gets no sign the alert didn't appear.
        try{
            new AlertDialog.Builder(context).setTitle(title)
                    .setMessage(message).setPositiveButton(
                            yes, null).show();
        }
        catch(Exception e){

        }

    }

    /**
     * Takes string resource ids for the text and both buttons. Because the dialog is not
     * cancelable, the only exits are the two buttons, which report 0 for positive and 1 for
     * negative, always with a null dialog argument.
     */
    public void openNetSettingDialog11(final int title, final int message, final int positive,
    		final int negative,final Context context,final ICustomDialogClick listener){

    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setPositiveButton(positive,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Exceptions thrown by the listener on the positive path are printed
                        // rather than propagated; the negative path has no such catch.
                        try {
                        	listener.onClick(null, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        builder.setNegativeButton(negative,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    	listener.onClick(null, 1);
                    }
                });
        builder.create().show();
    }


    /************************************** ui 对话框 ***************************************************/
	public void setDialogs(Dialog dialogs) {
		this.dialog = dialogs;
	}

	/**
	 * 
	 * 新版本更新下载弹框
	 * @param updateProduct
	 */
	@SuppressLint("HandlerLeak")
	public void showNewVersionDownDialog(final IAppController controller,final UpdateP updateProduct) {
		// The dialog belongs to the controller's current activity. A finishing activity or an
		// empty file_url returns before any view is built or download queued.
		final Activity activity = controller.getCurrentActivity();
		if(activity.isFinishing()){
			return ;
		}
		if(TextUtils.isEmpty(updateProduct.file_url)){//如果升级包的下载地址为空
			return ;
		}
		final Dialog downloadDialog = new Dialog(activity, R.style.myDialogTheme);
		this.setDialogs(downloadDialog);
		// Not cancelable: the user leaves only through the install button, or through a failure,
		// which dismisses it.
		downloadDialog.setCancelable(false);
		downloadDialog.setContentView(R.layout.update_dialog_down);
		downloadDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
		final TextView txt_title = (TextView) downloadDialog.findViewById(R.id.txt_update_down_title);
		final TextView txt_time = (TextView) downloadDialog.findViewById(R.id.txt_update_down_time);
		final TextView txt_speed = (TextView) downloadDialog.findViewById(R.id.txt_update_down_speed);
		final Button btn_install = (Button) downloadDialog.findViewById(R.id.btn_update_down_install);
		// Stays hidden until the handler sees the download finish.
		btn_install.setVisibility(View.GONE);
		final ProgressBar pgb_progress = (ProgressBar) downloadDialog.findViewById(R.id.pgb_update_down);
		// Progress is kept as a percentage, 0 to 100.
		pgb_progress.setMax(100);
		
		String versionName = "V"+updateProduct.version_name;
		// An empty version_name gives the default title; otherwise update_title_down is formatted
		// with the prefixed name, e.g. version_name "2.1" becomes "V2.1".
		String title = TextUtils.isEmpty(updateProduct.version_name)?activity.getResources().getString(R.string.update_title_default):String.format(activity.getResources().getString(R.string.update_title_down), versionName);
		if (txt_title!=null) {
			txt_title.setText(title);
		}
		
		// Built on the calling thread, which is creating views, so it runs on the main thread;
		// listener callbacks post here and the views are only touched in handleMessage. The what
		// codes are 0 for done, 1 for failed and 2 for progress.
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0://下载完成
					if(msg.obj==null){
						return ;
					}
					DownloadTask dt = (DownloadTask)msg.obj;
					btn_install.setVisibility(View.VISIBLE);
					pgb_progress.setVisibility(View.GONE);
					txt_time.setVisibility(View.GONE);
					txt_speed.setVisibility(View.GONE);
					// The task name is "V" plus version_name, so the success text shows the same
					// label as the title.
					String msgDownSuccess = String.format(activity.getString(R.string.update_down_success), dt.getName());
					txt_title.setText(msgDownSuccess);
					break;
				case 1://下载失败
					downloadDialog.dismiss();
					Toast.makeText(activity, activity.getString(R.string.update_fail), Toast.LENGTH_LONG).show();
					break;
				case 2://下载中
					if(msg.obj==null){
						return;
					}
					DownloadTask dt_st = (DownloadTask)msg.obj;
					// The 100L factor makes the multiply long, e.g. 5,242,880 finished of
					// 10,485,760 gives 524,288,000 / 10,485,760 = 50.
					int progress = (int) ((dt_st.getDownloadFinishedSize()*100L)/dt_st.getDownloadTotalSize());
					pgb_progress.setProgress(progress);
					// Remaining size divided by speed in float math, e.g. 5,242,880 left at speed
					// 524,288 gives 10.0. A speed of 0 with bytes left gives Infinity, which the
					// int cast turns into Integer.MAX_VALUE.
					float f = (((float) dt_st.getDownloadTotalSize()-dt_st.getDownloadFinishedSize())/dt_st.getDownloadSpeed());
					String time = Util.formatTime((int)f, activity.getString(R.string.notify_time_second), activity.getString(R.string.notify_time_minute));
					txt_time.setText(time);
					String speed =Util.formatSpeed(dt_st.getDownloadSpeed());
					txt_speed.setText(speed);
					MLog.d("XX","下载剩余时间:"+f+"秒");
					// When nothing is left, f is 0, so the finished layout appears even before the
					// success callback arrives.
					if(f<=0f){
						btn_install.setVisibility(View.VISIBLE);
						pgb_progress.setVisibility(View.GONE);
						txt_time.setVisibility(View.GONE);
						txt_speed.setVisibility(View.GONE);
						txt_title.setText("下载完成");
					}
					break;
				default:
					break;
				}
			}
		};
		
		final DownloadTask task = new DownloadTask();
		task.setName("V"+updateProduct.version_name);
		// The resolved URL is written back into updateProduct, so later reads of file_url see the
		// rewritten value.
		updateProduct.file_url = RuntimeData.getInstance().getURL(updateProduct.file_url);
		task.setUrl(updateProduct.file_url);
		DownloadListener downloadListener = new DownloadListener() {
			
			@Override
			public void onDownloadUpdated(DownloadTask downloadTask) {
				if(MLog.debug){
					MLog.d("XX","下载:getDownloadTotalSize:"+downloadTask.getDownloadTotalSize()+",getDownloadFinishedSize:"+downloadTask.getDownloadFinishedSize()+",getDownloadSpeed:"+downloadTask.getDownloadSpeed());
				}
				Message msg = new Message();
				msg.what = 2;
				msg.obj = downloadTask;
				handler.sendMessage(msg);
			}
			
			@Override
			public void onDownloadSuccessed(DownloadTask downloadTask) {
				// On success the APK is opened at once and the listener removed. Message 0 then
				// reveals the install button so the user can open it again.
				Util.openAPK(activity, downloadTask.getDownloadSavePath());
				DownloadManager.getInstance().removeDownloadTaskListener(downloadTask);
				Message msg = new Message();
				msg.what = 0;
				msg.obj = downloadTask;
				handler.sendMessage(msg);
			}
			
			@Override
			public void onDownloadStart(DownloadTask downloadTask) {
				
			}
			
			@Override
			public void onDownloadRetry(DownloadTask downloadTask) {
				
			}
			
			@Override
			public void onDownloadResumed(DownloadTask downloadTask) {
				
			}
			
			@Override
			public void onDownloadPaused(DownloadTask downloadTask) {
				
			}
			
			@Override
			public void onDownloadFailed(DownloadTask downloadTask) {
				// Removing the listener first stops further callbacks; message 1 dismisses the
				// dialog and shows a failure toast.
				DownloadManager.getInstance().removeDownloadTaskListener(downloadTask);
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onDownloadCanceled(DownloadTask downloadTask) {
				
			}
		};
		// Queued before show(); the handler and button views already exist, so early callbacks
		// find them in place.
		DownloadManager.getInstance().addDownloadTask(task,downloadListener);
		btn_install.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the saved APK, then ends the whole process with System.exit(0).
				downloadDialog.dismiss();
				Util.openAPK(activity, task.getDownloadSavePath());
				System.exit(0);
			}
		});
		
		downloadDialog.show();
		// Sizing happens after show(). Width is 90% of the screen in portrait and 50% in
		// landscape, e.g. a 1080x1920 screen gives 972.
		WindowManager.LayoutParams lp = downloadDialog.getWindow().getAttributes();
		Display display = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int height = metrics.heightPixels;
		int width = metrics.widthPixels;
        if(height>width){
            lp.width = (int) (width*0.9);
        }else{
            lp.width = (int) (width*0.5);
        }
    	downloadDialog.getWindow().setAttributes(lp);
	}
	
    /**
     * 新版本提示弹框
     * @param controller
     * @param updateProduct
     * @param listener 弹框监听
     */
    public void showNewVersionTipDialog(final IAppController controller,final UpdateP updateProduct,final ICustomDialogClick listener){
        // Same guards as the download dialog: a finishing activity or empty file_url shows
        // nothing.
        final Activity activity = controller.getCurrentActivity();
        if(activity.isFinishing()){
            return ;
        }
        if(TextUtils.isEmpty(updateProduct.file_url)){//如果升级包的下载地址为空
            return ;
        }
        final Dialog tipDiolog = new Dialog(activity, R.style.myDialogTheme);
        this.setDialogs(tipDiolog);
        tipDiolog.setCancelable(false);
        tipDiolog.setContentView(R.layout.update_dialog_tip);
        tipDiolog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
        TextView txt_title = (TextView) tipDiolog.findViewById(R.id.txt_update_tip_title);
        TextView txt_feature = (TextView) tipDiolog.findViewById(R.id.txt_update_tip_feature);
        if (txt_title!=null) {
            // An empty version_name falls back to the default title; otherwise update_title is
            // formatted with the bare version name, without the "V" prefix.
            if(TextUtils.isEmpty(updateProduct.version_name)){
                txt_title.setText(activity.getResources().getString(R.string.update_title_default));
            }
            else{
                txt_title.setText(String.format(activity.getResources().getString(R.string.update_title),updateProduct.version_name));
            }
        }
        if(txt_feature!=null&&!TextUtils.isEmpty(updateProduct.feature)){
            txt_feature.setText(updateProduct.feature);
        }
        Button btnUpdate = (Button) tipDiolog.findViewById(R.id.btn_update_tip_update);
        View btnIngore = tipDiolog.findViewById(R.id.btn_update_tip_ignore);
        // Only the value 1 forces the update and hides ignore; any other value leaves it visible.
        if(updateProduct.force_update == 1){//强制升级
            btnIngore.setVisibility(View.GONE);
        }
        else{
            btnIngore.setVisibility(View.VISIBLE);
        }
        // Ignoring marks the router's update dialog as closed and reports 1 to the optional
        // listener.
        btnIngore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDiolog.dismiss();
                ((FunctionRouterImpl)ControllerFactory.getAppController().getFunctionRouter()).updateDialogChange(false);
                if(listener!=null){
                    listener.onClick(null, 1);
                }

            }
        });
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A forced update moves to the in-app download dialog, which replaces the stored
                // dialog. Otherwise the controller runs a notifying download that installs on
                // completion. In both cases the tip closes and 0 is reported.
                if(updateProduct.force_update==1){//强制升级
                    showNewVersionDownDialog(controller, updateProduct);
                }
                else {//有取消按钮的更新
                    DownloadTask task = new DownloadTask();
                    task.setAutoOpenInstall(true);
                    task.setName(Util.getAppName(activity) + " " + updateProduct.version_name);
                    updateProduct.file_url = RuntimeData.getInstance().getURL(updateProduct.file_url);
                    task.setUrl(updateProduct.file_url);
                    task.setNeedNotify(true);
                    task.setIconResourceId(RuntimeData.getInstance().getAppConfig().iconResourceId);
                    controller.downSoft(task);
                }
                tipDiolog.dismiss();
                if(listener!=null){
                    listener.onClick(null, 0);
                }
            }
        });
        // If show() throws BadTokenException, the router is never marked as showing and the sizing
        // below is skipped.
        try{
        tipDiolog.show();
        ((FunctionRouterImpl)ControllerFactory.getAppController().getFunctionRouter()).updateDialogChange(true);
        }
        catch (WindowManager.BadTokenException e){
            e.printStackTrace();
            return;
        }

        WindowManager.LayoutParams lp = tipDiolog.getWindow().getAttributes();
        Display display = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        // Same width rule as the download dialog, plus a height of 60% of the screen, e.g. 1920
        // gives 1152.
        if(height>width){
            lp.width = (int) (width*0.9);
        }else{
            lp.width = (int) (width*0.5);
        }
        lp.height = (int)(height*0.6);
        tipDiolog.getWindow().setAttributes(lp);
    }

}
