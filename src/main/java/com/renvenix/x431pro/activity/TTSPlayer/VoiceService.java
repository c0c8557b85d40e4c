/*
 * Runs a bound text-to-speech service: a client sends messages through serviceMessenger, and each
 * request is kept in parameterList, sorted by the TtsParameter ordering. A SpeakThread takes the
 * head item, speaks its word through TtsPlayer or plays its raw media through RingtonePlayer, then
 * waits on a Condition until a play-end, error or completion callback clears speakBusy and signals
 * it. A language change becomes a LocaleChangeTransaction; while one is pending, new requests are
 * held in it instead of the list. Once the list empties, the engine is released and rebuilt for
 * the new locale, and onInitFinish restarts the thread, which moves the held requests back into
 * the list. The init message (what 0) must come first, because it creates ttsPlayer and records
 * the reply channel.
 */
package com.renvenix.x431pro.activity.TTSPlayer;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import app.log.Logger;
import app.config.AppConfig;
import app.sdk.core.util.DebugLog;
import app.core.feature.speech.voice.TtsEventListener;
import app.core.feature.speech.voice.TtsPlayer;
import app.core.feature.speech.voice.TtsPlayerFactory;
import app.core.feature.speech.voice.bean.TtsParameter;
import app.core.feature.speech.voice.media.CompletionListener;
import app.core.feature.speech.voice.media.RingtonePlayer;
import app.core.feature.speech.voice.locale.LocaleUtils;
import app.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Service that plays TTS speech and raw media. Playback of the queue runs on
 * a background thread.
 */
@SuppressLint("NewApi")
public class VoiceService extends Service implements CompletionListener {

	public static final String TAG = VoiceService.class.getSimpleName();

	/**
	 * Play the raw media.
	 * @param rawMediaId
	 *            raw media source id.
	 * @param playOnce
	 *            flag passed to the media player.
	 * @param callback
	 *            callback.
	 */
	public final void playMedia(int rawMediaId, boolean playOnce, CompletionListener callback) {
		// The player is created on first use and kept; only langNotSupportedCompletionListener
		// drops it, and the next call builds a new one.
		if (playbackHelper == null) {
			playbackHelper = new RingtonePlayer(this);
		}
		// A non-positive id plays nothing, but the callback still completes at once, so a
		// SpeakThread that passed the service as callback gets speakBusy cleared and is signalled.
		if (rawMediaId <= 0) {
			if (callback != null) {
				callback.onComplete();
			}
			return;
		}
		// SpeakThread passes the service itself here, so media completion arrives in onComplete
		// and ends the wait for that item.
		if (callback != null) {
			playbackHelper.addListener(callback);
		}
		try {
			playbackHelper.play(rawMediaId, playOnce);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			// On a failed play the service's own onComplete runs, which clears busy and signals
			// the queue thread so it does not stay blocked on this item.
			if (callback != null) {
				onComplete();
			}
		}
	}

	public RingtonePlayer playbackHelper; // media player

	/**
	 * Null until initTts runs on the init message; replaced by a new engine on every locale
	 * change.
	 */
	public TtsPlayer ttsPlayer;
	/**
	 * Item the SpeakThread took last; reportPlayStatus reads its word, and it is null while the
	 * queue is empty.
	 */
	public TtsParameter currentParameter; // current sound play bean;
	public Context context;
	public SpeakThread speakThread; // play queue thread.
	/**
	 * Bound to the looper of the thread that constructs the service; engine release and re-init
	 * are posted here so they run there.
	 */
	public Handler handler = new Handler();
	/**
	 * Taken from replyTo of the init message; null until then.
	 */
	public Messenger replyMessenger;
	/**
	 * Pending requests kept sorted; each change synchronizes on the list object itself, which the
	 * SpeakThread also locks when taking the head.
	 */
	public List<TtsParameter> parameterList;
	/**
	 * English is stored as Locale.US both here and in initTts.
	 */
	public Locale locale;

	/**
	 * The model is available or busy status.
	 */
	public synchronized boolean isSpeakBusy() {
		// Synchronized because the queue thread and the engine callbacks read and write the flag
		// from different threads.
		return speakBusy;
	}

