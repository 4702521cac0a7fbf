/*
 * Downloads one URL into a file through NetTask's callbacks. The constructor creates the target
 * file. saveStream writes the header bytes and then the body, and reports progress to the listener
 * for every chunk. Success is reported as status 0. Every failure, including onError, is reported
 * as status 304. A task always starts over, since it is not resumable.
 */
package com.taldelor.api.net.download;

import com.taldelor.api.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileDownloadTask extends NetTask{
	private String filePath;
	private File file;
	private DownloadListener listener;
	private String gameId;
	private String itemId;
	private byte[] header;
	/**
	 * @param url the url that you want to download.
	 * @param savePathWithFileName the file that you want to save to.
	 */
	public FileDownloadTask(String gameId, String itemId, String url, String savePathWithFileName, DownloadListener listener, byte[] header){
		super(url);
		this.header = header;
		filePath = savePathWithFileName;
		this.listener = listener;
		// With a null path no file is made, and saveStream still reads the stream and reports
		// progress without writing.
		if(filePath != null){
			file = new File(filePath);
			if(!file.exists()){
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					if(listener != null){
						try {
							// The fields are assigned below, so the constructor parameters carry
							// the ids here. Construction goes on after the failure is reported.
							listener.onStatus(gameId, itemId, getUrl(), filePath, 304);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			}
		}
		this.gameId = gameId;
		this.itemId = itemId;
	}
	
	private void reportStatus(int status){
		// The state is updated under the task's lock, but the listener is called outside it.
		synchronized (this) {
			getTaskState().setStatus(status);
		}
		if(listener != null){
			try {
				listener.onStatus(gameId, itemId, getUrl(), filePath, status);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public final void onStart(){
	}
	
	// every error is reported with status 304, whatever its code
	@Override
	public final void onError(int errorCode) {
		reportStatus(304);
	}
	
	@Override
	public final boolean isResumable(){
		// FileOutputStream(file) truncates any existing file, so every run writes from the start.
		return false;
	}
	
	@Override
	public final boolean saveStream(InputStream is, long length) {
		FileOutputStream fos = null;
		int chunk = 0;
		int downBytes = 0;
		try {
			// With a 1024-byte buffer, a 2500-byte body reports progress at 1024, 2048 and 2500
			// bytes, each with that chunk's bytes.
			byte[] buffer = new byte[1024 * 1];
			if(filePath != null){
				fos = new FileOutputStream(file);
				// the header bytes go before the downloaded body
				fos.write(header);
			}
			while((chunk = is.read(buffer)) != -1) {
				if(filePath != null){
					fos.write(buffer, 0, chunk);
				}
				downBytes += chunk;
				if(listener != null){
					try {
						listener.onProgress(gameId, itemId, getUrl(), filePath, length, downBytes, buffer, 0, chunk);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			if(filePath != null){
				fos.flush();
			}
			reportStatus(0);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			reportStatus(304);
		} finally {
			if(fos != null) {
				try {
					fos.close();
				} catch(IOException e){ }
			}
			if(is != null) {
				try {
					is.close();
				} catch(IOException e){ }
			}
		}
		// Reached only after a failure; it still returns true, so callers learn of the failure
		// only from status 304.
		return true;
	}

}
