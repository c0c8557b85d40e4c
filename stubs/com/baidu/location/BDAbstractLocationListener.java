package com.baidu.location;

/** Stand-in for the Baidu location SDK: told of each position fix. */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
