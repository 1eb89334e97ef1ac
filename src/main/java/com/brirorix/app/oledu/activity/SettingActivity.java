/*
 * Runs the settings screen, which shows the cache size, service phone, app version and an update
 * marker. On creation it sums the folder at FileUtil.getGiftImagePath() and formats the total. It
 * then asks SettingPresenter for update info and channel data, which come back through update and
 * getDataSuccess. The channels object and the update flag saved by those callbacks decide what the
 * contact and about rows do when tapped. Sign-out goes through the presenter, and logoutSuccess
 * opens MainActivity and closes this screen.
 */
package com.brirorix.app.oledu.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.controller.ControllerFactory;
import com.app.form.BaseForm;
import com.app.model.form.Form;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.Channels;
import com.app.presenter.Presenter;
import com.app.ui.ICustomDialogClick;
import com.app.util.FileUtil;
import com.app.util.Util;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.ISettingView;
import com.brirorix.app.oledu.presenter.SettingPresenter;

import java.io.File;
import java.math.BigDecimal;

public class SettingActivity extends BaseActivity implements View.OnClickListener, ISettingView {

    private RelativeLayout rl_clear_cache; // 清除缓存
    private RelativeLayout rl_contact_us; // 联系我们
    private LinearLayout rl_about_us; // 关于我们
    private TextView txt_clear_cache; // 缓存大小
    private TextView txt_contact_us; // 联系我们
    private TextView txt_version; // 版本
    private TextView txt_version_update; //版本更新
    private TextView txt_sign_out; // 退出登录

    /**
     * Set to true only by update() when a new version exists. It switches the about row from
     * opening AboutMeActivity to starting an update check.
     */
    private boolean update = false;
    private UpdateP updateP = null;

    private SettingPresenter presenter;

    private String fileSize = "0.0KB"; // 文件大小
    /**
     * Cache folder, computed once in onCreateContent and reused by the clear-cache action.
     */
    private File file;
    /**
     * Null until getDataSuccess runs; the contact and about actions read it.
     */
    private Channels channels;

    /**
     * 获取文件大小
     */
    public static long getFolderSize(File file) {
        // Sums file lengths recursively through nested folders. Any exception is printed and the
        // sum so far is returned; for example, a missing folder makes listFiles return null, the
        // loop throws, and the result is 0.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 获取所占空间的大小
     */
    public static String getFormatSize(double size) {
        // Divides by 1024 at each step and stops at the first unit whose value is below 1024,
        // rounding half-up to two places. For example, 1536 gives 1.50KB and 5,242,880 gives
        // 5.00MB.
        double kiloByte = size / 1024.0;
        // Input below 1024 is returned unscaled with the KB suffix; for example, 0 gives "0.0KB".
        if (kiloByte < 1) {
            return size + "KB";
        }
        double megaByte = kiloByte / 1024.0;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024.0;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024.0;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    /**
     * 初始化控件
     */
    private void init() {
        rl_clear_cache = (RelativeLayout) findViewById (R.id.rl_setting_clear_cache);
        rl_contact_us = (RelativeLayout) findViewById (R.id.rl_setting_contact_us);
        rl_about_us = (LinearLayout) findViewById (R.id.rl_setting_about_us);
        txt_clear_cache = (TextView) findViewById (R.id.txt_setting_clear_cache);
        txt_contact_us = (TextView) findViewById (R.id.txt_setting_contact_us);
        txt_version = (TextView) findViewById (R.id.txt_setting_version);
        txt_version_update = (TextView) findViewById(R.id.txt_setting_update);
        txt_sign_out = (TextView) findViewById (R.id.txt_setting_signout);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // Views must be bound before the cache size is written to txt_clear_cache.
        init();
        // 计算出文件的大小
        file = new File(FileUtil.getGiftImagePath());
        fileSize = getFormatSize(getFolderSize(file));
        txt_clear_cache.setText(fileSize);
        // The progress dialog is hidden in requestDataFinish.
        showProgress("正在加载", true);
        // These calls answer through update or updateFail, and through getDataSuccess.
        presenter.updateSuccess();
        presenter.getConnectData();
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("设置");
        txt_version.setText(Util.getVersionName(this));
        rl_clear_cache.setOnClickListener(this);
        rl_contact_us.setOnClickListener(this);
        txt_sign_out.setOnClickListener(this);
        rl_about_us.setOnClickListener(this);

        setLeftPic(R.mipmap.icon_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingActivity.this.finish();
            }
        });
    }

