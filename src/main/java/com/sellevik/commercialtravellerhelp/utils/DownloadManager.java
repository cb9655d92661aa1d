/*
 * Downloads one URL on a background thread into a temporary file beside the target and shows
 * progress in a dialog. On success it renames the file into place, calls the completion callback
 * and opens the file with a matching app. Progress and the result reach the main thread through
 * the shared handler. The dialog made by showDownloadDialog is the one the download later updates
 * and dismisses, so downloads start through that method.
 */
package com.sellevik.commercialtravellerhelp.utils;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 附件下载：下到 图片缓存目录/download/ 下，文件名取地址的最后一段（附件列表也按这个位置判断
 * 是否已下载），下载时显示进度框，完成后回调并用系统应用打开。
 */
public class DownloadManager {

	/** 下载完成的回调 */
	public interface DownLoadProgress {
		void downLoadDown();
	}

	private Context mContext;
	private String url;
	private DownLoadProgress downLoadProgress;
	private ProgressDialog dialog;
	/**
	 * Bound to the main looper, so runnables posted from the download thread can touch the dialog
	 * and show toasts.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public DownloadManager(Context context, String url) {
		this.mContext = context;
		this.url = url;
	}

	public void setDownLoadProgress(DownLoadProgress downLoadProgress) {
		this.downLoadProgress = downLoadProgress;
	}

	/** 本地保存位置 */
	private File getTargetFile() {
		// The name is the text after the last slash, so a query string stays in it:
		// ".../a.pdf?v=2" is saved as "a.pdf?v=2".
		String[] parts = url.split("/");
		File dir = new File(CtHelpApplication.getInstance().getPic_path() + "/download/");
		// Creates the download folder on first use; if mkdirs fails, writing later throws an
		// IOException.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, parts[parts.length - 1]);
	}

	/** 显示进度框并开始下载 */
	public void showDownloadDialog() {
		dialog = new ProgressDialog(mContext);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage("正在下载...");
		dialog.setMax(100);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}).start();
	}

	private void download() {
		final File file = getTargetFile();
		// Writing under a ".tmp" name means the real file name only appears once the whole
		// download has finished.
		File temp = new File(file.getPath() + ".tmp");
		boolean ok = false;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			// This is -1 when the server sends no length; progress then stays at 0 while the file
			// still downloads.
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(temp);
			byte[] buf = new byte[8192];
			int count = 0;
			int len;
			while ((len = is.read(buf)) > 0) {
				fos.write(buf, 0, len);
				count += len;
				if (length > 0) {
					// Long arithmetic keeps count * 100 from overflowing for files above about 21
					// MB; 5,000,000 of 20,000,000 bytes gives 25.
					final int progress = (int) (count * 100L / length);
					handler.post(new Runnable() {
						@Override
						public void run() {
							dialog.setProgress(progress);
						}
					});
				}
			}
			fos.close();
			is.close();
			// A failed rename counts as a failure even though all bytes arrived.
			ok = temp.renameTo(file);
		} catch (IOException e) {
			// Any I/O error removes the partial temp file and is reported as a failure.
			temp.delete();
		}
		final boolean success = ok;
		handler.post(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
				if (success) {
					if (downLoadProgress != null) {
						downLoadProgress.downLoadDown();
					}
					// Opens the file only after the callback has run.
					startPdf(file);
				} else {
					ToastHelper.show(mContext, "下载失败");
				}
			}
		});
	}

	/** 用系统里能打开该类型文件的应用打开（按扩展名取类型，如 pdf、doc、xls） */
	public void startPdf(File file) {
		String type = android.webkit.MimeTypeMap.getSingleton()
				.getMimeTypeFromExtension(Utility.getFileType(file.getName()));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(SystemUtil.getFileUri(mContext, file), type == null ? "*/*" : type);
		// NEW_TASK lets the call work when the context isn't an activity; the read grant covers
		// the Uri set as data.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			mContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastHelper.show(mContext, "没有可以打开该文件的应用");
		}
	}
}
