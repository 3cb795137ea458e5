/*
 * Spring Resource that holds a SQL string as UTF-8 bytes, so filled SQL can be passed wherever a
 * Resource is expected.
 */
package com.lc.ibps.base.resource;

import java.nio.charset.StandardCharsets;

import org.springframework.core.io.ByteArrayResource;

/**
 * SQL字符串资源(UTF-8)
 */
public class StringResource extends ByteArrayResource {

	public StringResource(String sql) {
		super(sql.getBytes(StandardCharsets.UTF_8));
	}
}
