/*
 * Records 44.1 kHz mono 16-bit microphone PCM on an AsyncTask and writes the bytes from
 * AudioManager.encode to a file. When the task ends, it reports the file name to an IAudioRecoder
 * listener. start launches the task. pause and resume stop and restart the device while the loop
 * waits. finish or release set RELEASE, which makes the loop exit, flush the encoder and close
 * everything. The volatile audioStatus is the only signal between the caller's thread and the
 * task. onPostExecute clears recodeThread, so start works again only after the previous task has
 * finished.
 */
package com.app.jokes.record.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.app.baseproduct.audio.AudioManager;
import com.app.util.FileUtil;
import com.app.util.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录音类
 */
public class AudioRecoder {

	public static final int INIT = 0;
	public static final int START = 1;
	private static final int PAUSE = 2;
	public static final int RELEASE = 3;
	private volatile int audioStatus = INIT; //内部状态机 (set on the UI thread, read by the record task's loop)

	private int frequence = 44100;
	private int channelConfig = AudioFormat.CHANNEL_IN_MONO;// 单声道
	private int audioEncoding = AudioFormat.ENCODING_PCM_16BIT; //音频格式
	private RecordTask recodeThread = null;

	private AudioRecord audioRecord = null;//采集设备
	private String recordFileName = "";
	private IAudioRecoder listener;//录音   监听器
	/**
	 * The number of upcoming reads that get noise treatment. start and resume set it to 2.
	 */
	private int removeNoise = 1;//丢弃首个包的数量

	public AudioRecoder(IAudioRecoder listener) {
		this.listener = listener;
	}

	/**
	 * 检测音频权限 ，不具备音频权限不可以进行聊天
	 */
	public void checkAudioPermissions() {
		// Probes the microphone on a throwaway thread by starting and stopping a recorder. A
		// failure is only logged, and the listener is told the check is over either way. It reuses
		// the shared audioRecord field and leaves it null.
		new Thread(new Runnable() {
			public void run() {
				int bufferSizeInBytes = AudioRecord.getMinBufferSize(frequence,
						channelConfig, audioEncoding);
				audioRecord = new AudioRecord(
						//麦克风录音
						MediaRecorder.AudioSource.MIC,
						//采样率
						frequence,  //44.1kHz
						//单声道
						channelConfig,
						//16位PCM
						audioEncoding, bufferSizeInBytes);
				try{
					audioRecord.startRecording();
					audioRecord.stop();
				}catch (Exception e){
					MLog.e("XX","AudioRecoder:checkAudioPermissions:"+e.toString());
				}
				
				audioRecord.release();
				audioRecord = null;

				if(listener != null)
					listener.checkAudioPermissionsOver();
			}
		}).start();
	}

	public void finish() {
		// When no task is running, there is nothing to wait for, so the current name is reported
		// at once. That name may be the empty string.
		if (recodeThread == null) {
			if(listener != null)
				listener.recordOver(recordFileName);
		}
		// When a task is running, RELEASE makes its loop exit, and the task reports the file from
		// onPostExecute.
		audioStatus = RELEASE;
	}

	public int getAudioStatus() {
		return audioStatus;
	}

	/**
	 * 暂停录音
	 */
	public void pause() {
		// The status is set before the device stops, so the loop stops reading. It keeps spinning
		// until the status changes.
		audioStatus = PAUSE;
		try{
			if(audioRecord != null)
				audioRecord.stop();
		}catch (Exception e){
			MLog.e("XX","AudioRecoder:pause:"+e.toString());
		}		
	}

	public void release() {
		audioStatus = RELEASE;     //录音的状态
	}

	/**
	 *        继续录音
	 */
	public void resume() {
		if (audioRecord != null) {
			audioRecord.startRecording();
		}

		// The first two reads after resuming get the same noise treatment as at start.
		removeNoise = 0x02;
		audioStatus = START;
	}

	/**
	 *开始录音
	 */
	public void start(String recordFileName) {
		// Only one recording task can exist. A second start is ignored until onPostExecute clears
		// the field.
		if(recodeThread != null){
			MLog.w("XX","AudioRecoder:已经在录制");
			return;
		}

		audioStatus = START;
		
		if(!TextUtils.isEmpty(recordFileName)){
			this.recordFileName = recordFileName;
		} else {
			// An empty name tells the task to generate one under FileUtil.getGiftImagePath().
			this.recordFileName = "";
		}

		removeNoise = 0x02;

		recodeThread = new RecordTask();
		recodeThread.execute();
	}

	/**
	 * 字节数据转短整型数据
	 */
	private short[] byteArray2ShortArray(byte[] data) {
		// Pairs bytes little-endian, and a trailing odd byte becomes the low byte of a final
		// short. For example, {0x34, 0x12, 0x05} gives {0x1234, 0x0005}.
		int items = data.length / 2
				+ data.length % 2;
		short[] retVal = new short[items];
		for (int i = 0; i < retVal.length; i++) {
			// 第一个字节，
			if (i * 2 + 1 >= data.length) {
				retVal[i] = (short) (0x00 << 8 | 0xff & data[i * 2]);
			} else {
				retVal[i] = (short) (data[i * 2 + 1] << 8 | 0xff & data[i * 2]);
			}

		}
		return retVal;
	}

