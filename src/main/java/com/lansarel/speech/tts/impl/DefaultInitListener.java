/*
 * Prints the synthesizer's init result code to standard output and does nothing else.
 */
package com.lansarel.speech.tts.impl;

import com.iflytek.cloud.InitListener;

public class DefaultInitListener implements InitListener {

	@Override
	public void onInit(int code) {
		System.out.println("DefaultInitListener:onInit code=" + code);
	}
}
