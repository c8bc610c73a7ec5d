/*
 * Prints the completion code to standard output when a spoken text ends, and takes no other
 * action.
 */
package com.lansarel.speech.tts.impl;

import com.iflytek.cloud.SynthesizerListener;

public class DefaultSynthesizerListener implements SynthesizerListener {

	@Override
	public void onCompleted(int code) {
		System.out.println("DefaultSynthesizerListener:onCompleted code=" + code);
	}
}
