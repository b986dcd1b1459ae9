/*
 * Each upload call starts its own thread, which posts the files one after another and reports each
 * result, then a final summary, through one Handler on the main looper. All of these go through
 * the same Handler in order, so onUploadComplete runs after the last onFileUploading.
 */
package com.melnodex.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 逐个上传文件:文件内容为请求体,文件名在url参数name里;服务器返回的businessObj为文件地址。
 * 回调在主线程
 */
public class FileUploadUtil {

	public interface OnFileUploadComplete {
		/**
		 * @param rspCode 200成功,fileOut为上传后的地址;否则fileOut为错误信息
		 */
		void onFileUploading(String fileIn, int rspCode, String fileOut);

		void onUploadComplete(boolean isSuccess, List<String> totalIn, List<String> totalOut);
	}

	public static void upload(final String url, final Map<String, String> headers, final List<String> files,
			final OnFileUploadComplete callback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<String> totalOut = new ArrayList<String>();
				for (final String file : files) {
					int code;
					String out;
					try {
						// Any failure here becomes code 3003 with a fixed text, whether it is a
						// network error, an HTTP error status that makes getInputStream throw, bad
						// JSON, a missing message object or null headers.
						JSONObject rsp = post(url, headers, new File(file));
						code = rsp.getIntValue("code");
						out = code == 200 ? rsp.getString("businessObj") : rsp.getJSONObject("message").getString("msg");
					} catch (Exception e) {
						code = 3003;
						out = "图片上传失败";
					}
					// Only results with code 200 are collected, so when any file fails totalOut
					// holds fewer entries than files and its positions no longer match.
					if (code == 200) {
						totalOut.add(out);
					}
					final int rspCode = code;
					final String fileOut = out;
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onFileUploading(file, rspCode, fileOut);
						}
					});
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// True only when every file returned 200: 3 files with 2 successes give
						// false, and an empty list gives true with two empty lists.
						callback.onUploadComplete(totalOut.size() == files.size(), files, totalOut);
					}
				});
			}
		}).start();
	}

	private static JSONObject post(String url, Map<String, String> headers, File file) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url + "?name="
				+ URLEncoder.encode(file.getName(), "UTF-8")).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/octet-stream");
		// These headers are applied after the Content-Type above, so a Content-Type from the
		// caller replaces it.
		for (Map.Entry<String, String> header : headers.entrySet()) {
			conn.setRequestProperty(header.getKey(), header.getValue());
		}
		try {
			OutputStream out = conn.getOutputStream();
			try {
				InputStream in = new FileInputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int n;
					// read returns -1 at end of file, which ends the loop.
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
			} finally {
				out.close();
			}
			InputStream rsp = conn.getInputStream();
			String body = new String(readAll(rsp), "UTF-8");
			rsp.close();
			return JSON.parseObject(body);
		} finally {
			conn.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
		byte[] bytes = new byte[8192];
		int n;
		while ((n = in.read(bytes)) > 0) {
			buffer.write(bytes, 0, n);
		}
		return buffer.toByteArray();
	}
}