    /**
     * 删除文件夹和文件夹里面的文件
     */
    public void deleteFolderFile(String filePath, boolean deleteThisPath) {
        // An empty path does nothing. Directories are emptied depth-first, with every child
        // deleted. The folder itself is deleted only when deleteThisPath is true and it is empty
        // by then. An exception is printed and stops the walk at the level where it occurred.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.isDirectory()) {
                    // 处理目录
                    File files[] = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        deleteFolderFile(files[i].getAbsolutePath(), true);
                    }
                }
                if (deleteThisPath) {
                    if (!file.isDirectory()) {
                        // 如果是文件，删除
                        file.delete();
                    } else {
                        // 目录
                        if (file.listFiles().length == 0) {
                            // 目录下没有文件或者目录，删除
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // 清除缓存
            case R.id.rl_setting_clear_cache:

                showMessageDialog("清除缓存", "确定清除缓存么？", "确定", "取消", this, new ICustomDialogClick() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only which == 0 runs the clear; any other value does nothing.
                        if (which == 0) {
                            // Called with false, so the cache folder itself stays and only its
                            // contents go. The label is reset to "0.0KB" without recounting.
                            deleteFolderFile(file + "", false);
                            txt_clear_cache.setText("0.0KB");
                            showToast("清除成功");
                        }
                    }
                });

                break;

            // 联系我们
            case R.id.rl_setting_contact_us:

                // Nothing happens until getDataSuccess has stored channels with a phone value.
                if (channels == null || channels.getService_phone() == null) {
                    return;
                }

                // An all-digit value opens the dialer. Other values longer than two characters are
                // copied without their first two characters; for example, a 12-character value
                // copies its last 10.
                if (channels.getService_phone().matches("[0-9]+")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + channels.getService_phone()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    if (channels.getService_phone().length() > 2) {
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(channels.getService_phone().substring(2));
                        showToast("已复制到剪切板");
                    }
                }
                break;

            // 关于我们
            case R.id.rl_setting_about_us:

                // Without a new version, it hides the update marker and opens AboutMeActivity with
                // channels. With one, it starts an update check through the app controller.
                if (!update) {
                    txt_version_update.setVisibility(View.GONE);
                    goTo(AboutMeActivity.class, channels);
                } else {
                    ControllerFactory.getAppController().checkUpdate(true);
                }

                break;
            case R.id.txt_setting_signout:
                presenter.logout();
                break;
        }
    }


    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new SettingPresenter(this);
        }
        return presenter;
    }

    @Override
    public void logoutSuccess() {
        // The isOpenNewTask flag is set on the form before goTo opens MainActivity; finish then
        // closes this screen.
        Form form = new BaseForm();
        form.isOpenNewTask = true;
        goTo(MainActivity.class, form);
        finish();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }

    @Override
    public void getDataSuccess(Channels channels) {
        this.channels = channels;
        // Shows the service phone as received; the contact row acts on the same value.
        txt_contact_us.setText(channels.getService_phone());
    }

    @Override
    public void update(UpdateP updateP) {
        // The reply is stored even when null. Once set, update stays true, since no path resets
        // it.
        this.updateP = updateP;
        if (updateP != null) {
            if (updateP.has_new_version) {
                txt_version_update.setVisibility(View.VISIBLE);
                update = true;
            }
        }
    }

    @Override
    public void updateFail(String error) {
        // Only shows a toast; the update flag and marker keep their current state.
        showToast("更新失败");
    }

}