	/**
	 * Status of the setting model availability.
	 * 
	 * @param busy
	 *            is boole value, true is busy, false is idle.
	 */
	public synchronized void setSpeakBusy(boolean busy) {
		this.speakBusy = busy;
	}

	/**
	 * True from when the SpeakThread starts an item until a play-end, play-error or completion
	 * callback clears it.
	 */
	public boolean speakBusy;
	public LocaleChangeQueue localeChangeQueue;

	@Override
	public IBinder onBind(Intent intent) {
		// Clients get serviceMessenger's binder, so every client request passes through its
		// handler.
		return serviceMessenger.getBinder();
	}
	@Override
	public void onComplete() {
		// Busy is cleared before handlePlayEnd signals; otherwise the woken thread would see busy
		// still true and wait again.
		setSpeakBusy(false);
		handlePlayEnd();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		replyMessenger = null;
		locale = Locale.US;
		speakBusy = false;
		speakThread = null;
		playbackHelper = null;
		// The list and the change queue must exist before any message arrives, since every handler
		// path touches them.
		parameterList = new LinkedList<TtsParameter>();
		localeChangeQueue = new LocaleChangeQueue();
		DebugLog.setEnabled(AppConfig.getInstance().isDebug());
	}

	@Override
	public void onDestroy() {
		try {
			// The thread is stopped before the engine is released, so it cannot start speaking on
			// a released player.
			stopSpeakThread();
			ttsPlayer.stop();
			ttsPlayer.release();
			if (playbackHelper != null) {
				playbackHelper.stop(); // Stop the media playback.
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 当前需切换语言并已开始区域改变事务处理
	 */
	public final void changeLanguageTransaction(final LocaleChangeTransaction transaction) {
		// 如果当前使用区域与变更区域不一致
		if (!LocaleUtils.isSameLocale(transaction.getLocale(), locale)) {
			if (DebugLog.enabled) {
				DebugLog.log(TAG, "changeLanguageTransaction 需变更的区域事务区域是与当前使用区域不一致");
			}
			// 释放播放线程 终止当前播放 TTS初始化并更改语言
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Runs on the handler thread: stop the queue thread, release the old engine,
					// then build one for the new locale; its onInitFinish calls restartSpeaking,
					// which moves this transaction's requests into the list.
					stopSpeakThread();
					ttsPlayer.release();
					locale = transaction.getLocale();
					initTts();
				}
			});
		} else { // 如果当前使用区域与变更区域一致，保持原有播放线程，释放容器内此区域所有数据到当前播放队列，重新排序等待调用
			if (DebugLog.enabled) {
				DebugLog.log(TAG, "changeLanguageTransaction 需变更的区域事务区域是与当前使用区域一致 需恢复数据");
			}
			// Same locale: the held requests join the list, the transaction leaves the queue, and
			// the list is re-sorted so they interleave by priority. If nothing came back, the next
			// pending transaction is processed. Example: queue [fr, de] with fr current: fr's
			// items are moved; if there are none, de differs and a re-init is posted.
			synchronized (parameterList) {
				transaction.drainParameters(parameterList);
				localeChangeQueue.removeTransaction(transaction);
				if (!parameterList.isEmpty()) {
					Collections.sort(parameterList);
				} else {
					if (localeChangeQueue.hasPendingTransactions()) {
						changeLanguageTransaction(localeChangeQueue.peekTransaction());
					}
				}
			}
		}
	}

	/**
	 * 清除播放队列
	 */
	public void clearTtsList() {
		// Only queued items are dropped; an item already taken by the SpeakThread keeps playing.
		DebugLog.log(TAG, "clearTTsList 清除TTS播放队列");
		synchronized (parameterList) {
			parameterList.clear();
		}
	}

	/**
	 * 清除制定优先级以下的播放事务
	 * 
	 * @param priority
	 */
	public void removeBelowPriority(int priority) {
		synchronized (parameterList) {
			// Walks backwards so that removing by index never shifts an item not yet visited.
			// Example: priorities [3, 1, 2] with priority 2 removes only the 1.
			for (int i = parameterList.size() - 1; i >= 0; i--) {
				TtsParameter bean = parameterList.get(i);
				if (bean.getPriority() < priority) {
					parameterList.remove(i);
				}
			}
		}
	}

