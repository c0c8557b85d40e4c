package com.iwall.cybersdk.alg;

/** Stand-in for the iWall CyberSDK security SDK (served by no registry): the signature schemes, with their JCA names. */
public enum HashAlgorithm {
    SC_SHA256_RSA_PSS("SHA256withRSA/PSS"), SC_SHA512_RSA_PSS("SHA512withRSA/PSS");

    public final String jcaName;

    HashAlgorithm(String jcaName) {
        this.jcaName = jcaName;
    }
}
