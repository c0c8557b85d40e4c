package app.util;

/**
 * Scrambles bytes with a key (each byte XOR the key byte at the same position, the key repeated);
 * decode undoes encode with the same key.
 */
public class ByteCodec {

    public static byte[] encode(byte[] data, byte[] key) {
        if (data == null) {
            return null;
        }
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return result;
    }

    public static byte[] decode(byte[] data, byte[] key) {
        return encode(data, key);
    }
}
