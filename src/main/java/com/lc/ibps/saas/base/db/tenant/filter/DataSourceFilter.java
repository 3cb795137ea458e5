/*
 * Servlet filter that binds the request's dsAlias header to the current thread for the rest of the
 * chain, where getDsAlias reads it back.
 */
package com.lc.ibps.saas.base.db.tenant.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * 将请求头dsAlias绑定到当前线程
 */
public class DataSourceFilter implements Filter {

	private static final ThreadLocal<String> DS_ALIAS = new ThreadLocal<>();

	public static String getDsAlias() {
		return DS_ALIAS.get();
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		String dsAlias = ((HttpServletRequest) request).getHeader("dsAlias");
		// Without the header nothing is set, so code further down the chain reads null.
		if (dsAlias != null) {
			DS_ALIAS.set(dsAlias);
		}
		try {
			chain.doFilter(request, response);
		} finally {
			// Removing the alias in finally clears it even when the chain throws, so a pooled
			// thread does not carry it into its next request.
			DS_ALIAS.remove();
		}
	}
}