	/**
	 * 客户端调用更改语言
	 * 
	 * @param locale
	 */
	public final void clientVoiceActionChangeLanguage(Locale locale) {
		boolean isEmptyTTSParameterlist;
		synchronized (parameterList) {
			// Snapshot only; the list can change once the lock is released.
			isEmptyTTSParameterlist = parameterList.isEmpty();
		}
		if (DebugLog.enabled) {
			DebugLog.log(TAG, "clientVoiceActionChangeLanguage mSpeakThread =" + speakThread
					+ " isEmptyTTSParameterlist=" + isEmptyTTSParameterlist + " isSpeakBusy()" + isSpeakBusy()
					+ " locale =" + locale + " mLocale =" + this.locale);
		}
		if (null != locale) {
			LocaleChangeTransaction transaction = new LocaleChangeTransaction(locale);
			// The new transaction is appended to the queue and made current, so startTts puts
			// later requests into it even when older transactions are still ahead of it.
			localeChangeQueue.enqueueTransaction(transaction);
			localeChangeQueue.setCurrentTransaction(transaction);
			// The switch starts now only if nothing is queued and nothing is playing, or if no
			// thread exists; otherwise handlePlayEnd starts it once the list drains. Either way
			// the head transaction is processed, which may be an older one.
			if ((isEmptyTTSParameterlist && !isSpeakBusy()) || null == speakThread) {
				changeLanguageTransaction(localeChangeQueue.peekTransaction());
			}
		}
	}

