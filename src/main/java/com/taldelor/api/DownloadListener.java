package com.taldelor.api;

/**
 * Hears a FileDownloadTask: its status (0 done, 304 failed) and each block of bytes read.
 */
public interface DownloadListener {
	void onStatus(String gameId, String itemId, String url, String filePath, int status);

	/**
	 * @param length    the body length the server announced (-1 when unknown)
	 * @param downBytes the bytes read so far
	 * @param buffer    the block just read, at offset, count bytes
	 */
	void onProgress(String gameId, String itemId, String url, String filePath, long length, int downBytes,
			byte[] buffer, int offset, int count);
}
