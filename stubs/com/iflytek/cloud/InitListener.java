package com.iflytek.cloud;

/** Stand-in for the iFlytek speech SDK (served by no registry): told when an engine is ready; code 0 is success. */
public interface InitListener {
    void onInit(int code);
}
