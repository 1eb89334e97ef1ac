/*
 * Wraps an Android MediaCodec AAC encoder that takes raw PCM byte chunks and returns
 * ready-to-write AAC frames, each with a 7-byte ADTS header in front. The constructor configures
 * and starts the codec and caches its buffer arrays. After that, offerEncoder can be called
 * repeatedly, and close ends the instance. Each offerEncoder call queues one input chunk, drains
 * whatever output is ready, and returns the packets produced by that call only. inputFrameCount is
 * the only state carried between calls, and it drives the timestamps.
 */
package com.app.jokes.record.audio;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.app.util.MLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AacEncode {
	//用于对音频进行编码的类
	private MediaCodec mediaCodec;
	private String mediaType = "OMX.google.aac.encoder";
	ByteBuffer[] inputBuffers = null;
	ByteBuffer[] outputBuffers = null;
	/**
	 * Counts queued input chunks. computePresentationTime turns this count into the timestamp for
	 * each chunk.
	 */
	long inputFrameCount = 0;//持续时间会用到
	MediaCodec.BufferInfo bufferInfo;
	ByteArrayOutputStream encodedStream = new ByteArrayOutputStream();


	public AacEncode(){
		//创建编解码器 编码
		try {
			// If this throws, the exception is only printed, and mediaCodec stays null for the
			// calls below.
			mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
		} catch (IOException e) {
			e.printStackTrace();
		}
		//创建aac格式 就是压缩格式
		int [] sampleRate ={8000,11025,22050,44100,48000};
		int index = 3; //采样率
		// Index 3 selects 44100 Hz, and the format declares two channels.
		MediaFormat mediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC,sampleRate[index],2);  // 双声道
		mediaFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
		//
		int[] bitRate ={64000,96000,128000};

		mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo
				.CodecProfileLevel.AACObjectLC);
		// Index 1 selects 96000 bits per second.
		mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate[1]);
		mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1024*1024); //1M 表示最大帧
		//
		mediaCodec.configure(mediaFormat,null,null,MediaCodec.CONFIGURE_FLAG_ENCODE);
		// The buffer arrays are fetched after start, because the codec hands them out only once it
		// is running.
		mediaCodec.start();
		//
		inputBuffers = mediaCodec.getInputBuffers();
		outputBuffers = mediaCodec.getOutputBuffers();
		//
		bufferInfo = new MediaCodec.BufferInfo();//内部使用 持久化
	}

	/**
	 * 添加ADTS头 网络上传输的音频头格式ADTS： ADTS 通俗的说是每一帧音频数据的头部，就是在裸的音频数据添了个头。
	 通常有两种格式：AAC音频的ADTS格式和ADIF格式。这两种格式的区别是：ADIF音频信息是在文件的开始，
	 只有一个头文件信息，而ADTS则是每一帧音频数据都含有头文件信息，
	 所以ADTS又称为音频流
	 */
	private void addADTStoPacket(byte[] packet, int packetLen) {
		packet[0] = (byte) 0xFF;
		packet[1] = (byte) 0xF9;
		packet[2] = (byte) (((2 - 1) << 6) + (4 << 2) + (2 >> 2));
		// packetLen is the header plus the payload, spread over three bytes: the top bits go in
		// byte 3, bits 3 to 10 in byte 4, and the low 3 bits in the top of byte 5.
		packet[3] = (byte) (((2 & 3) << 6) + (packetLen >> 11));
		packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
		packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
		packet[6] = (byte) 0xFC;
	}

	private long computePresentationTime(long frameIndex) {
		// Integer math on a 1024-sample step at 44100. Frame 1 gives 92160000 / 44100 = 2089, and
		// frame 2 gives 4179.
		return frameIndex * 90000 * 1024 / 44100;
	}

	/**
	 * Stops and releases the codec, then closes the output stream. The instance cannot encode
	 * afterwards.
	 */
	public void close(){
		try{
			//停止
			mediaCodec.stop();
			//释放
			mediaCodec.release();
			encodedStream.flush();
			encodedStream.close();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public byte[] offerEncoder(byte[] input) throws Exception {
		MLog.i("offerEncoder",input.length+" is coming");
		// A timeout of -1 blocks until an input buffer is free, so this call never skips its
		// input.
		int inputBufferIndex = mediaCodec.dequeueInputBuffer(-1); //无限等待
		if (inputBufferIndex >= 0) {
			ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
			((Buffer) inputBuffer).clear();
			// The input must fit in the codec's input buffer, or put throws.
			inputBuffer.put(input);
			((Buffer) inputBuffer).limit(input.length);
			long ptsUs = computePresentationTime(inputFrameCount);     //计算的时候会用到样本的持续时间
			mediaCodec.queueInputBuffer(inputBufferIndex,0,input.length,ptsUs,0);
			inputFrameCount ++;
		}
		//有可能多个包
		int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo,0);
		while (outputBufferIndex >= 0){
			// For example, a 371-byte AAC payload becomes a 378-byte packet, and 378 is the length
			// written into the header.
			int aacChunkSize = bufferInfo.size + 7; //frame = adtsheader[7个]
			ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
			((Buffer) outputBuffer).position(bufferInfo.offset); //有效数据
			((Buffer) outputBuffer).limit(bufferInfo.offset+bufferInfo.size); //有效数据长度
			//frame  = aac + ADTS头
			byte[] ptk = new byte[aacChunkSize];
			addADTStoPacket(ptk,aacChunkSize);
			outputBuffer.get(ptk,7,bufferInfo.size); //拷贝的时候就有出口偏移

			((Buffer) outputBuffer).position(bufferInfo.offset);
			encodedStream.write(ptk);

			// Each output buffer must be handed back before the next dequeue, or the codec runs
			// out of output slots.
			mediaCodec.releaseOutputBuffer(outputBufferIndex,false);
			outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo,0);
		}

		byte[] returnBytes = encodedStream.toByteArray();
		encodedStream.flush();
		// Resetting the stream makes each call return only its own packets. When the codec had
		// nothing ready, the result is an empty array.
		encodedStream.reset();

		return returnBytes;
	}

}
