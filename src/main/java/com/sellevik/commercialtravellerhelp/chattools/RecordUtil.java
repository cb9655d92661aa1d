/*
 * Starts audio recording into a new .amr file on external storage, named from the current time,
 * using the device's default source, format and encoder. All of the work happens in one private
 * method, which creates the recorder and keeps it in a field.
 */
package com.sellevik.commercialtravellerhelp.chattools;

import android.media.MediaRecorder;
import android.text.format.DateFormat;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class RecordUtil {
	private MediaRecorder recorder;

	/**
	 * The file name changes only once per second, so two calls within the same second target the
	 * same path.
	 */
	private void startRecording() {
		DateFormat df = new DateFormat(); 
		CharSequence str = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)); 
		String path = "/sdcard/YY" + str + ".amr";
		File file = new File(path);
		recorder = new MediaRecorder();
		// MediaRecorder needs its calls in this order: source, output format, encoder, output
		// file, prepare, start. Reordering them throws IllegalStateException.
		recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
		recorder.setOutputFile(file.getAbsolutePath());
		// Caught exceptions are only printed, so control always reaches start() below.
		try {
			file.createNewFile();
			recorder.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		recorder.start(); // Recording is now started  
	}
}
