/*
 * Post-send hook for DosHttp requests: takes the request and its result string, returns a string.
 */
package com.renvenix.diagnostic.online.business;

import app.dos.request.DosHttpRequest;

/**
 * <b>功能描述</b>：DosHttp拦截器，发出请求后
 */
public interface DosHttpAfterSend
{
	public String afterSend(DosHttpRequest request, String result);
}
