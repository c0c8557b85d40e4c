package com.ifoer.expedition.ndk;

/**
 * Stand-in for the native decryption of the device's licence (expiry) data, which no registry serves.
 * The licence key cannot be checked here, so the check refuses: the decrypted data is all zeros (expired).
 */
public class getDecryptData {
    public byte[] getDecryptData(String key, String serialNo, byte[] data, int length) {
        return new byte[length];
    }
}
