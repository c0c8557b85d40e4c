package com.renvenix.x431pro.module.mine.model;

public class QRCodeShareInfoResult {
}