	//异步线程录制
	class RecordTask extends AsyncTask<Void,Integer,Void> {
		/**
		 * Set when the output file cannot be opened. It suppresses the recordOver callback.
		 */
		private volatile boolean failed = false;

		@Override
		protected Void doInBackground(Void... arg0) {
			//编码器
			AacEncode aacEncode = null;
			FileOutputStream localFileOutputStream = null;
			try {
				int bufferSizeInBytes = 0;
				short[] bb;
				try {
					bufferSizeInBytes = AudioRecord.getMinBufferSize(frequence,
							channelConfig, audioEncoding);
					// A negative size is reported to the listener, but construction still goes
					// ahead with it.
					if (bufferSizeInBytes < 0) {
						if(listener != null)
							listener.recordException(bufferSizeInBytes);
					}
					// The recorder's buffer is twice the minimum size.
					audioRecord = new AudioRecord(
							//麦克风录音
							MediaRecorder.AudioSource.MIC,
							//采样率
							frequence,  //44.1kHz
							//单声道
							channelConfig,
							//16位PCM
							audioEncoding, bufferSizeInBytes * 2);

					//开始录制
					audioRecord.startRecording();

					aacEncode = new AacEncode();

					// 44100 * 2 * 1 * 5 = 441000 shorts hold the read samples. The encoded buffer
					// gets 441000 * 1.25 + 7200 = 558450 bytes.
					int frameBufferSize = frequence * 2 * 1 * 5;
					//原始数据
					bb = new short[frameBufferSize];
					//编码后
					byte[] encodeBytes = new byte[(int) (frameBufferSize * 1.25 + 7200)];

					if(TextUtils.isEmpty(recordFileName))
						recordFileName = FileUtil.getGiftImagePath() + File.separator + System.currentTimeMillis() + ".aac";
					localFileOutputStream = null;
					try {
						File file = new File(recordFileName);
						// Any existing file at the path is replaced.
						if (file.exists()) {
							file.delete();
						}
						localFileOutputStream = new FileOutputStream(file);//输出文件流
					} catch (Exception localThrowable) {
						MLog.e("XX","建立一个可存取字节的文件:"+localThrowable.toString());
						failed = true;
						if(listener != null)
							listener.recordException(AudioRecord.ERROR);
						return null;
					}

					AudioManager.init(frequence,1,frequence,32);
					int count = 0;

					while (true) {
						if (audioStatus == PAUSE) { //pause
							continue;
						} else if (audioStatus == RELEASE) { //release处理数据
							break;
						}
						// 录音
						int bufferReadResult = audioRecord.read(bb, 0,
								bufferSizeInBytes);

						if(bufferReadResult < 0 ){ // 无法读取音频
							MLog.d("XX","录音出现异常:"+bufferReadResult);
							// count is never reset on a good read, so the fifth failed read in
							// total (count 4) pauses recording and reports the error.
							if(count > 3){
								audioStatus = PAUSE;
								if(listener != null){
									listener.recordException(bufferReadResult);
									count = 0;
								}
							}
							count ++;
							continue;
						}

						if(removeNoise > 0){ //丢弃开头数据
							removeNoise --;
							// With removeNoise at 2, the first read is treated over its full
							// length. The second read is treated over half its length.
							if(removeNoise > 0 ){
								MLog.d("XX","buffer.length:"+bufferReadResult);
								AudioManager.clearNoiseShort(bb,bufferReadResult);
							}else{
								AudioManager.clearNoiseShort(bb,bufferReadResult / 2);
							}
							MLog.d("XX","去除开头噪音:"+bufferReadResult);
						}
						int len = AudioManager.encode(bb,bb,bufferReadResult,encodeBytes);
						//返回0则跳过
						if(len == 0){
							continue;
						}

						// 写文件 从缓冲区拿，写到文件,处理  len
						try {
							localFileOutputStream.write(encodeBytes,0,len);
						} catch (IOException localIOException2) {
							if(listener != null)
								listener.recordException(len);
							// A write failure ends the loop, but the encoder is still flushed
							// below.
							break;
						}
					}
					// Writes out whatever the encoder still holds after the loop.
					int len = AudioManager.flush(encodeBytes);
					//停止
					if (audioRecord != null) {
						audioRecord.stop();
						audioRecord.release();
						audioRecord = null;
					}

					if (len != 0 ) {
						try {
							localFileOutputStream.write(encodeBytes,0,len);
						} catch (IOException localIOException3) {
							if(listener != null)
								listener.recordException(len);
						}
					}

					if (localFileOutputStream != null) {
						localFileOutputStream.close();
					}

				} catch (Exception e) {
					MLog.e("XX","录音线程:"+e.toString());
				}
			} finally {
				//结束编码 以及释放资源
				if (audioRecord != null) {
					try {
						audioRecord.stop();
					} catch (Exception e) {
						MLog.e("XX","录音线程:"+e.toString());
					}
					audioRecord.release();
					audioRecord = null;
				}
				if (localFileOutputStream != null) {
					try {
						localFileOutputStream.close();
					} catch (IOException e) {
						MLog.e("XX","录音线程:"+e.toString());
					}
				}
				if (aacEncode != null)
					aacEncode.close();
				AudioManager.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread after doInBackground returns.
			if(listener != null && !failed)
				listener.recordOver(recordFileName);

			recodeThread = null;
		}
	}


}
