// Stand-in for the app's native audio library (an MP3 encoder with a noise filter, reached over
// JNI; no build of it runs on the JVM). Only the calls the recorders make (com.app.audio.AudioRecoder,
// com.app.jokes.record.audio.AudioRecoder, PersonalCenterActivity), doing the work in plain Java:
// "encoding" writes the PCM samples as 16-bit little-endian bytes, so a recording keeps its sound.
package com.app.baseproduct.audio;

public class AudioManager {
    private static int channels = 1;

    private AudioManager() {
    }

    /** Starts an encoding session. */
    public static void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate) {
        channels = outChannel <= 0 ? 1 : outChannel;
    }

    /** Noise filtering of the first size samples; the stand-in leaves them as they are. */
    public static void clearNoiseShort(short[] buffer, int size) {
    }

    /**
     * Encodes samples of the left (and, for two channels, right) buffer into out; returns the
     * number of bytes written.
     */
    public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] out) {
        int n = 0;
        for (int i = 0; i < samples && n + 2 * channels <= out.length; i++) {
            n = put(bufferLeft[i], out, n);
            if (channels == 2) {
                n = put(bufferRight[i], out, n);
            }
        }
        return n;
    }

    /** The bytes still held by the encoder; the stand-in holds none. */
    public static int flush(byte[] out) {
        return 0;
    }

    /** Ends the encoding session. */
    public static void close() {
        channels = 1;
    }

    /** Loads the library's word list; the stand-in has none to load. */
    public static void obtainWords() {
    }

    private static int put(short sample, byte[] out, int n) {
        out[n] = (byte) (sample & 0xff);
        out[n + 1] = (byte) ((sample >> 8) & 0xff);
        return n + 2;
    }
}
