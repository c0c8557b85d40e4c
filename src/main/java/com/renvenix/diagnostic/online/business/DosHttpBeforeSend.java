/*
 * Pre-send hook for DosHttp requests: receives the request and returns nothing.
 */
package com.renvenix.diagnostic.online.business;

import app.dos.request.DosHttpRequest;

/**
 * <b>功能描述</b>：DosHttp拦截器，发出请求前
 */
public interface DosHttpBeforeSend
{
	public void beforeSend(DosHttpRequest request);
}
