/*
 * Sample post-send hook that writes a debug line naming itself when debug logging is on, then
 * returns the result unchanged and leaves the request untouched.
 */
package com.renvenix.diagnostic.online.business.impl;

import com.renvenix.diagnostic.online.business.DosHttpAfterSend;

import app.dos.request.DosHttpRequest;
import app.log.Logger;
import app.log.LoggerFactory;

/**
 * <b>功能描述</b>：DosHttp拦截器，发出请求后，参数示例
 */
public class DosHttpAfterSendDemo2Impl implements DosHttpAfterSend
{
	public static final Logger logger = LoggerFactory.getLogger(DosHttpAfterSendDemo2Impl.class.getName());

	@Override
	public String afterSend(DosHttpRequest request, String result)
	{
		if(logger.isDebugEnabled())
		{
			logger.debug("DosHttpAfterSendDemo2Impl.afterSend");
		}
		return result;
	}
	
}
