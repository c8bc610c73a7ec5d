/*
 * Checks TTSServiceImpl by capturing standard output, where the synthesizer stub prints each
 * spoken text in brackets with its parameters. JUnit builds a new instance for each test, so every
 * test gets its own service, initialized in setUp and released in tearDown, which also restores
 * the real output stream. Timings rest on the stub's 100 ms per character.
 */
package com.lansarel.speech.tts.impl;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TTSServiceImplTest {

	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final Context context = RuntimeEnvironment.getApplication();
	private final TTSServiceImpl tts = new TTSServiceImpl();

	@Before
	public void setUp() throws Exception {
		System.setOut(new PrintStream(out, true));
		tts.init(context);
	}

	@After
	public void tearDown() {
		tts.release();
		System.setOut(stdout);
	}

	// 等待文本被播放，返回其在输出中的位置
	private int spoken(String text) throws InterruptedException {
		// Polls every 100 ms for at most 50 rounds, about 5 s, for the stub's "[text]" print;
		// returns -1 if the text never appears.
		for (int i = 0; i < 50 && !out.toString().contains("[" + text + "]"); i++) {
			Thread.sleep(100l);
		}
		return out.toString().indexOf("[" + text + "]");
	}

	@Test
	public void initStartsOnePlayThread() throws Exception {
		// A second init on top of setUp's must not start another play thread.
		tts.init(context);
		Thread.sleep(300l);
		assertTrue(tts.isAvailable());
		// Limit -1 keeps trailing empty pieces, so n markers always split into n+1 pieces.
		assertEquals(1, out.toString().split("PlayThread:run entry", -1).length - 1);
	}

	@Test
	public void insertSpeaksInOrderOneAtATime() throws Exception {
		// Ids start at 1; fifteen characters last 1.5 s in the stub, and "next" must start only
		// after that text's onCompleted.
		assertEquals(1, tts.insert("fifteen letters"));
		assertEquals(2, tts.insert("next"));
		int next = spoken("next");
		assertTrue(spoken("fifteen letters") < out.toString().indexOf("onCompleted"));
		assertTrue(out.toString().indexOf("onCompleted") < next);
	}

	@Test
	public void playGracefullyGoesFirst() throws Exception {
		tts.insert("a1");
		tts.playGracefully("g");
		assertTrue(spoken("g") < spoken("a1"));
	}

	@Test
	public void deleteRemovesOnlyQueuedText() throws Exception {
		int x = tts.insert("x");
		int y = tts.insert("y");
		assertTrue(tts.delete(x));
		assertFalse(tts.delete(x));
		assertTrue(spoken("y") > 0);
		assertFalse(out.toString().contains("[x]"));
		// By now y has been spoken, so delete finds nothing left to remove.
		assertFalse(tts.delete(y));
	}

	@Test
	public void clearEmptiesQueue() throws Exception {
		tts.insert("a");
		tts.clear();
		tts.insert("b");
		assertTrue(spoken("b") > 0);
		assertFalse(out.toString().contains("[a]"));
	}

	@Test
	public void playUsesPreferences() throws Exception {
		context.getSharedPreferences("com.lansarel.speech.tts", Context.MODE_PRIVATE).edit()
				.putString("speed_preference", "70").putString("volume_preference", "20").commit();
		tts.play("hi");
		// The stub's TreeMap prints keys in alphabetical order, which fixes this exact string.
		assertTrue(out.toString().contains(
				"[hi] {engine_type=cloud, pitch=50, speed=70, stream_type=3, voice_name=xiaoyan, volume=20}"));
	}

	@Test
	public void emptyTextThrowsAndPlayThreadGoesOn() throws Exception {
		// The stub answers empty text with code 1, so play throws; a queued empty text must not
		// end the play thread.
		assertThrows(Exception.class, () -> tts.play(""));
		tts.insert("");
		tts.insert("after");
		assertTrue(spoken("after") > 0);
	}

	@Test
	public void pauseAndResume() throws Exception {
		// "abcde" lasts 500 ms: it still counts as speaking after 700 ms paused, and is done
		// within 700 ms of resuming.
		tts.play("abcde");
		tts.pause();
		Thread.sleep(700l);
		assertTrue(tts.isSpeaking());
		tts.resume();
		Thread.sleep(700l);
		assertFalse(tts.isSpeaking());
	}

	@Test
	public void stopEndsSpeaking() throws Exception {
		tts.play("abcdefghij");
		tts.stop();
		assertFalse(tts.isSpeaking());
	}

	@Test
	public void isSpeakingWhileTextLasts() throws Exception {
		assertFalse(new TTSServiceImpl().isSpeaking());
		tts.play("abc");
		assertTrue(tts.isSpeaking());
		Thread.sleep(500l);
		assertFalse(tts.isSpeaking());
	}

	@Test
	public void silencePeriodHoldsTexts() throws Exception {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// A window holding the current hour keeps the text back through the whole poll; % 24 wraps
		// hour 23 to 0.
		tts.setSilencePeriod(hour, (hour + 1) % 24);
		tts.insert("held");
		assertEquals(-1, spoken("held"));
		tts.setSilencePeriod((hour + 1) % 24, (hour + 2) % 24);
		assertTrue(spoken("held") > 0);
	}

	@Test
	public void releaseStopsEverything() throws Exception {
		tts.play("abcdefghij");
		tts.release();
		assertFalse(tts.isAvailable());
		assertFalse(tts.isSpeaking());
		// 播放线程在释放后调用play
		assertFalse(assertThrows(Exception.class, () -> tts.play("late")) instanceof NullPointerException);
		tts.insert("late");
		Thread.sleep(1500l);
		assertTrue(out.toString().contains("PlayThread:run exit"));
		assertFalse(out.toString().contains("[late]"));
	}
}
