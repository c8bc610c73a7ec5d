/*
 * Polls the TTS service once a second and plays the next queued text when the service is
 * available, not speaking and has text waiting; shutdown ends the loop.
 */
package com.lansarel.speech.tts.impl;

public class PlayThread extends Thread {

	private boolean stop = false;
	private TTSServiceImpl ttsServiceImpl;

	/**
	 * 构造函数
	 */
	public PlayThread(TTSServiceImpl ttsServiceImpl) {
		this.ttsServiceImpl = ttsServiceImpl;
	}

	@Override
	public void run() {
		System.out.println("PlayThread:run entry");
		while (!stop) {
			try {
				Thread.sleep(1000l);
				// 判断是否可用
				if (!ttsServiceImpl.isAvailable()) {
					continue;
				}
				if (ttsServiceImpl.isSpeaking()) {
					continue;
				}
				String text = ttsServiceImpl.getText();
				if (text == null) {
					continue;
				}
				// 播放文本
				ttsServiceImpl.play(text);
			} catch (Exception e) {
				// A failed play and the interrupt from shutdown both land here, after which the
				// loop checks stop again.
				e.printStackTrace();
			}
		}
		System.out.println("PlayThread:run exit");
	}

	public void shutdown() {
		stop = true;
		super.interrupt();
	}

}
