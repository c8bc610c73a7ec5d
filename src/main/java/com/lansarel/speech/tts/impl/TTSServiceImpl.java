/*
 * Queues texts and lets a PlayThread, started by init, speak them through the iFlytek synthesizer
 * one at a time. insert adds a text at the back and playGracefully at the front, and each text
 * gets an increasing ID that delete uses to cancel it before it plays. play and release share the
 * object lock. Each play reapplies the voice settings read from shared preferences, and release
 * stops the thread and destroys the synthesizer.
 */
package com.lansarel.speech.tts.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.lansarel.speech.tts.TTSService;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 功能：TTS服务的实现
 */
public class TTSServiceImpl implements TTSService {

	// 讯飞原生服务
	private SpeechSynthesizer synthesizer = null;

	// 结果监听器
	private SynthesizerListener synthesizerListener = new DefaultSynthesizerListener();

	// 初始化监听器
	private InitListener initListener = new DefaultInitListener();

	// 发音人。默认为“xiaoyan”。
	private String voicer = "xiaoyan";

	//云端发音人名称列表
	private String[] cloudVoicersEntries;
	private String[] cloudVoicersValue;

	// 存储设置信息
	private SharedPreferences sharedPreferences;

	//播放线程
	private PlayThread playThread = null;

	//文本列表
	private LinkedList<TTSText> ttsTextList = new LinkedList<TTSText>();
	//文本ID生成器
	private AtomicInteger atomicId = new AtomicInteger();

	//引擎类型
	private String mEngineType = SpeechConstant.TYPE_CLOUD;

	//是否可用
	private boolean isAvailable = false;
	//静音时段（小时），相等表示不静音
	private int silenceBeginHour = 0;
	/**
	 * When begin is greater than end the silent range wraps past midnight: begin 22, end 6
	 * silences hours 22, 23 and 0 through 5.
	 */
	private int silenceEndHour = 0;
	// 参数设置
	private final String SHARED_PREFERENCES_NAME = "com.lansarel.speech.tts";


	@Override
	public void clear() {
		synchronized (ttsTextList) {
			ttsTextList.clear();
		}
	}

