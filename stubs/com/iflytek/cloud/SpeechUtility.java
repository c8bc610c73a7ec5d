package com.iflytek.cloud;

import android.content.Context;

// 讯飞MSC SDK的简单替身（无仓库提供该SDK），不校验appid
public class SpeechUtility {
	public static SpeechUtility createUtility(Context context, String params) {
		// Ignores both arguments.
		return new SpeechUtility();
	}
}
