/*
 * Hostname check for TLS that passes any host found in a configured trust list and hands every
 * other host to the default verifier from DefaultSslConfig. The list is fetched from
 * DiagnosticOnlineUtil on each verify call, not cached here.
 */
package com.renvenix.diagnostic.online.business.impl;

import app.http.DefaultSslConfig;
import app.http.HttpFacade;
import app.response.codes.DiagnosticOnlineUtil;
import app.util.StringUtil;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * <b>功能描述</b>：自定义DosBaseHostnameVerifier，用来指定信任的服务器列表
 * 信任列表中的主机直接通过校验，其余主机交给默认校验器验证
 */
public class DosBaseHostnameVerifier implements HostnameVerifier
{
	public static final HostnameVerifier instance = new DosBaseHostnameVerifier();

	@Override
	public boolean verify(String host, SSLSession session)
	{
		boolean isTrustedHost = false;
		String hostnameVerifierTrustHosts = DiagnosticOnlineUtil.getHostnameVerifierTrustHosts();
		// An empty or missing list leaves isTrustedHost false, so the default check alone decides.
		if(!StringUtil.isEmpty(hostnameVerifierTrustHosts)) {
			isTrustedHost = HttpFacade.isHostInList(hostnameVerifierTrustHosts, host);
		}
		boolean result = isTrustedHost ? true : DefaultSslConfig.getInstance().verify(host, session);
		return result;
	}

}
