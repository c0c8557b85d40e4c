/*
 * Sample pre-send hook whose only action is a debug line naming itself when debug logging is
 * enabled; the request is not modified.
 */
package com.renvenix.diagnostic.online.business.impl;

import com.renvenix.diagnostic.online.business.DosHttpBeforeSend;

import app.dos.request.DosHttpRequest;
import app.log.Logger;
import app.log.LoggerFactory;

/**
 * <b>功能描述</b>：DosHttp拦截器，发出请求前，参数示例
 */
public class DosHttpBeforeSendDemo2Impl implements DosHttpBeforeSend
{
	public static final Logger logger = LoggerFactory.getLogger(DosHttpBeforeSendDemo2Impl.class.getName());
	@Override
	public void beforeSend(DosHttpRequest request)
	{
		if(logger.isDebugEnabled())
		{
			logger.debug("DosHttpBeforeSendDemo2Impl.beforeSend");
		}
	}
	
}
