package com.app.audio;

/**
 * Callbacks for a recording flow: an error code, the path of the finished recording, and the end
 * of the permission check.
 */
public interface IAudioRecoder {

    /**
     * 录制出错
     * @param code
     */
    void recordException(int code);

    /**
     * 录制成功
     * @param path
     */
    void recordOver(String path);

    /**
     * 检测权限完成
     */
    void checkAudioPermissionsOver();
}
