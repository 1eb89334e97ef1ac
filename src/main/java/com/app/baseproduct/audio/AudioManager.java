/*
 * Wraps one static LameEncoder shared by all callers. init builds it for 16-bit signed
 * little-endian PCM, encode interleaves the per-channel short buffers into bytes and feeds LAME in
 * slices, flush drains the last frames and close releases the encoder. The encoder methods
 * synchronize on the class, so calls from different threads do not interleave. encode or flush
 * before init, or after close, finds no encoder and throws NullPointerException. clearNoiseShort
 * works apart from the encoder.
 */
package com.app.baseproduct.audio;

import javax.sound.sampled.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

/**
 * MP3 encoding of the recorders' 16-bit PCM (LAME, through its pure-Java port), and a noise gate for
 * the recorded buffers. One encoding at a time: init, encode/flush, close.
 */
public class AudioManager {
    /** Samples quieter than this are taken as background noise. */
    private static final int NOISE_LEVEL = 300;
    private static LameEncoder encoder;
    private static int channels = 1;

    /**
     * Starts an encoding of mono or stereo PCM at inSampleRate into outBitrate kbit/s MP3; the MP3 keeps the
     * input's sample rate.
     */
    public static synchronized void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate) {
        // outChannel sets both the PCM layout and the MP3 mode: 1 gives mono and any other value
        // gives joint stereo.
        AudioFormat pcm = new AudioFormat(inSampleRate, 16, outChannel, true, false);
        channels = outChannel;
        encoder = new LameEncoder(pcm, outBitrate, outChannel == 1 ? LameEncoder.CHANNEL_MODE_MONO
                : LameEncoder.CHANNEL_MODE_JOINT_STEREO, LameEncoder.QUALITY_MIDDLE, false);
    }

    /** Encodes samples of each channel (right is the same buffer for mono); returns the MP3 bytes written. */
    public static synchronized int encode(short[] left, short[] right, int samples, byte[] mp3buf) {
        // Two bytes per sample per channel, so 1024 stereo samples need 4096 bytes.
        byte[] pcm = new byte[samples * 2 * channels];
        for (int i = 0; i < samples; i++) {
            for (int c = 0; c < channels; c++) {
                short s = c == 0 ? left[i] : right[i];
                int p = 2 * (i * channels + c);
                // Low byte first, then high byte, matching the little-endian format: 0x1234
                // becomes 0x34, 0x12. In stereo, sample i of the right channel starts at byte 2 *
                // (2i + 1).
                pcm[p] = (byte) s;
                pcm[p + 1] = (byte) (s >> 8);
            }
        }
        byte[] chunkOut = new byte[encoder.getMP3BufferSize()];
        int chunk = encoder.getPCMBufferSize();
        int written = 0;
        // Walks pcm in slices of getPCMBufferSize bytes, with the last slice taking what remains;
        // each slice's MP3 output lands in chunkOut first.
        for (int offset = 0; offset < pcm.length; offset += chunk) {
            int n = encoder.encodeBuffer(pcm, offset, Math.min(chunk, pcm.length - offset), chunkOut);
            // mp3buf must have room for all slices' output together, or arraycopy throws
            // IndexOutOfBoundsException.
            System.arraycopy(chunkOut, 0, mp3buf, written, n);
            written += n;
        }
        return written;
    }

    /** Writes the encoder's last frames; returns the bytes written. */
    public static synchronized int flush(byte[] mp3buf) {
        return encoder.encodeFinish(mp3buf);
    }

    public static synchronized void close() {
        if (encoder != null) {
            encoder.close();
            encoder = null;
        }
    }

    /** Silences the first len samples that are quieter than the noise level. */
    public static void clearNoiseShort(short[] buffer, int len) {
        // With the threshold of 300, a sample of -299 becomes 0 while 300 and -300 are kept; a len
        // larger than the buffer is cut to its length.
        for (int i = 0; i < len && i < buffer.length; i++) {
            if (Math.abs(buffer[i]) < NOISE_LEVEL) {
                buffer[i] = 0;
            }
        }
    }

    /** Called when the personal centre opens; the Java encoder has nothing to load ahead. */
    public static void obtainWords() {
    }
}
