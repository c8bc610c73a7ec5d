/*
 * Holds a queued text with the id it was given; neither can change after construction.
 */
package com.lansarel.speech.tts.impl;

/**
 * 功能：排队的文本
 */
public class TTSText {

	private int id;
	private String text;

	public TTSText(int id, String text) {
		this.id = id;
		this.text = text;
	}

	public int getId() {
		return id;
	}

	public String getText() {
		return text;
	}
}
