/*
 * Records speech while the button is held. ACTION_DOWN starts a MediaRecorder writing an AMR file
 * named by the current millisecond. ACTION_UP or ACTION_CANCEL stops it through stopRecording,
 * which always releases the recorder and clears the field. fileName and startTime carry the press
 * from down to up.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.io.File;

/**
 * 按住说话：按下开始录音，松开结束，把录音文件和时长（毫秒）交给监听；
 * 手指移出按钮后松开则取消，删除录音文件。录音存放在助手的 voiceCache 目录。
 */
public class RecordButton extends Button {

	public interface OnFinishedRecordListener {
		void onFinishedRecord(String fileName, long time);
	}

	private OnFinishedRecordListener finishedListener;
	private MediaRecorder recorder;
	private String fileName;
	private long startTime;

	public RecordButton(Context context) {
		super(context);
	}

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
		finishedListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startRecording();
			setText("松开 结束");
			break;
		case MotionEvent.ACTION_UP:
			setText("按住 说话");
			// The coordinates are relative to the button, so a release anywhere within 0..width
			// and 0..height counts as inside.
			boolean inside = event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0
					&& event.getY() <= getHeight();
			// stopRecording comes first in the && so that the recorder is stopped and released
			// even when the finger is outside.
			if (stopRecording() && inside) {
				if (finishedListener != null) {
					finishedListener.onFinishedRecord(fileName, System.currentTimeMillis() - startTime);
				}
			} else if (fileName != null) {
				new File(fileName).delete();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			setText("按住 说话");
			stopRecording();
			if (fileName != null) {
				new File(fileName).delete();
			}
			break;
		}
		// Returning true for every action keeps the up and cancel events of the same press coming
		// to this view.
		return true;
	}

	private void startRecording() {
		File dir = new File(Tools.getCachePath("assist", "voiceCache"));
		if (!dir.exists()) {
			dir.mkdirs();
		}
		fileName = dir + "/" + System.currentTimeMillis() + ".amr";
		startTime = System.currentTimeMillis();
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(fileName);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			// A recorder that failed to start is released and cleared, so the next stopRecording
			// returns false and the file is deleted.
			recorder.release();
			recorder = null;
		}
	}

	/** 结束录音；没有在录音（或录音未能开始）、或停止失败（录音无效）时返回 false */
	private boolean stopRecording() {
		if (recorder == null) {
			return false;
		}
		boolean stopped = true;
		try {
			recorder.stop();
		} catch (Exception e) {
			e.printStackTrace();
			stopped = false;
		}
		recorder.release();
		recorder = null;
		return stopped;
	}
}
