package com.iwall.cybersdk;

import android.content.Context;

import com.iwall.cybersdk.alg.ClientType;
import com.iwall.cybersdk.alg.HashAlgorithm;
import com.iwall.cybersdk.alg.KeyAlgorithm;
import com.iwall.cybersdk.csr.CSRInfo;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.io.File;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Provider;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Stand-in for the iWall CyberSDK security SDK (served by no registry): key pairs made, kept (for this process, by user id and PIN), used to decrypt and sign, and
 * signatures checked, with the JCA and Bouncy Castle (a failure is an IllegalStateException). Certificates come from the vendor's certificate
 * service, which is not here: signing in to it fails, so no certificate is held.
 */
public class CyberSDK {
    /** The certificate service cannot be reached. */
    public static final int SERVICE_UNAVAILABLE = -1;

    public static final CyberSDK INSTANCE = new CyberSDK();
    public static final Provider BC = new BouncyCastleProvider();

    public final Map<String, KeyPair> keyPairs = new HashMap<String, KeyPair>();
    public final Map<String, String> pins = new HashMap<String, String>();
    public final Map<String, Certificate> certificates = new HashMap<String, Certificate>();

    public static CyberSDK getInstance() {
        return INSTANCE;
    }

    public int initServiceWithAuth(Context context, String url, ClientType clientType, String appName, int certChainFlags,
            String user, String pass) {
        return SERVICE_UNAVAILABLE;
    }

    public int applyCertificate(String userId, String pin, KeyAlgorithm keyAlgorithm, CSRInfo csrInfo) {
        return SERVICE_UNAVAILABLE;
    }

    public boolean checkCertificateExist(String userId) {
        return certificates.containsKey(userId);
    }

    public Certificate exportCertificate(String userId) {
        return certificates.get(userId);
    }

    /** Makes a key pair for userId (replacing an older one) and returns its public key, X.509 encoded. */
    public synchronized byte[] generateKeypair(String userId, String pin, KeyAlgorithm algorithm) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm.jcaName, BC);
            if (algorithm.bits > 0) {
                generator.initialize(algorithm.bits);
            }
            KeyPair pair = generator.generateKeyPair();
            keyPairs.put(userId, pair);
            pins.put(userId, pin);
            return pair.getPublic().getEncoded();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decrypts data (RSA, PKCS#1 padding) with the private key of userId. */
    public byte[] priDecById(String userId, String pin, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", BC);
            cipher.init(Cipher.DECRYPT_MODE, keyPair(userId, pin).getPrivate());
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs data with the private key of userId. */
    public byte[] signById(String userId, String pin, HashAlgorithm hash, byte[] data) {
        try {
            Signature signature = Signature.getInstance(hash.jcaName, BC);
            signature.initSign(keyPair(userId, pin).getPrivate());
            signature.update(data);
            return signature.sign();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether sign is the signature of the file's bytes by the RSA public key (X.509 encoded). */
    public boolean verifySignRSAPSS(byte[] publicKey, byte[] sign, HashAlgorithm hash, String filePath) {
        try {
            Signature signature = Signature.getInstance(hash.jcaName, BC);
            signature.initVerify(KeyFactory.getInstance("RSA", BC).generatePublic(new X509EncodedKeySpec(publicKey)));
            signature.update(Files.readAllBytes(new File(filePath).toPath()));
            return signature.verify(sign);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized KeyPair keyPair(String userId, String pin) throws GeneralSecurityException {
        KeyPair pair = keyPairs.get(userId);
        if (pair == null || !pin.equals(pins.get(userId))) {
            throw new GeneralSecurityException("no key pair for " + userId + " with that PIN");
        }
        return pair;
    }
}
