/*
 * Runs an HTTP download on a background thread, writing into a RandomAccessFile sized to the
 * content length and reporting progress through a ServerService.TaskCallback. downloadFile encodes
 * its outcome as path#downloadedSize$cancelledFlag. onPostExecute cuts this down to the path for
 * onSuccess. onCancelled(String) parses the size and flag back out so the caller can resume from
 * that offset. Any exception during the download calls cancel(true), which sends the result to
 * onCancelled instead of onPostExecute.
 */
package com.melvevia.carschool.service;

import android.os.AsyncTask;
import android.util.Log;

import com.melvevia.carschool.model.DownloadProgress;
import com.melvevia.carschool.util.FormatUtils;
import com.melvevia.carschool.util.StorageUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads params[0] into the storage directory, named after the URL's last path segment,
 * starting at offset. Progress is sent as DownloadProgress.
 */
final class FileDownloadTask extends AsyncTask<String, DownloadProgress, String> {

	final SchoolApiClient service;

	final long offset;

	/**
	 * Chooses the progress interval: 100 ms between updates when true, 500 ms otherwise.
	 */
	final boolean resumable;

	final ServerService.TaskCallback listener;

	FileDownloadTask(SchoolApiClient schoolApiClient, long offset,
			boolean resumable, ServerService.TaskCallback taskCallback) {
		this.service = schoolApiClient;
		this.offset = offset;
		this.resumable = resumable;
		this.listener = taskCallback;
	}

	@Override
	protected final String doInBackground(String... params) {
		String ret = downloadFile(params);
		return ret;
	}

	@Override
	protected final void onCancelled(String ret) {
		// For "/x/a.apk#5120$1" this takes 5120 as the offset and 1 as the cancelled flag passed
		// to onFileReady.
		String path = ret.substring(ret.lastIndexOf("#") + 1,
				ret.lastIndexOf("$"));
		long offset = Long.parseLong(path);
		boolean input = Integer.parseInt(ret.substring(ret.lastIndexOf("$") + 1)) == 1;
		if (listener != null) {
			listener.onFileReady("task cancelled", offset, input);
		}
	}

	@Override
	protected final void onPostExecute(String ret) {
		if (listener != null) {
			// Cuts at the last '#', leaving only the file path.
			listener.onSuccess(ret.substring(0, ret.lastIndexOf("#")));
		}
	}

	@Override
	protected final void onPreExecute() {
		if (listener != null) {
			listener.onStart();
		}
	}

	// update ui
	@Override
	protected final void onProgressUpdate(DownloadProgress[] values) {
		if (listener != null) {
			listener.onData(values[0]);
		}
	}

	@Override
	protected final void onCancelled() {
		// This variant carries no result string, so it reports offset 0 and false.
		if (listener != null) {
			listener.onFileReady("task cancelled", 0, false);
		}
	}

	// result format: path#downloadedSize$cancelledFlag
	private String downloadFile(String... params) {
		HttpURLConnection connection = null;
		RandomAccessFile raf = null;
		InputStream input = null;
		String urlStr = params[0];
		// The file name is everything after the last '/', so ".../files/app.apk" is saved as
		// app.apk in the storage directory.
		String fileName = urlStr.substring(urlStr.lastIndexOf("/") + 1);
		File file = StorageUtils.getStorageDirectory();
		new StringBuilder("SRC DIR =>").append(file.getPath());
		if (!file.exists()) {
			file.mkdir();
		}
		boolean isCancelled = false;
		long downLoadSize = 0;
		long lastOffset = 0;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setConnectTimeout(2000);
			urlConnection.setReadTimeout(40000);
			// This first connection is used only to read the content length; getContentLength
			// gives -1 when the length is unknown, which the size check below rejects.
			long totalSize = urlConnection.getContentLength();
			urlConnection.disconnect();

			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(2000);
			connection.setReadTimeout(40000);
			// Asks for the bytes from offset up to totalSize.
			connection.setRequestProperty("Range", "bytes=" + offset + "-"
					+ totalSize);
			raf = new RandomAccessFile(file.getPath() + "/" + fileName, "rwd");

			if (totalSize <= 0) {
				throw new IllegalArgumentException(
						"total size should be lager than zero");
			}

			// Sizing the file to totalSize up front lets writes at any offset land in place.
			raf.setLength(totalSize);

			if (offset < 0) {
				throw new IllegalArgumentException(
						"offset should not less than zero");
			}
			raf.seek(offset);
			downLoadSize = offset;
			lastOffset = offset;
			// getResponseCode sends the request; a 404 becomes an exception, which the catch block
			// turns into cancellation.
			if (connection.getResponseCode() == 404) {
				throw new Exception("fail! resp code =>404");
			}
			// A server that ignores Range answers 200 with the whole file, written from byte 0.
			if (offset > 0 && connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				raf.seek(0);
				downLoadSize = 0;
				lastOffset = 0;
			}
			input = connection.getInputStream();
			int bufferSize = 2048;
			byte[] buffer = new byte[bufferSize];
			int length;
			int updateSize = resumable ? 100 : 500;
			DownloadProgress progress = new DownloadProgress();
			progress.fileName = fileName;
			progress.totalSize = FormatUtils.formatSize(totalSize);
			progress.speed = "0B/s";
			progress.percent = (int) (100 * downLoadSize / totalSize);
			long timestamp = System.currentTimeMillis();
			publishProgress(new DownloadProgress[] { progress });
			long currStamp = timestamp;
			while ((length = input.read(buffer)) != -1) {
				// Cancellation is checked before each write, so the bytes just read are dropped
				// and downLoadSize counts only what was written.
				if (((isCancelled = isCancelled())) == true) {
					break;
				}
				currStamp = System.currentTimeMillis();
				raf.write(buffer, 0, length);
				downLoadSize += length;
				// Progress is published only after more than updateSize ms. Speed is the bytes
				// since the last publish scaled to one second: 51200 bytes over 800 ms gives 64000
				// B/s before formatting.
				if (currStamp - timestamp > updateSize) {
					progress.percent = (int) (100 * downLoadSize / totalSize);
					progress.speed = FormatUtils
							.formatSize((downLoadSize - lastOffset) * 1000
									/ (currStamp - timestamp))
							+ "/s";
					publishProgress(new DownloadProgress[] { progress });
					timestamp = currStamp;
					lastOffset = downLoadSize;
				}
			}
			// The final 100% report is sent only when the task was not cancelled.
			if (!isCancelled()) {
				progress.percent = 100;
				// no time has passed since the last update: keep the previous speed
				if (currStamp > timestamp) {
					progress.speed = FormatUtils
							.formatSize((downLoadSize - lastOffset) * 1000
									/ (currStamp - timestamp))
							+ "/s";
				}
				publishProgress(new DownloadProgress[] { progress });
			}
		} catch (Exception e) {
			Log.e("MelveviaService", "EXCEPTION =>" + e.getMessage());
			e.printStackTrace();
			cancel(true);
		} finally {
			// Cleanup runs in finally so the connection, stream and file are closed after success,
			// failure or cancellation alike.
			if (connection != null) {
				connection.disconnect();
			}
			try {
				if (input != null) {
					input.close();
				}
				if (raf != null) {
					raf.close();
				}
			} catch (Exception e) {
			}
		}
		// isCancelled holds the value last read in the loop, so a cancellation raised by the catch
		// block is reported with flag 0 and the bytes written so far.
		return file.getPath() + "/" + fileName + "#" + downLoadSize + "$"
				+ (isCancelled ? 1 : 0);
	}
}
