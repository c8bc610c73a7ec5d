/*
 * Queues two texts, puts a third ahead of them with playGracefully, lets all play under
 * Robolectric, then releases.
 */
package com.lansarel.speech.tts;

import com.lansarel.speech.tts.impl.TTSServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 示例：Robolectric提供Context，排队几段文本，播完后释放
 */
@RunWith(RobolectricTestRunner.class)
public class TTSExample {

	@Test
	public void run() throws Exception {
		TTSService tts = new TTSServiceImpl();
		tts.init(RuntimeEnvironment.getApplication());
		tts.insert("你好");
		tts.insert("欢迎使用语音合成");
		tts.playGracefully("请注意");
		// The three texts have 13 characters, which take 1.3 s at the stub's pace, well within 4.5
		// s.
		Thread.sleep(4500l);
		tts.release();
	}
}
