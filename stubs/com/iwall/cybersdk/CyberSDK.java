package com.iwall.cybersdk;

public class CyberSDK {
}
