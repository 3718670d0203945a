/*
 * Holds the header's numbers as public fields and writes them in file order into a little-endian
 * buffer. Nothing is derived or checked here, so callers fill in every field.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The 44-byte header of a PCM WAV file: "RIFF" chunk, "fmt " chunk and "data" chunk size, little
 * endian.
 */
public class WavHeader {
    public int chunkSize;
    public int fmtChunkSize;
    public short audioFormat;
    public short numChannels;
    public int sampleRate;
    public int byteRate;
    public short blockAlign;
    public short bitsPerSample;
    public int dataSize;

    public byte[] toBytes() {
        // 12 bytes of RIFF chunk, 24 of fmt chunk and 8 of data chunk head add up to exactly 44.
        // For 44100 Hz mono 16-bit, byteRate is 88200 and blockAlign is 2.
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put(new byte[]{'R', 'I', 'F', 'F'}).putInt(chunkSize).put(new byte[]{'W', 'A', 'V', 'E'});
        header.put(new byte[]{'f', 'm', 't', ' '}).putInt(fmtChunkSize).putShort(audioFormat).putShort(numChannels)
                .putInt(sampleRate).putInt(byteRate).putShort(blockAlign).putShort(bitsPerSample);
        header.put(new byte[]{'d', 'a', 't', 'a'}).putInt(dataSize);
        return header.array();
    }
}
