package com.iwall.cybersdk.alg;

/** Stand-in for the iWall CyberSDK security SDK (served by no registry): the kind of client that signs in to the certificate service. */
public enum ClientType {
    SC_Client_Diagnostic
}
