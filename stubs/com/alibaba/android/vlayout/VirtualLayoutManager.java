package com.alibaba.android.vlayout;

public class VirtualLayoutManager {
}
