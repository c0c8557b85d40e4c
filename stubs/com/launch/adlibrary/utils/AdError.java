package com.launch.adlibrary.utils;

public class AdError {
}
