/*
 * start launches a thread that runs record, and stop only sets volatile flags that this thread
 * polls. record opens the microphone and writes a 44-byte placeholder. It then loops, converting
 * each PCM block to little-endian bytes in the file and posting volume and, near the limit, time
 * messages. The loop ends on stop, the 60-second limit or any exception, after which the real WAV
 * header is written and the recorder and file are released. Finally the file is deleted or
 * reported as finished, depending on mKeep and the elapsed time. start joins the previous thread,
 * so a new recording waits for the last one to finish its file.
 */
package com.velrono.garage.android.mp3recvoice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import com.rennevan.visit.http.responseBean.SsVoiceListInternalResponseBean;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 从麦克风录音到指定文件（单声道16位PCM，WAV容器，MediaPlayer可直接播放）。
 * 通过Handler发出消息：9 音量(Integer, 0-25)，10 录音完成(SsVoiceListInternalResponseBean)，
 * 11 录音太短，12 已录时长(Long, 毫秒, 最后10秒每秒一次)。最长60秒，到时自动结束。
 */
public class RecMicToMp3 {
	private static final int MSG_VOLUME = 9;
	private static final int MSG_REC_FINISHED = 10;
	private static final int MSG_REC_TOO_SHORT = 11;
	private static final int MSG_REC_TIME = 12;

	private static final int MAX_VOLUME = 25;
	private static final long MIN_LENGTH_MS = 1000;
	private static final long MAX_LENGTH_MS = 60 * 1000;
	private static final long COUNT_DOWN_MS = 50 * 1000;
	/**
	 * Space reserved at the start of the file and filled by writeWavHeader once the data length is
	 * known.
	 */
	private static final int WAV_HEADER_SIZE = 44;

	private final int mSampleRate;
	private Handler mHandler;
	/**
	 * Volatile because stop sets it on the caller's thread while the recording loop reads it.
	 */
	private volatile boolean mIsRecording = false;
	/** 结束时是否保留录音（手指在按钮范围内松开） */
	private volatile boolean mKeep = true;
	private Thread mRecordThread;

	public RecMicToMp3(int sampleRate) {
		mSampleRate = sampleRate;
	}

	public void setHandle(Handler handler) {
		mHandler = handler;
	}

	/** 开始录音到filePath，已在录音时忽略 */
	public void start(final String filePath) {
		if (mIsRecording) {
			return;
		}
		if (mRecordThread != null) {
			try {
				// Waits until the previous recording has finished its header and file before a new
				// one starts.
				mRecordThread.join();
			} catch (InterruptedException e) {
				// Keeps the interrupt status for the caller and starts nothing.
				Thread.currentThread().interrupt();
				return;
			}
		}
		mIsRecording = true;
		mKeep = true;
		mRecordThread = new Thread(new Runnable() {
			@Override
			public void run() {
				record(filePath);
			}
		});
		mRecordThread.start();
	}

	/** 结束录音：keep为false时取消并删除文件 */
	public void stop(boolean keep) {
		mKeep = keep;
		mIsRecording = false;
	}

