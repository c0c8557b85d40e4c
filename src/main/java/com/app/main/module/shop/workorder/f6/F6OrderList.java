package com.app.main.module.shop.workorder.f6;

public class F6OrderList {
}
