/*
 * Keeps one static player each for BGM, BGS and voice plus a list of SE players. Starting a
 * channel releases its old player first, pause and resume go through the paused list, and fades
 * run as Handler callbacks on the main looper that end by stopping their channel.
 */
package main.rbrs;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import es7xa.rt.XVal;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频：BGM、BGS 循环播放，SE 可叠放，语音同时只有一个。路径为包内名（"Audio/BGM/a.mp3"），
 * 声音经 XGameValue.stos.getfd 从包里取出；音量 0~100。淡出每帧（XVal.FPS）降一点音量，降到 0 时停止。
 */
public class OAudio {
	private static MediaPlayer bgm, bgs, voice;
	private static String bgmPath = "", bgsPath = "";
	private static int bgmVol, bgsVol;
	/**
	 * SE players stay here until they finish or StopSE releases them.
	 */
	private static List<MediaPlayer> ses = new ArrayList<MediaPlayer>();
	/** AudioStop 时暂停的播放器，AudioStart 时继续 */
	private static List<MediaPlayer> paused = new ArrayList<MediaPlayer>();
	private static Handler handler = new Handler(Looper.getMainLooper());
	private static Fade bgmFade, bgsFade;

	/** 打开 path 并以 vol 开始播放，取不到声音时为 null */
	private static MediaPlayer play(String path, int vol, boolean loop) {
		// A failed open or prepare releases the player and returns null, so every caller checks
		// for null.
		MediaPlayer p = new MediaPlayer();
		try {
			p.setDataSource(XGameValue.stos.getfd(path));
			p.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			p.release();
			return null;
		}
		p.setLooping(loop);
		// vol 0..100 maps to MediaPlayer's 0..1, e.g. 80 becomes 0.8.
		p.setVolume(vol / 100f, vol / 100f);
		p.start();
		return p;
	}

	private static void stop(MediaPlayer p) {
		if (p != null) {
			// Dropped from paused so AudioStart never restarts a released player.
			paused.remove(p);
			p.release();
		}
	}

	/** 同一首正在播放时只改音量；空路径停止 BGM */
	public static void StartBGM(String path, int vol) {
		// A channel that is still fading is restarted from scratch, even on the same path.
		if (bgm != null && bgmFade == null && path.equals(bgmPath)) {
			bgm.setVolume(vol / 100f, vol / 100f);
			bgmVol = vol;
			return;
		}
		StopBGM();
		if (path.length() > 0) {
			bgm = play(path, vol, true);
			// On failure the path is cleared, so the next call with that path tries again.
			bgmPath = bgm == null ? "" : path;
			bgmVol = vol;
		}
	}

	public static void StartBGS(String path, int vol) {
		if (bgs != null && bgsFade == null && path.equals(bgsPath)) {
			bgs.setVolume(vol / 100f, vol / 100f);
			bgsVol = vol;
			return;
		}
		StopBGS();
		if (path.length() > 0) {
			bgs = play(path, vol, true);
			bgsPath = bgs == null ? "" : path;
			bgsVol = vol;
		}
	}

	public static void PlaySE(String path, int vol) {
		final MediaPlayer p = play(path, vol, false);
		if (p != null) {
			ses.add(p);
			p.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					// Removed from ses before release so StopSE does not release it a second time.
					ses.remove(mp);
					stop(mp);
				}
			});
		}
	}

	public static void PlayVoice(String path, int vol) {
		StopVoice();
		voice = play(path, vol, false);
	}

	public static void BgmFade(int frames) {
		// A second fade request while one runs is ignored.
		if (bgm != null && bgmFade == null) {
			bgmFade = new Fade(bgm, frames, bgmVol);
		}
	}

	public static void BgsFade(int frames) {
		if (bgs != null && bgsFade == null) {
			bgsFade = new Fade(bgs, frames, bgsVol);
		}
	}

	public static void StopBGM() {
		if (bgmFade != null) {
			// cancel clears bgmFade, so a later StartBGM on the same path takes the volume-only
			// branch again.
			bgmFade.cancel();
		}
		stop(bgm);
		bgm = null;
		bgmPath = "";
	}

	public static void StopBGS() {
		if (bgsFade != null) {
			bgsFade.cancel();
		}
		stop(bgs);
		bgs = null;
		bgsPath = "";
	}

	public static void StopSE() {
		for (MediaPlayer p : ses) {
			stop(p);
		}
		ses.clear();
	}

	public static void StopVoice() {
		stop(voice);
		voice = null;
	}

	/** 暂停正在播放的声音（onPause） */
	public static void AudioStop() {
		// Works on a copy so adding the single channels leaves ses unchanged; null channels are
		// skipped in the loop.
		List<MediaPlayer> all = new ArrayList<MediaPlayer>(ses);
		all.add(bgm);
		all.add(bgs);
		all.add(voice);
		for (MediaPlayer p : all) {
			if (p != null && p.isPlaying()) {
				p.pause();
				paused.add(p);
			}
		}
	}

	/** 继续 AudioStop 暂停的声音（onRestart） */
	public static void AudioStart() {
		for (MediaPlayer p : paused) {
			p.start();
		}
		paused.clear();
	}

	/** 淡出：音量在 frames 帧内从 vol 降到 0，到 0 时停止该声道 */
	private static class Fade implements Runnable {
		private MediaPlayer player;
		private float step;
		private int left;

		Fade(MediaPlayer player, int frames, int vol) {
			this.player = player;
			// Example: vol 80 over 40 frames gives a step of 0.02 per frame.
			step = vol / 100f / frames;
			left = frames;
			// The first step comes one frame later; at 30 FPS that is 33 ms.
			handler.postDelayed(this, 1000 / XVal.FPS);
		}

		public void run() {
			left--;
			if (left > 0) {
				player.setVolume(left * step, left * step);
				handler.postDelayed(this, 1000 / XVal.FPS);
			} else if (player == bgm) {
				StopBGM();
			} else {
				StopBGS();
			}
		}

		void cancel() {
			// Removes any pending step; which field is cleared depends on whether this fade's
			// player is still bgm.
			handler.removeCallbacks(this);
			if (player == bgm) {
				bgmFade = null;
			} else {
				bgsFade = null;
			}
		}
	}
}
