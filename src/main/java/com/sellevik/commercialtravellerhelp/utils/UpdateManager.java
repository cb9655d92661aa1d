/*
 * Runs an in-app update: showNoticeDialog shows the release text and picture, and its "update now"
 * button either installs an already-downloaded P2PS.apk or opens a progress dialog and starts a
 * background download from inser_url. The download thread saves either a full P2P.apk or, when
 * isForce is "2", a patch file, and posts progress and finish messages to mHandler. On finish the
 * handler either installs P2P.apk or starts BsPatchRunnable, which applies the patch to the
 * installed package to rebuild P2P.apk. Each install path first checks package name and signatures
 * with hasInstalledSignature. The fields progress, mSavePath, isForce and the local APK paths are
 * shared between the UI thread and the worker threads.
 */
package com.sellevik.commercialtravellerhelp.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.droidupdate.jni.PatchUtil;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;

public class UpdateManager {

	/**
	 * Public message codes for patch merging; mHandler shows a waiting dialog on start and
	 * dismisses it on done.
	 */
	public static final int HEBING_APK_START = 3;
	public static final int HEBING_APK_DONE = 4;
	/**
	 * Percentage from 0 to 100, written by the download thread and read by mHandler on each
	 * DOWNLOAD message.
	 */
	private int progress;
	private Context mContext;

	/**
	 * Path of the installed package, used as the old APK the patch is applied to; it is set only
	 * in showDownloadDialog when isForce is "2".
	 */
	private String mLocalApkPath;

	/**
	 * Fallback old-APK path for BsPatchRunnable; it is assigned the same value as mLocalApkPath.
	 */
	private String mLocalApkPath2;

	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;

	private String mPackageName;
	private Dialog builder;
	private ProgressBar mProgress;
	private TextView percent;
	private TextView percent_count;
	private String updatePatchFile;
	private String mSavePath;
	private boolean cancelUpdate = false;
	String inser_url = "";
	protected File tempFile;

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this object, so
	 * construct it on the UI thread, because the cases below touch views and dialogs.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case DOWNLOAD:
				percent.setText(progress + "%");
				percent_count.setText(progress + "/" + 100);
				mProgress.setProgress(progress);
				break;
			case DOWNLOAD_FINISH:
				// "2" means a patch was downloaded, so merging runs on a new thread to keep file
				// work off the UI thread; otherwise the full APK is installed at once.
				if ("2".equals(isForce)) {
					new Thread(new BsPatchRunnable()).start();
				} else {
					installApk();
				}
				break;
			case HEBING_APK_START:
				dialogShow = Utils.showDialog(mContext, "安装更新中，请稍等...");
				break;
			case HEBING_APK_DONE:
				if (dialogShow != null) {
					if (dialogShow.isShowing()) {
						dialogShow.dismiss();
					}
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * "1" makes the notice dialog non-cancelable and turns the later button into an exit button;
	 * "2" selects the patch download; any other value gives an optional full-APK update.
	 */
	String isForce = "0";
	Dialog dialogShow;

	public UpdateManager(Context context, String inser_url) {
		this.mContext = context;
		this.inser_url = inser_url;

	}

	/**
	 * Expects the map keys description, pic, patch and url; the last two are read only when
	 * isForce is "2".
	 */
	public void showNoticeDialog(final HashMap<String, Object> hashMap, String isForce) {
		this.isForce = isForce;
		if ("2".equals(this.isForce)) {
			if (!Tools.isNull("" + hashMap.get("patch"))) {
				// In patch mode the download URL is replaced by the patch URL, falling back to
				// url, so the constructor URL is used only outside patch mode.
				inser_url = "" + hashMap.get("patch");
			} else {
				inser_url = "" + hashMap.get("url");
			}
		}
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		WindowManager.LayoutParams lParams = dialog.getWindow().getAttributes();
		dialog.getWindow().getDecorView().setPadding(15, 0, 15, 0);
		// The dialog spans the screen width minus 40dp.
		lParams.width = Utility.getsW(mContext) - Utility.dp2px(mContext, 40);

		dialog.getWindow().setAttributes(lParams);
		String pic = "" + hashMap.get("pic");
		View view = LayoutInflater.from(mContext).inflate(R.layout.softupdate_check, null);
		Button btn_after_update = (Button) view.findViewById(R.id.btn_after_update);
		Button btn_now_update = (Button) view.findViewById(R.id.btn_now_update);
		TextView tv_update_desc = (TextView) view.findViewById(R.id.tv_update_desc);
		ImageView img_version = (ImageView) view.findViewById(R.id.img_version);
		tv_update_desc.setText("" + hashMap.get("description"));

		Bitmap bitmap1 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_update);

		int height = bitmap1.getHeight();
		int width = bitmap1.getWidth();
		// The picture slot is the screen width minus 46dp wide, with the placeholder's aspect
		// ratio; e.g. a 900px slot and a 600x300 icon_update give a height of 900*(300/600)=450.
		int dp = Utility.getsW(mContext) - Utility.dp2px(mContext, 46);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp, (int) (dp * ((float) height / (float) width)));
		img_version.setLayoutParams(layoutParams);