	/**
	 * Sends the play result of the current word to the client.
	 */
	public final void reportPlayStatus(int errorCode) {
		try {
			// Only items with a word are reported; media items send nothing.
			if (currentParameter != null && !TextUtils.isEmpty(currentParameter.getWord())) {
				String reportWord = currentParameter.getWord();
				// The message carries errorCode in arg1 (callers pass 0 on play end and -2 on
				// error) and the word in its data bundle.
				Message message = Message.obtain(null, 30, errorCode, 0);
				Bundle data = message.getData();
				data.putString("word", reportWord);
				replyMessenger.send(message);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理客户端传递的行为操作
	 * 
	 * @param parameter
	 */
	public final void handleClientAction(TtsParameter parameter) {
		if (null != parameter) {
			String action = parameter.getAction();
			// Dispatch by action string; "tts_play", "tts_to_play_media" and "tts_play_start" all
			// enqueue through startTts, and unknown actions are ignored.
			if ("tts_play".equals(action)) {
				startTts(parameter);
			} else if ("tts_play_stop".equals(action)) {
				stopTtsPlay();
			} else if ("tts_play_cancel".equals(action)) {
				cancelCurrentPlayback();
			} else if ("tts_play_resume".equals(action)) {
				restartSpeaking();
			} else if ("tts_play_clear".equals(action)) {
				clearTtsList();
			} else if ("tts_to_play_media".equals(action)) {
				DebugLog.log(TAG, "播放媒体文件");
				startTts(parameter);
			} else if ("tts_play_start".equals(action)) {
				startTts(parameter);
			} else if ("tts_play_clear".equals(action)) {
				removeBelowPriority(parameter.getPriority());
			}
		}
	}

	/**
	 * 播放结束处理
	 */
	public final void handlePlayEnd() {
		boolean isEmptyTTSParameterlist;
		synchronized (parameterList) {
			isEmptyTTSParameterlist = parameterList.isEmpty();
		}
		if (DebugLog.enabled) {
			DebugLog.log(TAG, "playEnd() isChangeLanguage()=" + localeChangeQueue.hasPendingTransactions()
					+ " isEmptyTTSParameterlist=" + isEmptyTTSParameterlist + " size=" + parameterList.size());
		}
		// A pending switch starts only after the list is empty, so requests queued under the old
		// locale finish first.
		if (localeChangeQueue.hasPendingTransactions() && isEmptyTTSParameterlist) {
			changeLanguageTransaction(localeChangeQueue.peekTransaction());
		}
		if (speakThread != null) {
			// Wakes the queue thread from its play-end wait; busy must already be false for it to
			// move on.
			speakThread.signalCondition();
		}
	}

	/**
	 * Init TTS
	 */
	public final void initTts() {
		DebugLog.log(TAG, "initTTs()");
		// Normalizes English to US, matching the client message handling.
		if (LocaleUtils.isSameLocale(Locale.ENGLISH, locale)) {
			locale = Locale.US;
		}
		// The engine reports through initListener; onInitFinish starts playback and onInitError
		// may stop the thread.
		ttsPlayer = TtsPlayerFactory.create(this, initListener, locale);
		Logger.d("msp", "TTSPlay:" + ttsPlayer);
	}

	/**
	 * 播放TTS语音
	 * 
	 * @param parameter
	 */
	public void startTts(TtsParameter parameter) {
		if (DebugLog.enabled) {
			DebugLog.log(TAG, "startTTs mTTSParameterlist.size()=" + parameterList.size() + ", word "
					+ parameter.getWord());
		}
		if (null == parameter) {
			return;
		}
		// A request needs a non-empty word or a resource id of at least 0. Example: an empty word
		// with resId -1 is dropped; an empty word with resId 0 is accepted.
		if (StringUtil.isEmpty(parameter.getWord()) && parameter.getResId() < 0) { // neither a word nor a resource
			return;
		}
		// During a pending switch the request is held in the current (newest) transaction and is
		// played only after the engine for that locale is ready.
		if (localeChangeQueue.hasPendingTransactions()) {
			// 正在更改语言时，此语言未更改完成前需将播放事务加入此语言队列
			LocaleChangeTransaction transaction = localeChangeQueue.peekPendingTransaction();
			transaction.addParameter(parameter);
		} else {
			synchronized (parameterList) {
				// Priority 0 requests are accepted only into an empty list. Example: with one item
				// queued, a new priority-0 request is discarded.
				if (parameter.getPriority() == 0 && parameterList.size() > 0) {
					return;
				}
				parameterList.add(parameter);
				// Re-sorting after each insert keeps the head the next item to play;
				// Collections.sort is stable, so items that compare equal keep their arrival
				// order.
				Collections.sort(parameterList);
			}
		}
	}

	/**
	 * Restart sound play.
	 */
	public final void restartSpeaking() {
		// The old thread is stopped before the new one starts, so two threads never take from the
		// list at once.
		stopSpeakThread();
		if (localeChangeQueue.hasPendingTransactions()) {
			LocaleChangeTransaction transaction = localeChangeQueue.peekTransaction();
			// The engine already matches the head transaction's locale, which is the case after a
			// re-init; its requests are moved into the list.
			if (LocaleUtils.isSameLocale(transaction.getLocale(), locale)) {
				synchronized (parameterList) {
					transaction.drainParameters(parameterList);
					localeChangeQueue.removeTransaction(transaction);
					if (!parameterList.isEmpty()) {
						Collections.sort(parameterList); 
					} else {
						if (localeChangeQueue.hasPendingTransactions()) {
							changeLanguageTransaction(localeChangeQueue.peekTransaction());
						}
					}
				}
			} else {
				// A different locale switches only if nothing is queued; otherwise handlePlayEnd
				// triggers it later.
				synchronized (parameterList) {
					if (parameterList.isEmpty()) {
						changeLanguageTransaction(transaction);
					}
				}
			}
		}
		// A fresh thread is started in every case, including while a switch is still pending.
		speakThread = new SpeakThread();
		speakThread.start();
	}

	// 播放线程停止请求
	public final void stopSpeakThread() {
		if (null != speakThread) {
			if (speakThread.isAlive()) {
				// The flag plus a signal make the thread leave its play-end wait.
				speakThread.requestStop();
				speakThread.signalCondition();
				DebugLog.log(TAG, "等待语音播报线程结束");
				synchronized (this) {
					try {
						// Woken by the notify at the end of SpeakThread.run, or gives up after
						// 1500 ms. A thread still waiting on a play end is signalled above and
						// leaves that wait once it sees the stop flag.
						wait(1500); 
						DebugLog.log(TAG, "语音播报线程已经结束或等待超时");
					} catch (java.lang.InterruptedException e) {
						DebugLog.log(TAG, "语音播报线程等待超时被打断");
					}
				}
			}
			// Cleared even after a timeout; the stop flag stays set on the old thread, so it
			// leaves its loop at its next check.
			speakThread = null;
		}
	}

	/**
	 * 停止当前播放的TTS语音
	 */
	public void stopTtsPlay() {
		DebugLog.log(TAG, "stopTTsPlay()[TTS播放结束]");
		// Stops only the engine; the queue and the thread are left as they are.
		if (null != ttsPlayer) {
			ttsPlayer.stop();
		}
	}

	/**
	 * 请求停止当前正在播放的媒体
	 */
	public void cancelCurrentPlayback() {
		DebugLog.log(TAG, "removeCurrenTTS()[TTS播放取消]");
		// Requires an engine and a current item, but stops only the media player.
		if (ttsPlayer != null && null != currentParameter) {
			stopPlayback();
		}
	}

	/**
	 * Stop the play.
	 */
	public final void stopPlayback() {
		if (playbackHelper != null) {
			playbackHelper.stop();
		}
	}

	/**
	 * The listener of TTS Play state.
	 */
	public TtsEventListener initListener = new TtsEventListener() {

		@Override
		public void onPlayBegin() {
			DebugLog.log(TAG, "onPlayBegin()");
		}

		@Override
		public void onPlayEnd() {
			DebugLog.log(TAG, "onPlayEnd()");
			// Busy must be cleared before handlePlayEnd signals, or the woken thread would wait
			// again; the word is reported first, as the woken thread replaces currentParameter.
			reportPlayStatus(0);
			setSpeakBusy(false);
			handlePlayEnd();
		}

		@Override
		public void onPlayError() {
			DebugLog.log(TAG, "onPlayError()");
			// The engine is reset, the client is told -2, and the queue moves on as after a normal
			// end.
			if (ttsPlayer != null) {
				ttsPlayer.reset();
			}
			reportPlayStatus(-2);
			setSpeakBusy(false);
			handlePlayEnd();
		}

		@Override
		public void onInitError(int code) {
			DebugLog.log(TAG, "onInitError type=" + code);
			// For codes 0 and 1 the queue thread is stopped; other codes are only logged.
			if (code == 0 || code == 1) {
				stopSpeakThread();
			}
		}

		@Override
		public void onInitFinish() {
			DebugLog.log(TAG, "onInitFinish");
			// Posted so that restartSpeaking runs on the handler thread, the same thread that
			// released and rebuilt the engine.
			handler.post(new Runnable() {

				@Override
				public void run() {
					restartSpeaking();
				}
			});
		}

	};

	/**
	 * Completion listener used when the language is not supported: releases the
	 * media player and notifies the client.
	 */
	public CompletionListener langNotSupportedCompletionListener = new CompletionListener() {

		@Override
		public void onComplete() {
			// Stopped and dropped, so the next playMedia creates a fresh player.
			if (playbackHelper != null) {
				playbackHelper.stop();
				playbackHelper = null;
			}
			if (DebugLog.enabled) {
				DebugLog.log(TAG, "onLangNotSupportedMediaPlayCompletListener onComplete()");
			}
			try {
				if (DebugLog.enabled) {
					DebugLog.log(TAG, "send VoiceConstant.SERVICE_VOICE_ERROR_LANG_NOT_SUPPORTED");
				}
				if (replyMessenger != null) {
					// Sends what 103 with no data; skipped when no client has registered.
					replyMessenger.send(Message.obtain(null, 103));
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * The async thread that plays the speak queue.
	 * 
	 */
	public class SpeakThread extends Thread {
		/**
		 * This lock and condition serve only the play-end wait; the stop flag uses the thread
		 * object's own monitor.
		 */
		public final Lock lock = new ReentrantLock();
		public final Condition condition = lock.newCondition();
		public boolean stopRequested = false;

		public synchronized boolean isStopRequested() {
			return stopRequested;
		}

		/**
		 * 唤醒语音播放锁
		 */
		public void signalCondition() {
			// The waiter checks speakBusy and awaits while holding this lock, and callers clear
			// the flag before taking it, so a signal cannot fall between the check and the await.
			lock.lock();
			try {
				condition.signal();
			} finally {
				lock.unlock();
			}
		}

		public synchronized void requestStop() {
			stopRequested = true;
		}

		@Override
		public void run() {
			// The stop flag is checked before an item is taken and while waiting on a play end.
			while (!isStopRequested()) {
				synchronized (parameterList) {
					boolean isEmpty = parameterList.isEmpty();
					if (!isEmpty) {
						// Takes the head, which after sorting is the next item by priority.
						currentParameter = parameterList.remove(0); // get first parameter in list.
					} else {
						currentParameter = null;
					}
				}
				if (currentParameter != null) {
					boolean shouldPlayMedia = false;
					// Set before playback starts, so a completion callback that clears it is not
					// overwritten afterwards.
					setSpeakBusy(true);
					if (!StringUtil.isEmpty(currentParameter.getWord())) {
						String word = currentParameter.getWord();
						if (DebugLog.enabled) {
							DebugLog.log(TAG, "Word:  " + word);
						}
						// onPlayEnd or onPlayError of initListener later clears busy and signals.
						ttsPlayer.speak(word);
					} else if (currentParameter.getResId() != -1) {
						int resourceId = currentParameter.getRawMediaId();
						if (DebugLog.enabled) {
							DebugLog.log(TAG, "playmedia--" + resourceId);
						}
						// A play status of 0 passes true as playOnce to the media player.
						if (currentParameter.getPlayStatus() == 0) {
							shouldPlayMedia = true;
						}
						if (resourceId > 0) {
							playMedia(resourceId, shouldPlayMedia, VoiceService.this);
						} else {
							// No playable id: busy is cleared here, so the wait below returns at
							// once.
							setSpeakBusy(false);
						}
					} else {
						// Neither a word nor a resource: busy is cleared so the item is skipped
						// without waiting.
						setSpeakBusy(false);
					}
					if (DebugLog.enabled) {
						DebugLog.log(TAG, "mSpeakLock start await");
					}
					lock.lock();
					try {
						// Re-checked in a loop so that spurious wakeups are tolerated and a stop
						// request ends the wait.
						while (isSpeakBusy() && !isStopRequested()) {
							try {
								condition.await();
							} catch (java.lang.InterruptedException e) {
								e.printStackTrace();
							}
						}
					} finally {
						lock.unlock();
					}
					if (DebugLog.enabled) {
						DebugLog.log(TAG, "mSpeakLock end await");
					}
				} else {
					try {
						// startTts never signals, so an empty list is polled every 100 ms.
						Thread.sleep(100);// 避免线程空转
					} catch (java.lang.InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			synchronized (VoiceService.this) {
				// Wakes stopSpeakThread, which waits on the service monitor.
				VoiceService.this.notify();
			}
		}
	};

	/**
	 * TTS 语音播报事务
	 *
	 */
	public class LocaleChangeTransaction {
		/**
		 * Requests held while this locale is pending; guarded by the transaction's own monitor.
		 */
		public List<TtsParameter> parameters;
		public Locale locale;

		public LocaleChangeTransaction(Locale locale) {
			this.locale = locale;
			this.parameters = new ArrayList<TtsParameter>();
		}

		/**
		 * 清除此事务语音数据到全局监听中
		 * 
		 * @param parameterList
		 */
		public synchronized void drainParameters(List<TtsParameter> parameterList) {
			// Moves and then empties, so a second drain adds nothing twice.
			if (!parameters.isEmpty()) {
				parameterList.addAll(parameters);
				parameters.clear();
			}
		}

		/**
		 * 添加语音数据到此事务
		 * 
		 */
		public synchronized void addParameter(TtsParameter parameter) {
			if (DebugLog.enabled) {
				DebugLog.log(TAG, "LocaleChangeTransaction mLocaleChangingTTSParameterlist size="
						+ parameters.size() + " locale=" + locale);
			}

			parameters.add(parameter);
		}

		/**
		 * 获取此语音播报事务操作区域
		 * 
		 */
		public Locale getLocale() {
			return locale;
		}
	}

	/**
	 * TTS 播报事务队列处理
	 * 
	 * 
	 */
	public class LocaleChangeQueue {

		/**
		 * FIFO of pending switches; the head is the next locale to apply.
		 */
		public ConcurrentLinkedQueue<LocaleChangeTransaction> pendingTransactions = new ConcurrentLinkedQueue<LocaleChangeTransaction>();
		/**
		 * Newest transaction; new requests are added to it and not to the head.
		 */
		public LocaleChangeTransaction currentTransaction = null;

		/**
		 * 获取所有切换语言队列正在执行事务
		 */
		public LocaleChangeTransaction peekPendingTransaction() {
			// Returns the current transaction, not the head: with [fr, de] queued, new requests go
			// to de.
			if (!pendingTransactions.isEmpty())
				return currentTransaction;
			return null;
		}

		/**
		 * 当前是否需要切换语言事务
		 */
		public boolean hasPendingTransactions() {
			return !pendingTransactions.isEmpty();
		}

		/**
		 * 添加事务到切换语言事务队列
		 */
		public void enqueueTransaction(LocaleChangeTransaction LocaleChangeTransaction) {
			pendingTransactions.offer(LocaleChangeTransaction);
		}

		/**
		 * 获取切换语言事务队列数据头部
		 */
		public LocaleChangeTransaction peekTransaction() {
			if (!pendingTransactions.isEmpty()) {
				return pendingTransactions.peek();
			}
			return null;
		}

		/**
		 * 移除切换语言事务队列中制定事务
		 */
		public boolean removeTransaction(LocaleChangeTransaction localeChangeTransaction) {
			// No equals is defined on LocaleChangeTransaction, so removal matches the same
			// instance.
			boolean remove = pendingTransactions.remove(localeChangeTransaction);
			if (DebugLog.enabled) {
				DebugLog.log(TAG, "mLocaleChangeTransactionConcurrentLinkedQueue.remove localeChangeTransaction="
						+ localeChangeTransaction.getLocale() + " is " + remove);
			}
			return remove;
		}

		/**
		 * 设置当前事务
		 */
		public void setCurrentTransaction(LocaleChangeTransaction transaction) {
			this.currentTransaction = transaction;
		}
	}

	/**
	 * The handler receive the client run message.
	 */
	public final Messenger serviceMessenger = new Messenger(new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Logger.d("msp", "message: " + msg.what);
			switch (msg.what) {
			case 0:
				// Init: records the reply channel, sets the locale, and builds the engine;
				// playback cannot start before this runs.
				replyMessenger = msg.replyTo;
				Locale locale = (Locale) msg.getData().getSerializable("locale");
				if (DebugLog.enabled) {
					DebugLog.log(TAG, "mServiceMessenger handleMessage CLIENT_VOICE_INIT_MESSAGE Locale=" + locale);
				}

				if (null != locale) {
					// English and US are both stored as Locale.US.
					if (LocaleUtils.isSameLocale(Locale.US, locale)|| LocaleUtils.isSameLocale(Locale.ENGLISH, locale)) {
						VoiceService.this.locale = Locale.US;
					} else {
						VoiceService.this.locale = locale;
					}
				}
				// Runs even without a locale and then uses the current one, which onCreate sets to
				// US.
				initTts();
				break;

			case 1:
				// Requests arrive as a serialized TtsParameter under "TTSParameter"; a missing one
				// is ignored.
				TtsParameter parameter = (TtsParameter) msg.getData().getSerializable("TTSParameter");
				if (DebugLog.enabled) {
					DebugLog.log(TAG, "mServiceMessenger handleMessage CLIENT_VOICE_ACTION_HANDLE TTSParameter=" + parameter);
				}

				if (parameter != null) {
					handleClientAction(parameter);
				}
				break;

			case 2:
				Locale newLocale = (Locale) msg.getData().getSerializable("locale");
				if (DebugLog.enabled) {
					DebugLog.log(TAG, "mServiceMessenger handleMessage CLIENT_VOICE_ACTION_CHANGE_LANGUAGE Locale=" + newLocale);
				}

				if (null != newLocale) {
					// Normalized the same way as at init before being queued as a transaction.
					if (LocaleUtils.isSameLocale(Locale.US, newLocale) || LocaleUtils.isSameLocale(Locale.ENGLISH, newLocale)) {
						newLocale = Locale.US;
					}
					clientVoiceActionChangeLanguage(newLocale);
				}
				break;

			}
		}
	});

}
