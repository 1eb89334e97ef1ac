package com.app.jokes.record.audio;

/**
 * 录音接口
 */
public interface IAudioRecoder {

	//录制完成后的文件名
	public void recordOver(final String recordFileName);
	
	//检测音频完成后的回调方法
	public void checkAudioPermissionsOver();
	
	//录制时异常
	public void recordException(final int code);
}
