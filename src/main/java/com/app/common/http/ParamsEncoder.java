package com.app.common.http;

public class ParamsEncoder {
}
