package com.iflytek.cloud;

// 讯飞MSC SDK的简单替身（无仓库提供该SDK）
public interface SynthesizerListener {
	// 文本播放结束
	void onCompleted(int code);
}
