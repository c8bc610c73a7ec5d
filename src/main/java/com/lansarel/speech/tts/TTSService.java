/*
 * Declares a text-to-speech service: set up with an Android Context, queue or delete texts by id,
 * play at once, control playback, set quiet hours, release.
 */
package com.lansarel.speech.tts;

import android.content.Context;

/**
 * 功能：TTS服务
 */
public interface TTSService {

	void init(Context context) throws Exception;

	int insert(String text);

	void playGracefully(String text);

	boolean delete(int ttsID);

	void clear();

	void play(String text) throws Exception;

	void pause();

	void resume();

	void stop();

	boolean isSpeaking();

	void setSilencePeriod(int beginHour, int endHour);

	void release();
}
