package com.iwall.cybersdk.alg;

public class HashAlgorithm {
}
