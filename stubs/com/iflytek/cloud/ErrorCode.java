package com.iflytek.cloud;

// 讯飞MSC SDK的简单替身（无仓库提供该SDK）
public class ErrorCode {
	/**
	 * Only SUCCESS here; the SDK class declares many more codes.
	 */
	public static final int SUCCESS = 0;
}
