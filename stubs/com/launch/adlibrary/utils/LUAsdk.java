package com.launch.adlibrary.utils;

public class LUAsdk {
}
