/*
 * Sample pre-send hook that writes its name to the debug log when that level is on and otherwise
 * does nothing to the request.
 */
package com.renvenix.diagnostic.online.business.impl;

import com.renvenix.diagnostic.online.business.DosHttpBeforeSend;

import app.dos.request.DosHttpRequest;
import app.log.Logger;
import app.log.LoggerFactory;

/**
 * <b>功能描述</b>：DosHttp拦截器，发出请求前，参数示例
 */
public class DosHttpBeforeSendDemoImpl implements DosHttpBeforeSend
{
	public static final Logger logger = LoggerFactory.getLogger(DosHttpBeforeSendDemoImpl.class.getName());
	@Override
	public void beforeSend(DosHttpRequest request)
	{
		if(logger.isDebugEnabled())
		{
			logger.debug("DosHttpBeforeSendDemoImpl.beforeSend");
		}
	}
	
}
