/*
 * Runs file downloads through one shared manager that uses a fixed pool of three threads and
 * reports progress to a caller-supplied Handler. startDownload stores the DownloadFile by its id
 * and queues a DownloadTask, which looks the file up by that id when it runs and hands its URL to
 * an HTTP client. Callbacks from the client update the same DownloadFile object and post it to the
 * Handler, so setHandler must be called before any download reports. stopAllDownloadTask drains
 * the task list and interrupts each task.
 */
package com.sellevik.commercialtravellerhelp.chattools;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadMan 
{
	private static DownloadMan instance;
	private static final Object syncObj=new Object();
	
	public static final int DOWNLOAD_STATE_NORMAL = 0;
	public static final int DOWNLOAD_STATE_PAUSE = 1;
	public static final int DOWNLOAD_STATE_DOWNLOADING = 2;
	public static final int DOWNLOAD_STATE_FINISH = 3;
	public static final int DOWNLOAD_STATE_WAITING = 4;
	
	private Context mContext;
	private Handler mHandler;
	private SparseArray<DownloadFile> downloadFiles = new SparseArray<DownloadFile>();
	private ArrayList<DownloadMan.DownloadTask> taskList = new ArrayList<DownloadMan.DownloadTask>();
	private ExecutorService executorService;
	private DownloadMan(Context context) 
	{
		this.mContext = context;
		// Three threads means at most three downloads run at once; further tasks wait in the
		// pool's queue.
		this.executorService = Executors.newFixedThreadPool(3);
	}
	
	/**
	 * Only the context passed on the call that creates the instance is kept; later calls ignore
	 * their argument.
	 */
	public static DownloadMan getInstance(Context context)
	{
		if (instance == null)
		{
			synchronized (syncObj)
			{
				instance = new DownloadMan(context);
			}
			return instance;
		}
		else
		{
			return instance;
		}
	}
	
	public void setHandler(Handler mHandler)
	{
		this.mHandler = mHandler;
	}
	
	public void startDownload(DownloadFile downloadFile)
	{
		// put replaces any file already stored under the same id, so a task that has not yet run
		// will use the newer file.
		downloadFiles.put(downloadFile.downloadID,downloadFile);
		DownloadTask downloadTask = new DownloadTask(downloadFile.downloadID);
		taskList.add(downloadTask);
		executorService.execute(downloadTask);
	}
	
	public void stopAllDownloadTask()
	{
		// Each removed task has its flag cleared and its running download interrupted.
		while (taskList.size() != 0)
		{
			DownloadTask task =taskList.remove(0);
			task.stopTask();
		}
	}
	
	
	/**
	 * Returns a "dayi" folder on external storage when it is mounted, otherwise the app's cache
	 * directory.
	 */
	public static File getRootDir(Context context)
	{
		String sdcardPath =null;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state))
		{
			sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dayi";
		}
		else
		{
			sdcardPath = context.getCacheDir().getPath();
		}
		return new File(sdcardPath);
		
	}
	
	class DownloadTask implements Runnable
	{
		private int downloadId;
		private volatile boolean isWorking = false;
		private volatile FileHttpResponseHandler fHandler;
		
		public DownloadTask(int downloadId)
		{
			this.isWorking = true;
			this.downloadId = downloadId;
		}
		
		public void stopTask()
		{
			this.isWorking = false;
			// Reads the volatile field once so the null check and the call act on the same
			// handler.
			FileHttpResponseHandler handler = fHandler;
			if (handler != null)
			{
				handler.setInterrupt(true);
			}
		}
		
		public void update(DownloadFile downloadFile)
		{
			// Throws if setHandler was never called, since mHandler is then null.
			Message msg = mHandler.obtainMessage();
			
			// The finished state is set only when the written byte count equals the total size
			// and the download has not failed.
			if (downloadFile.downloadState != DOWNLOAD_STATE_PAUSE && downloadFile.totalSize == downloadFile.downloadSize)
			{
				// For example, 500 of 500 bytes gives FINISH, while a failure at 500 of 500 stays
				// PAUSE.
				downloadFile.downloadState = DOWNLOAD_STATE_FINISH;
			}
			msg.obj = downloadFile;
			msg.sendToTarget();
		}
		
		@Override
		public void run() 
		{
			final DownloadFile downloadFile = downloadFiles.get(downloadId);
			downloadFile.downloadState = DOWNLOAD_STATE_DOWNLOADING ;
			if (downloadFile.downloadState != DOWNLOAD_STATE_DOWNLOADING)
			{
				downloadFiles.remove(downloadFile.downloadID);
				taskList.remove(this);
				isWorking = false;
			}
			else
			{
				String dir = DownloadMan.getRootDir(mContext).getAbsolutePath();
				AsyncHttpClient syncHttpClient = new AsyncHttpClient();
				// The file is saved in the root dir under a name taken from the URL.
				fHandler = new FileHttpResponseHandler(downloadFile.url,dir,TAStringUtils.getFileNameFromUrl(downloadFile.url)) {
					
					// last known total size, reported again on success
					long totalSize;
					@Override
					public void onProgress(long totalSize2, long bytesWritten,long speed) {
						super.onProgress(totalSize2, bytesWritten,speed);
						int process=(int) ((bytesWritten*100)/totalSize2);
						 downloadFile.downloadSize =bytesWritten;
						 downloadFile.totalSize =  totalSize2;
						 this.totalSize =  totalSize2;
						 
						 update(downloadFile);
					}
					
					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						// PAUSE keeps update from marking the file finished even when the sizes
						// already match.
						downloadFile.downloadState = DOWNLOAD_STATE_PAUSE;
						update(downloadFile);
					}
					
					@Override
					public void onSuccess(byte[] binaryData) {
						super.onSuccess(binaryData);
						// Setting both sizes to the last reported total makes update mark the file
						// finished; with no progress reported, both are 0, which also counts as
						// finished.
						downloadFile.downloadSize = totalSize;
						downloadFile.totalSize =totalSize;
						update(downloadFile);
						
					}
				};
				
				// If stopTask ran before fHandler was assigned, its interrupt was skipped, so the
				// cleared flag is applied here instead.
				fHandler.setInterrupt(!isWorking);
				syncHttpClient.download(downloadFile.url, fHandler);
				  
				}
			}
		}
	}
