package com.renvenix.x431pro.maxflight.model;

public class DsBean {
}