	@Override
	public boolean delete(int ttsID) {
		synchronized (ttsTextList) {
			Iterator<TTSText> iterator = ttsTextList.iterator();
			while (iterator.hasNext()) {
				TTSText ttsText = iterator.next();
				// IDs are unique, so at most one entry can match; false means the text was already
				// taken for playing, already deleted or never queued.
				if (ttsText.getId() == ttsID) {
					iterator.remove();
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void init(Context context) throws Exception {
		// 注册并创建合成器
		SpeechUtility.createUtility(context, "appid=YOUR_APP_ID");
		// A repeated init keeps the existing synthesizer and thread but reopens the preferences
		// and sets isAvailable again.
		if (synthesizer == null) {
			synthesizer = SpeechSynthesizer.createSynthesizer(context, initListener);
		}
		this.sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
		//进行初始化
		isAvailable = true;
		if (playThread == null) {
			playThread = new PlayThread(this);
			playThread.start();
		}
	}

	@Override
	public int insert(String text) {
		// The counter is shared with playGracefully, so IDs start at 1 and no two texts get the
		// same ID.
		int ttsID = atomicId.incrementAndGet();
		TTSText ttsText = new TTSText(ttsID, text);
		synchronized (ttsTextList) {
			this.ttsTextList.addLast(ttsText);
		}
		return ttsID;
	}

	public boolean isAvailable() {
		// 静音时段内不可播放，开始大于结束时跨越午夜
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Example with begin 8, end 20: hour 7 plays, hour 8 is silent, hour 20 plays again.
		boolean silent = silenceBeginHour <= silenceEndHour ? hour >= silenceBeginHour && hour < silenceEndHour
				: hour >= silenceBeginHour || hour < silenceEndHour;
		return isAvailable && !silent;
	}

	@Override
	public synchronized boolean isSpeaking() {
		// After release this returns false, so the play thread does not wait on a synthesizer that
		// no longer exists.
		if (this.synthesizer == null) {
			return false;
		}
		return this.synthesizer.isSpeaking();
	}

	@Override
	public void pause() {
		synthesizer.pauseSpeaking();
	}

	@Override
	public synchronized void play(String text) throws Exception {
		// 已释放或未初始化时不可播放
		if (synthesizer == null) {
			throw new Exception("语音合成不可用");
		}
		// Parameters are cleared and rewritten on every call, so a changed preference takes effect
		// with the next text.
		setParam();
		int code = synthesizer.startSpeaking(text, synthesizerListener);
		// The play thread prints this exception, and because getText has already removed the text,
		// that text is not retried.
		if (code != ErrorCode.SUCCESS) {
			throw new Exception("语音合成失败,错误码: " + code);
		}
	}

	@Override
	public void playGracefully(String text) {
		// Texts added at the front run in reverse order: playGracefully(A) then playGracefully(B)
		// plays B, then A, then the texts added by insert.
		int ttsID = atomicId.incrementAndGet();
		TTSText ttsText = new TTSText(ttsID, text);
		synchronized(ttsTextList) {
			ttsTextList.addFirst(ttsText);
		}
	}

	@Override
	public synchronized void release() {
		// play holds the same lock, so the play thread never uses the synthesizer while it is
		// destroyed; a play after this throws.
		isAvailable = false;
		// The queue is kept, so a later init starts a new synthesizer and thread that play the
		// remaining texts.
		if (playThread != null) {
			playThread.shutdown();
			playThread = null;
		}
		if (this.synthesizer != null) {
			this.synthesizer.destroy();
			this.synthesizer = null;
		}
	}

	@Override
	public void resume() {
		synthesizer.resumeSpeaking();
	}

	@Override
	public void setSilencePeriod(int beginHour, int endHour) {
		this.silenceBeginHour = beginHour;
		this.silenceEndHour = endHour;
	}

	@Override
	public void stop() {
		synthesizer.stopSpeaking();
	}

	/**
	 * 参数设置
	 */
	private void setParam(){
		// 清空参数
		synthesizer.setParameter(SpeechConstant.PARAMS, null);
		// 根据合成引擎设置相应参数
		if(mEngineType.equals(SpeechConstant.TYPE_CLOUD)) {
			// mEngineType starts as cloud and nothing in this file changes it, so this branch
			// runs. Preference values are strings, defaulting to 50 for speed, pitch and volume
			// and 3 for the stream type.
			synthesizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
			// 设置发音人
			synthesizer.setParameter(SpeechConstant.VOICE_NAME,voicer);
			//设置合成语速
			synthesizer.setParameter(SpeechConstant.SPEED, sharedPreferences.getString("speed_preference", "50"));
			//设置合成音调
			synthesizer.setParameter(SpeechConstant.PITCH, sharedPreferences.getString("pitch_preference", "50"));
			//设置合成音量
			synthesizer.setParameter(SpeechConstant.VOLUME, sharedPreferences.getString("volume_preference", "50"));
			//设置播放器音频流类型
			synthesizer.setParameter(SpeechConstant.STREAM_TYPE, sharedPreferences.getString("stream_preference", "3"));
		}else {
			synthesizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_LOCAL);
			// 设置本地合成发音人为空
			synthesizer.setParameter(SpeechConstant.VOICE_NAME,"");
		}
	}

	/**
	 * 从语音列表中获取最前面的一个文本
	 * @return 需要播放的文本内容
	 */
	String getText() {
		TTSText ttsText = null;
		// Taking the head under the lock hands each text out once, even if insert or delete run at
		// the same time; an empty queue yields null, which the play thread skips.
		synchronized (ttsTextList) {
			if (!ttsTextList.isEmpty()) {
				ttsText = ttsTextList.removeFirst();
			}
		}
		if (ttsText != null) {
			return ttsText.getText();
		}
		return null;
	}
}
