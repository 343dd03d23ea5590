/*
 * Uploads one exception file as a JSON POST and deletes the file once the upload ends, whether it
 * succeeded or finally failed. run reads the file, wraps its content with an app id and a user id
 * in an ExceptionSendBean, serializes it with Gson and sends it asynchronously through OkHttp. A
 * network failure reposts this same task to the monitor handler while attempts remain, and
 * mUploadTimes, kept on the task object, counts the attempts across those reruns. HTTP errors and
 * a reply whose code is not 0 delete the file without retrying.
 */
package com.evtanix.android.monitor.exceptionfile.sender;

import com.evtanix.android.monitor.exceptionfile.ExceptionFileConfig;
import com.evtanix.android.monitor.exceptionfile.sender.bean.ExceptionSendBean;
import com.evtanix.android.monitor.utils.HXFileIOUtils;
import com.evtanix.android.monitor.utils.HXGsonUtils;
import com.evtanix.android.monitor.utils.HXMonitorLogger;
import com.evtanix.android.monitor.utils.HXRandomUtils;
import com.evtanix.android.monitor.utils.request.OkHttpUtils;
import com.evtanix.android.monitor.utils.thread.HXMonitorHandler;

import kotlin.jvm.functions.Function0;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description ： 异常文件上传任务，上传成功或最终失败后删除文件
 */
public final class ExceptionFileSendTask implements Runnable {

    private final String url;
    private final String filePath;
    private final int retryTimes;
    private final String filePrefix;
    public static final Companion Companion = new Companion();
    private static final String JSON_TYPE = "application/json;charset=utf-8";
    /**
     * Number of times run has started an upload; it is incremented before the file is read, so the
     * callback sees a count that includes the current attempt.
     */
    private int mUploadTimes;

    public ExceptionFileSendTask(String url, String filePath, int retryTimes, String filePrefix) {
        this.url = url;
        this.filePath = filePath;
        this.retryTimes = retryTimes;
        this.filePrefix = filePrefix;

    }


    private final void deleteFile() {
        File file = new File(this.filePath);
        if (file.exists()) {
            file.delete();
        }

    }

    /**
     * Success means a JSON body with an integer "code" of 0; a null body, unparsable text or a
     * missing code (read as -1) all count as failure.
     */
    private final boolean isResponseSuccess(String response) {
        boolean success;
        if (response == null) {
            return false;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optInt("code", -1);
            success = code == 0;
        } catch (JSONException e) {
            return false;
        }
        return success;
    }

    private final void onSendFailed(String msg) {
        HXMonitorLogger.e("Monitor.Sender", "ExceptionFileSendTask->" + msg);
        deleteFile();
    }

    @Override
    public void run() {
        int uploadTimes;
        // Refuses a run once more than retryTimes attempts have been made, and deletes the file.
        if ((uploadTimes = this.mUploadTimes) > this.retryTimes) {
            onSendFailed("mUploadTimes >= retryTimes");
            return;
        }

        ++uploadTimes;
        this.mUploadTimes = uploadTimes;
        String fileContent = HXFileIOUtils.readFile2String(this.filePath);
        if (fileContent == null || fileContent.length() == 0) {
            onSendFailed("fileContent.isNullOrEmpty");
            return;
        }

        // For BlockFileSender this gives "block_" followed by the configured app id.
        String appId = this.filePrefix + ExceptionFileConfig.INSTANCE.getAPP_ID();
        ExceptionFileConfig config = ExceptionFileConfig.INSTANCE;
        Function0<String> getUser = config.getGET_USER();
        String user = getUser != null ? getUser.invoke() : null;
        // With no user supplier or an empty user, a "none-" id with a random suffix is sent
        // instead, so each such attempt may carry a different id.
        if (user == null || user.length() == 0) {
            StringBuilder builder = new StringBuilder();
            HXRandomUtils randomUtils = HXRandomUtils.INSTANCE;
            builder.append("none-");
            builder.append(randomUtils.getRandom4SizeString());
            user = builder.toString();
        }

        ExceptionSendBean sendBean = new ExceptionSendBean();
        sendBean.setAppId(appId);
        sendBean.setUserId(user);
        sendBean.setContent(fileContent);
        String body = HXGsonUtils.obj2String(sendBean);
        if (body == null) {
            onSendFailed("content json is null");
            return;
        }

        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody mRequestBody;
        mRequestBody = (RequestBody.create(mediaType, body));


        Request.Builder requestBuilder = (new Request.Builder()).url(this.url);
        RequestBody requestBody = mRequestBody;


        Request request = requestBuilder.post(requestBody).build();
        OkHttpUtils.getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                // mUploadTimes was already incremented, so attempts total max(1, retryTimes). With
                // retryTimes 2, the first failure (count 1) reposts and the second (count 2)
                // deletes; with 0 or 1, the first failure deletes.
                if (mUploadTimes >= retryTimes) {
                    onSendFailed(String.valueOf(exception.getMessage()));
                } else {
                    HXMonitorHandler.getMonitorHandler().post(ExceptionFileSendTask.this);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    String failMessage = "response.isSuccessful " +
                        response.code();
                    // The response is closed here because its body is never read on this path.
                    response.close();
                    onSendFailed(failMessage);
                } else {
                    ResponseBody responseBody = response.body();
                    // string() reads the whole body; a 2xx reply with a null body is treated as a
                    // failure by isResponseSuccess.
                    String resp = responseBody != null ? responseBody.string() : null;
                    if (!isResponseSuccess(resp)) {
                        StringBuilder failBuilder = new StringBuilder();
                        failBuilder.append("!response.isResponseSuccess: ");
                        failBuilder.append(resp);
                        onSendFailed(failBuilder.toString());
                    } else {
                        // Success also removes the file, so the next send does not upload it
                        // again.
                        deleteFile();
                        StringBuilder successBuilder = new StringBuilder();
                        successBuilder.append(filePath);
                        successBuilder.append(" upload success!!");
                        HXMonitorLogger.d("Monitor.Sender", successBuilder.toString());
                    }
                }
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }


    }


}
