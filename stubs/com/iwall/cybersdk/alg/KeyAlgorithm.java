package com.iwall.cybersdk.alg;

/** Stand-in for the iWall CyberSDK security SDK (served by no registry): the kinds of key pair, with the JCA algorithm and size that make them. */
public enum KeyAlgorithm {
    SC_RSA_3072("RSA", 3072), SC_RSA_4096("RSA", 4096), SC_ED25519("Ed25519", 0);

    public final String jcaName;
    public final int bits;

    KeyAlgorithm(String jcaName, int bits) {
        this.jcaName = jcaName;
        this.bits = bits;
    }
}
