package com.iflytek.cloud;

// 讯飞MSC SDK的简单替身（无仓库提供该SDK）
public class SpeechConstant {
	/**
	 * The SDK's SpeechConstant declares many more keys than these nine.
	 */
	public static final String PARAMS = "params";
	public static final String ENGINE_TYPE = "engine_type";
	public static final String TYPE_CLOUD = "cloud";
	public static final String TYPE_LOCAL = "local";
	public static final String VOICE_NAME = "voice_name";
	public static final String SPEED = "speed";
	public static final String PITCH = "pitch";
	public static final String VOLUME = "volume";
	public static final String STREAM_TYPE = "stream_type";
}
