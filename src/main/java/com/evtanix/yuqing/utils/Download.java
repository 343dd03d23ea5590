/*
 * Downloads one URL into a file over HttpURLConnection and follows 302 redirects. The body is
 * written to a ".tmp" sibling, which is renamed to the target only when the stream ends without
 * cancellation. An existing target is reported as success without a request unless
 * setIfExistDelete(true) was called. start runs the whole transfer on the calling thread and
 * reports through the DownloadListener. The final response's Content-Type and Content-Disposition
 * are kept so the listener can read them through the getters during onSuccessWithThis.
 */
package com.evtanix.yuqing.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Download {
    String mUrl;
    String mFilePath;
    boolean mIfExistDelete;
    /**
     * Checked before the body is read and after each chunk; start resets it to false, so only a
     * doCancel issued during the transfer takes effect.
     */
    boolean cancel;
    DownloadListener mListener;

    private String mContentType;
    private String mContentDisposition;

    /**
     * Last progress percentage sent to the listener; notifyProgress compares new values against
     * it.
     */
    int mPercent;

    /**
     * 创建进行下载文件的对象
     *
     * @param src      下载文件的地址
     * @param filePath 下载的文件的保存路径，如果传null,保存到本应用的存储路径
     */
    public Download(Context context, String src, String filePath) {
        // A null or empty URL throws NullPointerException here, before any file path is derived
        // from it.
        if (src == null || src.length() == 0) {
            throw new NullPointerException("Url must not be null!");
        }
        mUrl = src;
        if (filePath == null || filePath.length() == 0) {
            //保存到本应用的存储路径
            String hash = mUrl.hashCode() + "";
            mFilePath = CommonUtils.getExternalFilesDir(context, Environment.DIRECTORY_DOCUMENTS, hash).getPath();
        } else {
            mFilePath = filePath;
        }
    }

    /**
     * 取消下载
     */
    public void doCancel() {
        cancel = true;
    }

    /**
     * 下载的文件已经存在时，是否删除。默认false,文件存在时，不重新下载
     */
    public void setIfExistDelete(boolean ifDelete) {
        mIfExistDelete = ifDelete;
    }

    public void setDownloadListener(DownloadListener listener) {
        mListener = listener;
    }

    /**
     * Exceptions not handled inside download, for example from mkDirs when the path has no
     * separator, become onFailed(-1, message).
     */
    public void start() {
        try {
            cancel = false;
            download(false);
        } catch (Exception e) {
            e.printStackTrace();
            notifyFailed(-1, e.getMessage());
        }
    }

    private void download(boolean fromRedirect) throws Exception {
        mkDirs();//创建文件夹
        File file = new File(mFilePath);
        // This shortcut reports success without touching the network, so the content-type and
        // disposition getters stay null for this path.
        if (file.exists() && !mIfExistDelete) {//文件存在，并且不删除重新下载，直接返回
            notifySuccess(file.getPath());
            return;
        }
        // Bytes go to the ".tmp" file first, so a partly written transfer never sits at mFilePath,
        // which callers treat as a complete file.
        File tmp = new File(mFilePath + ".tmp");
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setConnectTimeout(10000);
            int code = conn.getResponseCode();
            // Each 302 hop opens a fresh connection to the Location header; other redirect codes
            // such as 301 or 307 reach the failure branch with their code.
            while (code == HttpURLConnection.HTTP_MOVED_TEMP) { //follow 302 redirects
                String location = conn.getHeaderField("Location");
                conn.disconnect();
                conn = (HttpURLConnection) new URL(location).openConnection();
                conn.setConnectTimeout(10000);
                code = conn.getResponseCode();
            }
            if (code == HttpURLConnection.HTTP_OK) {

                // Headers are captured before the body so they are ready when onSuccessWithThis
                // runs.
                mContentType = conn.getContentType();
                mContentDisposition = conn.getHeaderField("Content-Disposition");
                Log.d("Download", "contentType   " + mContentType + "   contentDisposition  " + mContentDisposition);

                inputStream = conn.getInputStream();
                if (cancel) {
                    inputStream.close();
                    notifyCancel();
                    return;
                }

                // getContentLength returns -1 when no length is sent, and progress is then
                // skipped. The product is computed as a long, e.g. 15,000,000 of 30,000,000 bytes
                // gives 1,500,000,000 / 30,000,000 = 50 without overflowing int.
                int total = conn.getContentLength();
                Log.d("Download", "content len: " + total);
                outputStream = new FileOutputStream(tmp);
                byte[] bs = new byte[2048];
                int len;
                int curr = 0;
                while ((len = inputStream.read(bs)) != -1) {
                    if (cancel) break;
                    curr += len;
                    outputStream.write(bs, 0, len);
                    outputStream.flush();

                    if (total > 0)
                        notifyProgress((int) (curr * 100L / total));
                }
                inputStream.close();
                outputStream.close();
                // A cancelled transfer leaves the partial ".tmp" file in place and never renames
                // it.
                if (cancel) {
                    notifyCancel();
                    return;
                }

                tmp.renameTo(file);
                notifySuccess(file.getPath());
            } else {
                notifyFailed(code, null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throwExceptOrNotifyError(fromRedirect, e);
        } catch (Exception e) {
            e.printStackTrace();
            throwExceptOrNotifyError(fromRedirect, e);
        } finally {
            if (inputStream != null) try {
                inputStream.close();
            } catch (IOException ee) {
            }
            if (outputStream != null) try {
                outputStream.close();
            } catch (IOException ee) {
                ee.printStackTrace();
            }
        }
    }

    public String getContentType() {
        return mContentType;
    }

    public String getContentDisposition() {
        return mContentDisposition;
    }

    /**
     * 判断是否是手动下载出错方式
     *
     * @param fromDirect true时直抛出错误，false时通过Listener回调错误
     * @param e          异常对像
     * @throws Exception
     */
    private void throwExceptOrNotifyError(boolean fromDirect, Exception e) throws Exception {
        if (fromDirect) {
            throw e;
        } else {
            notifyFailed(-1, e.getMessage());
        }
    }

    private void mkDirs() {
        // The directory is everything before the last separator; for example, "/a/b/123" creates
        // "/a/b" if it is missing.
        int i = mFilePath.lastIndexOf(File.separator);
        String dir = mFilePath.substring(0, i);
        File parent = new File(dir);
        if (!parent.exists()) {
            parent.mkdirs();
        }
    }

    private void notifyCancel() {
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    /**
     * Every success, including the existing-file shortcut, fires onSuccess first and then
     * onSuccessWithThis with this downloader.
     */
    private void notifySuccess(String path) {
        if (mListener != null) {
            mListener.onSuccess(path);
            mListener.onSuccessWithThis(this, path);
        }
    }

    private void notifyFailed(int code, String msg) {
        if (mListener != null) {
            mListener.onFailed(code, msg);
        }
    }

    private void notifyProgress(int percent) {
        // Progress is sent only when it rises more than 5 points: starting from 0, a value of 3 is
        // skipped and 6 is sent, after which values must exceed 11.
        if (percent - mPercent > 5) {
            mPercent = percent;
            if (mListener != null) {
                mListener.onProgress(percent);
            }
        }
    }

    /**
     * 下载文件事件监听
     */
    public interface DownloadListener {
        void onSuccess(String path);

        void onSuccessWithThis(Object downloader, String path);

        void onFailed(int code, String msg);

        void onProgress(int percent);

        void onCancel();
    }

    /**
     * No-op implementation, so callers can override only the events they need.
     */
    public static class SimpleDownloadListener implements DownloadListener {
        @Override
        public void onSuccess(String path) {

        }

        @Override
        public void onSuccessWithThis(Object downloader, String path) {

        }

        @Override
        public void onFailed(int code, String msg) {

        }

        @Override
        public void onProgress(int percent) {

        }

        @Override
        public void onCancel() {

        }
    }
}
