package com.iflytek.cloud;

import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

// 讯飞MSC SDK的简单替身（无仓库提供该SDK）：打印文本与参数，按每字100毫秒"播放"
public class SpeechSynthesizer {

	private final Map<String, String> params = new TreeMap<String, String>();
	// 播放中的线程，null表示未在播放
	private Thread speaker = null;
	// 播放结束时刻；暂停时为剩余毫秒数
	private long end;
	private boolean paused = false;

	public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
		// Always reports success to the listener, whereas the SDK can report an init error code.
		listener.onInit(ErrorCode.SUCCESS);
		return new SpeechSynthesizer();
	}

	public void setParameter(String key, String value) {
		if (SpeechConstant.PARAMS.equals(key) && value == null) {
			params.clear();
		} else {
			params.put(key, value);
		}
	}

	public synchronized int startSpeaking(String text, final SynthesizerListener listener) {
		if (text == null || text.isEmpty()) {
			// 空文本返回非零错误码
			return 1;
		}
		System.out.println("SpeechSynthesizer:startSpeaking [" + text + "] " + params);
		end = System.currentTimeMillis() + 100l * text.length();
		paused = false;
		speaker = new Thread() {
			@Override
			public void run() {
				speak(this, listener);
			}
		};
		speaker.start();
		notifyAll();
		return ErrorCode.SUCCESS;
	}

	private synchronized void speak(Thread self, SynthesizerListener listener) {
		try {
			while (speaker == self) {
				long rest = end - System.currentTimeMillis();
				if (!paused && rest <= 0) {
					speaker = null;
					listener.onCompleted(ErrorCode.SUCCESS);
				} else {
					wait(paused ? 0 : rest);
				}
			}
		} catch (InterruptedException e) {
		}
	}

	public synchronized boolean isSpeaking() {
		return speaker != null;
	}

	public synchronized void pauseSpeaking() {
		if (speaker != null && !paused) {
			paused = true;
			end -= System.currentTimeMillis();
			notifyAll();
		}
	}

	public synchronized void resumeSpeaking() {
		if (paused) {
			paused = false;
			end += System.currentTimeMillis();
			notifyAll();
		}
	}

	public synchronized void stopSpeaking() {
		speaker = null;
		notifyAll();
	}

	public void destroy() {
		stopSpeaking();
	}
}
