package com.iwall.cybersdk.csr;

public class CSRInfo {
}
