package com.czt.mp3recorder.util;

import javax.sound.sampled.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

/**
 * Stand-in for the LAME JNI binding of the mp3recorder library (its native library can't be had
 * here): the same static calls, handed on to jump3r, a pure-Java port of LAME.
 */
public final class LameUtil {

    private static LameEncoder encoder;
    private static int channels;

    private LameUtil() {
    }

    public static void init(int inSampleRate, int inChannel, int outSampleRate, int outBitrate, int quality) {
        channels = inChannel;
        AudioFormat source = new AudioFormat(inSampleRate, 16, inChannel, true, false);
        encoder = new LameEncoder(source, outBitrate, inChannel == 1 ? LameEncoder.CHANNEL_MODE_MONO
                : LameEncoder.CHANNEL_MODE_JOINT_STEREO, quality, false);
    }

    /** Encodes {@code samples} samples of each channel; returns the MP3 bytes written to mp3buf. */
    public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        byte[] pcm = new byte[samples * channels * 2];
        for (int i = 0, p = 0; i < samples; i++) {
            p = put(pcm, p, bufferLeft[i]);
            if (channels == 2) {
                p = put(pcm, p, bufferRight[i]);
            }
        }
        byte[] out = new byte[encoder.getMP3BufferSize()];
        int step = encoder.getPCMBufferSize();
        int total = 0;
        for (int offset = 0; offset < pcm.length; offset += step) {
            int written = encoder.encodeBuffer(pcm, offset, Math.min(step, pcm.length - offset), out);
            System.arraycopy(out, 0, mp3buf, total, written);
            total += written;
        }
        return total;
    }

    private static int put(byte[] pcm, int p, short sample) {
        pcm[p] = (byte) sample;
        pcm[p + 1] = (byte) (sample >> 8);
        return p + 2;
    }

    /** Writes the last frames into mp3buf; returns their size. */
    public static int flush(byte[] mp3buf) {
        byte[] out = new byte[encoder.getMP3BufferSize()];
        int written = encoder.encodeFinish(out);
        System.arraycopy(out, 0, mp3buf, 0, written);
        return written;
    }

    public static void close() {
        encoder.close();
    }
}
