/*
 * Stores a device UUID and accumulated push statistics as files, in a "push" folder under the app
 * cache directory and in a fixed external-storage folder. The UUID is written to both places on a
 * pool thread and read back cache-first, falling back to external storage. Statistics entries are
 * appended on a pool thread to one file, with external storage preferred when mounted, and each
 * entry is followed by a comma. readerPushCount reads that line, wraps it into a JSON array and
 * then deletes the statistics file in both places. The shared lock serialises statistics reads,
 * writes and deletes.
 */
package com.evtanix.android.pushservice.util;

import android.content.Context;
import android.os.Environment;

import com.evtanix.android.common.logging.Logcat;
import com.evtanix.android.common.util.HexinThreadPool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class PushFileManager {

	private static final String TAG = "PushFileManager";
	/**
	 * Fixed absolute external path, used only while external storage reports MEDIA_MOUNTED.
	 */
	private static final String PUSH_UUID_SD_PATH = "/mnt/sdcard/hexin/push";
	private static final String PUSH_UUID_CACHE_PATH = "push";
	private static final String FILE_NAME      = "pushuuid.txt";
	/**
	 * Taken only around pushcount.txt operations; UUID reads and writes do not use it.
	 */
	private static Object lock = new Object();
	
	
	/**
	 * True if the path already exists or mkdirs creates it; false for null, a failed mkdirs, or a
	 * swallowed exception.
	 */
	private static boolean checkCacheFileAvailable(File file){
		boolean isSuccess = false;
		try {
			if(file != null){
				if (!file.exists()) {
					isSuccess = file.mkdirs();
				}else{
					isSuccess = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	/**
	 * Same as checkCacheFileAvailable, but always false when external storage is not mounted.
	 */
	private static boolean checkSDFileAvailable(File file){
		boolean isSuccess = false;
		try {
			if(file != null){
				String state = Environment.getExternalStorageState();
				if (state.equals(Environment.MEDIA_MOUNTED)) {
					if (!file.exists()) {
						isSuccess = file.mkdirs();
					}else{
						isSuccess = true;
					}
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	private static String readSringFromFile(String path,String fileName){
		String readIn = null;
		try {
			int size = 0;
			InputStream stream = new FileInputStream(path + File.separator + fileName);
			// The buffer is sized by available() and filled by one read call; a missing file
			// throws an IOException that is caught, so null is returned.
			size = stream.available();
			byte[] buffer = new byte[size];
			stream.read(buffer);
			readIn = new String(buffer,StandardCharsets.UTF_8);
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return readIn;
	}
	
	public static String readUUIDInfoFromFile(Context context){
		String uuidinfo = null;
		String pushUUIDCahcePath = context.getCacheDir() + File.separator +PUSH_UUID_CACHE_PATH;
		
		// The cache copy wins; external storage is read only when the cache read yields null, for
		// example when the file does not exist there.
		if(checkCacheFileAvailable(new File(pushUUIDCahcePath))){
			uuidinfo = readSringFromFile(pushUUIDCahcePath,FILE_NAME);
		}
		
		if(uuidinfo == null && checkSDFileAvailable(new File(PUSH_UUID_SD_PATH))){
			uuidinfo = readSringFromFile(PUSH_UUID_SD_PATH,FILE_NAME);
		}
		
		return uuidinfo;
	}
	
	
	private static void writeFile(String path,String file,String msg){
		try {
			String fullPath = path + File.separator +file;
			File f = new File(fullPath);
			// Deleting first makes the append-mode stream below start from an empty file, so the
			// file ends up holding only msg; a null msg writes an empty file.
			if (f.exists()) {
				f.delete();
			}

			byte[] buffers = (msg == null ? "" : msg).getBytes();
			OutputStream outStream = new FileOutputStream(fullPath, true);
			try {
				outStream.write(buffers);
			} finally {
				outStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static final String PUSH_COUNT_FILE_NAME = "pushcount.txt";
	
	public static String readerPushCount(final Context context){
		String countjson = null;
		FileReader reader = null;
		synchronized(lock){
		try {
			// The location is chosen as in wirtePushCount: external storage when mounted,
			// otherwise the cache folder.
			if(checkSDFileAvailable(new File(PUSH_UUID_SD_PATH))){
				reader = new FileReader(PUSH_UUID_SD_PATH + File.separator + PUSH_COUNT_FILE_NAME);
			}else {
				String cachePath = context.getCacheDir() + File.separator +PUSH_UUID_CACHE_PATH;
				if(checkCacheFileAvailable(new File(cachePath))){
					reader = new FileReader(cachePath + File.separator + PUSH_COUNT_FILE_NAME);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		BufferedReader br = null;
		if(reader != null){
			br = new BufferedReader(reader);
		}
		if(br != null){
			try {
				// 统计文件内容以逗号结尾，去掉末尾逗号后包装成 JSON 数组
				String text = br.readLine();
				// Example: the line "{a},{b}," becomes "[{a},{b}]". Writes add no newlines, so
				// every entry sits on this first line, and a line of two characters or fewer gives
				// null.
				if(text != null && text.length() > 2){
					countjson = text.substring(0,text.length() - 1);
					countjson = "[" + countjson + "]";
					Logcat.d(TAG, "读取统计文件" + countjson);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if(br != null){
					try {
						br.close();
					} catch (Exception e) {
					}
					
				}
			}
		}
		// run() is called directly, so deletion happens on the calling thread while the lock is
		// still held (Java monitors are reentrant). Both copies are removed even when nothing was
		// read.
		new Runnable() {
			
			@Override
			public void run() {
				synchronized(lock){
					File file = new File(context.getCacheDir() + File.separator + PUSH_UUID_CACHE_PATH
							+ File.separator + PUSH_COUNT_FILE_NAME);
					if(file.exists()){
						Logcat.d(TAG, "读取统计文件后删除统计文件 系统缓存");
						file.delete();
					}
					file = new File(PUSH_UUID_SD_PATH + File.separator + PUSH_COUNT_FILE_NAME);
					if(file.exists()){
						Logcat.d(TAG, "读取统计文件后删除统计文件 SDCard缓存");
						file.delete();
					}
				}
			}
			
		}.run();
		}
		return countjson;
	}
	
	/**
	 * A null countjson is ignored. The append happens later on a pool thread, so an immediate read
	 * may not see it.
	 */
	public static void wirtePushCount(final Context context,final String countjson){
		if(countjson == null){
			return;
		}
		HexinThreadPool.getThreadPool().execute(new Runnable() {
			
			@Override
			public void run() {
				synchronized(lock){
					FileWriter fileWritter = null;
					try {
						if(checkSDFileAvailable(new File(PUSH_UUID_SD_PATH))){
							// Append mode lets entries accumulate until readerPushCount deletes
							// the file.
							fileWritter = new FileWriter(PUSH_UUID_SD_PATH + File.separator + PUSH_COUNT_FILE_NAME,true);
						}else {
							String cachePath = context.getCacheDir() + File.separator +PUSH_UUID_CACHE_PATH;
							if(checkCacheFileAvailable(new File(cachePath))){
								fileWritter = new FileWriter(context.getCacheDir() +
										 File.separator + PUSH_UUID_CACHE_PATH + File.separator + PUSH_COUNT_FILE_NAME,true);
							}
						}
					} catch (IOException e) {
						Logcat.d(TAG, "写入统计文件失败IOException  A");
					}
					if(fileWritter != null){
						try {
							fileWritter.append(countjson);
							// The trailing comma separates entries; readerPushCount strips the
							// last one.
							fileWritter.append(",");
						} catch (IOException e) {
							Logcat.d(TAG, "写入统计文件失败IOException  B");
							e.printStackTrace();
						}finally{
							try {
								fileWritter.flush();
								fileWritter.close();
								Logcat.d(TAG, "写入统计文件");
							} catch (IOException e) {
								Logcat.d(TAG, "写入统计文件失败IOException  C");
								e.printStackTrace();
							}
						}
					}
				}
			}
		});
	
		
	}
	
	/**
	 * Writes both locations independently on a pool thread, each only if its folder exists or can
	 * be created.
	 */
	public static void writeUUIDInfoToFile(final Context context, final String uuid){
		HexinThreadPool.getThreadPool().execute(new Runnable() {
			
			@Override
			public void run() {
				String pushUUIDCahcePath = context.getCacheDir() + File.separator +PUSH_UUID_CACHE_PATH;
				if(checkCacheFileAvailable(new File(pushUUIDCahcePath))){
					writeFile(context.getCacheDir() + File.separator +PUSH_UUID_CACHE_PATH,FILE_NAME,uuid);
				}
				
				if(checkSDFileAvailable(new File(PUSH_UUID_SD_PATH))){
					writeFile(PUSH_UUID_SD_PATH,FILE_NAME,uuid);
				}
				
			}
		});
	}
}