		if (!Tools.isNull(pic)) {
			CtHelpApplication.getInstance().getImageLoader().displayImage(pic, img_version, CtHelpApplication.getInstance().getOptions(), new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Recomputes the slot height from the loaded picture's own ratio, so a 400x400
					// picture in a 900px slot becomes 900x900.
					float bitW = loadedImage.getWidth();
					float bitH = loadedImage.getHeight();

					int dp = Utility.getsW(mContext) - Utility.dp2px(mContext, 46);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp, (int) (dp * (bitH / bitW)));

					((ImageView) view).setLayoutParams(layoutParams);
					((ImageView) view).setImageBitmap(loadedImage);

				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
		}

		tv_update_desc.setMovementMethod(ScrollingMovementMethod.getInstance());
		btn_now_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Checks for a previously saved P2PS.apk, which is installed only if its
				// versionCode is above the running app's and its signature matches; otherwise a
				// fresh download starts.
				tempFile = new File(CtHelpApplication.getInstance().getPic_path() + "/download/", "P2PS.apk");
				String filePath = tempFile.getAbsolutePath();
				// 1. 获取packageManager
				PackageManager pm = mContext.getPackageManager();
				// 2. 调用该方法读取获取apk包的描述信息
				PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
				if (info != null && info.versionCode > Tools.getVerCodes(mContext) && hasInstalledSignature(tempFile)) {
					// 安装
					SystemUtil.install(mContext, tempFile);
					dialog.dismiss();
				} else {
					dialog.dismiss();
					Utility.isFastDoubleClick(3000);
					showDownloadDialog();

				}
			}
		});

		// With "1" the user can only accept or exit: back is disabled and the second button kills
		// the process.
		if ("1".equals(isForce)) {
			btn_after_update.setText("退出");
			dialog.setCancelable(false);
			btn_after_update.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			});
		} else {
			btn_after_update.setText("稍后更新");
			btn_after_update.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});
		}

		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Builds the progress dialog and the views mHandler updates, so it must run before the
	 * download thread posts DOWNLOAD; an exception anywhere here leaves the download unstarted.
	 */
	private void showDownloadDialog() {

		try {
			builder = new Dialog(mContext, R.style.dialog);

			View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
			mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
			percent = (TextView) v.findViewById(R.id.percent);
			percent_count = (TextView) v.findViewById(R.id.percent_count);

			builder.setContentView(v);
			if ("1".equals(isForce)) {
				builder.setCancelable(false);
			}
			builder.setCancelable(false);
			builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {

				}
			});

			builder.setCanceledOnTouchOutside(false);

			builder.show();
			if ("2".equals(isForce)) {
				// The installed APK's path is recorded before the download so BsPatchRunnable has
				// an old file to patch.
				mLocalApkPath = mContext.getApplicationContext().getPackageResourcePath();
				mLocalApkPath2 = mLocalApkPath;
			}
			downloadApk();
		} catch (Exception e) {
		}
	}

	private void downloadApk() {
		new downloadApkThread().start();
	}

	/**
	 * Streams inser_url into mSavePath, then always dismisses the progress dialog, whether the
	 * download ended normally or by an exception.
	 */
	private class downloadApkThread extends Thread {
		@Override
		public void run() {
			try {
				mSavePath = CtHelpApplication.getInstance().getPic_path() + "/download/";
				URL url = new URL(inser_url);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();

				File file = new File(mSavePath);
				if (!file.exists()) {
					file.mkdir();
				}
				File apkFile;
				if ("2".equals(isForce)) {
					apkFile = new File(mSavePath, "updateP2ps.patch");
				} else {
					apkFile = new File(mSavePath, "P2P.apk");

				}
				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				byte buf[] = new byte[1024];
				// Reads 1 KB at a time, posting DOWNLOAD after each read; a read of -1 at end of
				// stream posts DOWNLOAD_FINISH, while a true cancelUpdate ends the loop without
				// it.
				do {
					int numread = is.read(buf);
					count += numread;
					// E.g. 256000 bytes read of a 1024000-byte body gives (256000/1024000)*100 =
					// 25.
					progress = (int) (((float) count / length) * 100);

					mHandler.sendEmptyMessage(DOWNLOAD);
					if (numread <= 0) {

						mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
						break;
					}
					fos.write(buf, 0, numread);
				} while (!cancelUpdate);
				fos.close();
				is.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			builder.dismiss();

		}
	};

	/**
	 * Runs a command and returns all of stderr, then the separator below, then stdout, and logs
	 * the result; it returns "" if the process cannot start.
	 */
	public static String exec(String[] command) {

		InputStream inputStream = null;
		InputStream errorStream = null;

		ByteArrayOutputStream out = null;
		String cmdOut = "";
		String tmp = "";
		Process process = null;
		try {

			ProcessBuilder builder = new ProcessBuilder(command);
			out = new ByteArrayOutputStream();

			process = builder.start();
			errorStream = process.getErrorStream();

			/*
			 * 首先读取错误流的全部内容。
			 */
			int c;
			// Stderr is drained completely before stdout is read, so the call blocks until the
			// process closes its error stream.
			while ((c = errorStream.read()) != -1) {
				out.write(c);
			}

			tmp = "n";
			out.write(tmp.getBytes());

			inputStream = process.getInputStream();
			while ((c = inputStream.read()) != -1) {
				out.write(c);
			}

			byte[] data = out.toByteArray();
			cmdOut = new String(data);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			/*
			 * 释放资源
			 */
			try {
				if (errorStream != null) {
					errorStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (process != null) {
				process.destroy();
			}
		}
		Tools.Log(cmdOut);
		return cmdOut;
	}

	/**
	 * Installs the full download; a missing file returns silently and a signature mismatch deletes
	 * the file and stops.
	 */
	private void installApk() {

		File apkfile = new File(mSavePath, "P2P.apk");

		if (!apkfile.exists()) {
			return;
		}
		if (!hasInstalledSignature(apkfile)) {
			apkfile.delete();
			return;
		}

		try {
			// Without mounted external storage the file is set to mode 604 (owner read-write,
			// others read) so the system installer can open it.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				ShellExecute cmdexe = new ShellExecute();
				String[] args = { "chmod", "604", apkfile.getAbsolutePath() };
				try {
					cmdexe.execute(args, "/");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
		}

		SystemUtil.install(mContext, apkfile);
	}

	/**
	 * True only when the archive's package name equals this app's and its signature array equals
	 * the installed one element by element; any exception, a null, or an empty archive signature
	 * list gives false.
	 */
	private boolean hasInstalledSignature(File apk) {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || installed == null || archive.signatures == null || installed.signatures == null
					|| archive.signatures.length == 0) {
				return false;
			}
			if (!mContext.getPackageName().equals(archive.packageName)) {
				return false;
			}
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Runs a command in the given directory with stderr merged into stdout and returns the
	 * collected output; exceptions are printed and whatever was read is returned.
	 */
	private class ShellExecute {
		public String execute(String[] command, String directory) throws IOException {
			String result = "";

			try {
				ProcessBuilder builder = new ProcessBuilder(command);

				if (directory != null)
					builder.directory(new File(directory));

				builder.redirectErrorStream(true);
				InputStream is = builder.start().getInputStream();
				byte[] buffer = new byte[1024];
				int n;
				while ((n = is.read(buffer)) != -1) {
					result = result + new String(buffer, 0, n);
				}
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}
	}

	/**
	 * Rebuilds the new APK from the installed APK and the downloaded patch, then installs it after
	 * the signature check; HEBING_APK_START shows the waiting dialog first.
	 */
	public class BsPatchRunnable implements Runnable {
		public void run() {

			mHandler.sendEmptyMessage(HEBING_APK_START);
			// 检测手机的存储空间是否能读取或者写入

			if ("mounted".equals(Environment.getExternalStorageState()) == false) {
				System.out.println("未检测到外部存储设备，无法导出文件");
				return;
			}

			// 检测本地文件是否存在
			File oldApk = new File(mLocalApkPath);
			if (!oldApk.exists()) {
				oldApk = new File(mLocalApkPath2);

			}
			if (oldApk.exists() && oldApk.canRead()) {
				System.out.println("文件可以读取");

				// 创建文件夹或者在已有的新建到该新建文件夹中
				File memoryDir = new File(mSavePath);
				if (!memoryDir.exists())
					memoryDir.mkdir();

				// 在保存路径文件夹的路径下创建一个空文件，将来用来保存写入的文件
				File newApkFile = new File(mSavePath, "P2P.apk");
				String newApkFilePath = newApkFile.getAbsolutePath();
				// An empty output file is created up front for the patch call to write into.
				if (newApkFile.exists() == false) {
					try {
						newApkFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// 检查补丁文件是否可以使用
				File patch = new File(mSavePath, "updateP2ps.patch");
				if (!patch.exists()) {
					System.out.println("增量更新文件不存在");
					return;
				}

				// 调用底层方法执行apkpatch进行增量更新
				int result = 0;
				try {
					// Writes the merged APK to newApkFilePath; a result of 0 means success.
					result = PatchUtil.applyPatchToOwn(mContext.getApplicationContext(), newApkFilePath, patch.getAbsolutePath());
				} catch (IOException e) {
					e.printStackTrace();
				}
				System.out.println("增量更新文件处理完成:" + result);
				if (result == 0) {
					System.out.println("补丁包处理完毕, 开始安装新版本");
				} else {
					System.out.println("补丁包处理失败");
					mHandler.sendEmptyMessage(HEBING_APK_DONE);
					return;
				}
				// 安装apk
				mHandler.sendEmptyMessage(HEBING_APK_DONE);
				if (!hasInstalledSignature(newApkFile)) {
					newApkFile.delete();
					return;
				}
				SystemUtil.install(mContext, newApkFile);
			} else {
				System.out.println("文件不存在或 文件无法读取");
			}
		}

	}

	public void setPemiss() {

	}
}
