package com.launch.adlibrary.nativ;

public class NativeAD {
}