	private void record(String filePath) {
		File file = new File(filePath);
		// At least 0.2 s of audio: at 16000 Hz that is 16000 / 5 * 2 = 6400 bytes, or 3200
		// samples.
		int bufferSize = Math.max(AudioRecord.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT), mSampleRate / 5 * 2);
		AudioRecord audioRecord = null;
		RandomAccessFile out = null;
		long startTime = System.currentTimeMillis();
		long lastTimeMsg = 0;
		long samples = 0;
		try {
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, mSampleRate, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			file.getParentFile().mkdirs();
			out = new RandomAccessFile(file, "rw");
			// Drops any older content at this path before the placeholder header goes in.
			out.setLength(0);
			out.write(new byte[WAV_HEADER_SIZE]);
			short[] buffer = new short[bufferSize / 2];
			byte[] bytes = new byte[buffer.length * 2];
			audioRecord.startRecording();
			while (mIsRecording) {
				int read = audioRecord.read(buffer, 0, buffer.length);
				if (read > 0) {
					long sum = 0;
					for (int i = 0; i < read; i++) {
						// Each square fits an int (32767 * 32767 < 2^31), and the sum is kept in a
						// long.
						sum += buffer[i] * buffer[i];
						// Low byte first, the little-endian order WAV uses.
						bytes[i * 2] = (byte) (buffer[i] & 0xff);
						bytes[i * 2 + 1] = (byte) ((buffer[i] >> 8) & 0xff);
					}
					out.write(bytes, 0, read * 2);
					samples += read;
					sendMessage(MSG_VOLUME, volumeOf(sum, read));
				}
				long elapsed = System.currentTimeMillis() - startTime;
				// 读取不阻塞的录音源也按实际时间写入
				long ahead = samples * 1000 / mSampleRate - elapsed;
				// Example at 16000 Hz: 32000 samples are 2000 ms of audio, so if 1500 ms have
				// passed the thread sleeps 500.
				if (ahead > 0) {
					Thread.sleep(ahead);
				}
				// From 50 s on, at most one time message per second, carrying the elapsed
				// milliseconds.
				if (elapsed >= COUNT_DOWN_MS && elapsed - lastTimeMsg >= 1000) {
					lastTimeMsg = elapsed;
					sendMessage(MSG_REC_TIME, elapsed);
				}
				// Ends the loop at 60 s, the same way stop does.
				if (elapsed >= MAX_LENGTH_MS) {
					mIsRecording = false;
				}
			}
			// The data length is the file size minus the header.
			writeWavHeader(out, (int) (out.length() - WAV_HEADER_SIZE));
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure ends the recording and marks the file for deletion below.
			mIsRecording = false;
			mKeep = false;
		} finally {
			if (audioRecord != null) {
				try {
					// stop can throw if recording never started; release still runs after it.
					audioRecord.stop();
				} catch (IllegalStateException e) {
				}
				audioRecord.release();
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}

		// Length is wall-clock time from before the recorder was opened, not the sample count.
		long length = System.currentTimeMillis() - startTime;
		if (!mKeep) {
			file.delete();
		} else if (length < MIN_LENGTH_MS) {
			file.delete();
			sendMessage(MSG_REC_TOO_SHORT, null);
		} else {
			SsVoiceListInternalResponseBean bean = new SsVoiceListInternalResponseBean();
			bean.localpath = file.getAbsolutePath();
			// Rounded to whole seconds: 1499 ms gives 1, 1500 ms gives 2.
			bean.vlength = (int) ((length + 500) / 1000);
			bean.ctime = System.currentTimeMillis();
			sendMessage(MSG_REC_FINISHED, bean);
		}
	}

	/** 按分贝折算到0-25 */
	private int volumeOf(long sumOfSquares, int count) {
		// Example: an RMS of 1000 is 60 dB, which gives 60 * 25 / 90 = 16; full scale, about 90
		// dB, gives 25.
		double rms = Math.sqrt((double) sumOfSquares / count);
		// An RMS below 1 would give a negative decibel value, so silence maps to 0.
		if (rms < 1) {
			return 0;
		}
		double db = 20 * Math.log10(rms);
		return (int) Math.min(MAX_VOLUME, db * MAX_VOLUME / 90);
	}

	private void sendMessage(int what, Object obj) {
		if (mHandler != null) {
			// Messages are queued to the handler's thread; with no handler set they are dropped.
			mHandler.obtainMessage(what, obj).sendToTarget();
		}
	}

	private void writeWavHeader(RandomAccessFile out, int dataLength) throws IOException {
		// Mono 16-bit audio: two bytes per sample.
		int byteRate = mSampleRate * 2;
		out.seek(0);
		// RandomAccessFile writes numbers big-endian, so each one below is byte-reversed into
		// WAV's little-endian form.
		out.writeBytes("RIFF");
		// RIFF size: the 36 header bytes after this field plus the data.
		out.writeInt(Integer.reverseBytes(36 + dataLength));
		out.writeBytes("WAVE");
		out.writeBytes("fmt ");
		out.writeInt(Integer.reverseBytes(16));
		// Format 1 (PCM), then 1 channel; block align 2 and 16 bits per sample follow.
		out.writeShort(Short.reverseBytes((short) 1));
		out.writeShort(Short.reverseBytes((short) 1));
		out.writeInt(Integer.reverseBytes(mSampleRate));
		out.writeInt(Integer.reverseBytes(byteRate));
		out.writeShort(Short.reverseBytes((short) 2));
		out.writeShort(Short.reverseBytes((short) 16));
		out.writeBytes("data");
		out.writeInt(Integer.reverseBytes(dataLength));
	}
}
