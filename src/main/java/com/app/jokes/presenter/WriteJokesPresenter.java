/*
 * Creates a new feed post through JokesBaseController and, when the post has a video, uploads that
 * file to OSS. createNewFeed starts the view's loading state, builds a callback bound to that
 * post, and sends it. On success, the returned OSS config drives the upload of the post's
 * video_file_url; on error, the reason is shown. The remaining methods forward list and video
 * removal to the view and store a video string.
 */
package com.app.jokes.presenter;

import android.text.TextUtils;

import com.app.controller.RequestDataCallback;
import com.app.controller.impl.OssServiceControl;
import com.app.iview.IView;
import com.app.jokes.IView.IWriteJokesView;
import com.app.jokes.controller.JokesBaseController;
import com.app.jokes.protocol.model.FeedsB;
import com.app.model.protocol.GeneralOSSResultP;
import com.app.model.protocol.bean.OssUploadConfig;
import com.app.presenter.BasePresenter;
import com.app.util.MLog;

public class WriteJokesPresenter extends BasePresenter {

    private IWriteJokesView iview;
    private RequestDataCallback<GeneralOSSResultP> callback;
    /**
     * Starts empty; it is only stored and returned here and is never sent with a post.
     */
    private String videoStr = "";

    public WriteJokesPresenter(IWriteJokesView iview) {
        super(iview);
        this.iview = iview;
        userController = JokesBaseController.getIntance();
    }

    private JokesBaseController userController;

    private void initCallback(final FeedsB feeds) {
        // Rebuilt on each createNewFeed so the callback reads the post it was made for.
        callback = new RequestDataCallback<GeneralOSSResultP>() {
            @Override
            public void dataCallback(GeneralOSSResultP callbackData) {
                if (checkCallbackData(callbackData, false)) {
                    if (callbackData.isErrorNone()) {
                        // A good response without a video URL starts no upload.
                        if (!TextUtils.isEmpty(feeds.getVideo_file_url())) {
                            uploadVideoFileOss(feeds.getVideo_file_url(), callbackData.getAli_oss_config());
                        }
                    } else {
                        iview.requestDataFail(callbackData.getError_reason());
                    }
                }
                // Runs after every response, right after the upload call, without waiting for
                // upload progress.
                iview.requestDataFinish();
            }
        };
    }

    /**
     * 上传视频
     */
    private void uploadVideoFileOss(String videoUrl, OssUploadConfig aliOssConfig) {
        // Skips paths with no dot, such as a bare name without an extension, as well as null.
        if ((null == videoUrl) || (!videoUrl.contains("."))) return;
        if (null != aliOssConfig) {
            // Progress values are only logged; nothing is sent to the view.
            OssServiceControl.getInstance().postFile("video", videoUrl, aliOssConfig, new OssServiceControl.UploadLisetener() {
                @Override
                public void uploadProgress(int progress) {
                    MLog.d("progress", "=" + progress);
                }
            });
        }
    }

    /**
     * 创建Feed
     */
    public void createNewFeed(FeedsB feeds) {
        iview.startRequestData();
        initCallback(feeds);
        // The post is sent only after initCallback has set the field this call reads.
        userController.creatPostFeeds(feeds, callback);
    }

    public void removeList(int posiotn) {
        iview.removeList(posiotn);
    }

    public void removeVideo() {
        iview.removeVideo();
    }

    @Override
    public IView getIView() {
        return iview;
    }

    public String getVideoStr() {
        return videoStr;
    }

    public void setVideoStr(String videoStr) {
        this.videoStr = videoStr;
    }
}
