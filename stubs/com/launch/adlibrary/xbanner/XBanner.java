package com.launch.adlibrary.xbanner;

public class XBanner {
}
