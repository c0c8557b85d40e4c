package com.launch.adlibrary.banner;

public class AbstractBannerADListener {
}
