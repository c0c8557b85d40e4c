package lib.core.app.util;

/**
 * Conversions of recorded audio.
 */
public class AudioUtils {

    /** 16-bit little-endian PCM bytes as samples (an odd last byte is dropped). */
    public static short[] toShortArray(byte[] data) {
        short[] samples = new short[data.length / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) ((data[2 * i] & 0xFF) | (data[2 * i + 1] << 8));
        }
        return samples;
    }
}
