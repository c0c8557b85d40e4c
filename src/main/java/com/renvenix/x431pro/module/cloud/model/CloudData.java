package com.renvenix.x431pro.module.cloud.model;

public class CloudData {
}
