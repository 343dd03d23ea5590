/*
 * Implements the voice-assistant SDK's VAInterface as a process-wide singleton that gives the
 * embedded web page its URL, user agent, status bar height and registration JSON, and reacts to
 * the JSON messages the page sends. onReceiveMessage reads the "operation" field and routes the
 * message to jump handling, speech control, voice recognition, photo selection or renaming.
 * Results go back through postDataToSdkView or postDataToSdkViewObj, which wrap them as
 * {"operation":...,"content":{...}} and post them to the VASdkView currently set by the
 * quick-search fragment; when no view is set, replies are dropped. The muted flag, which starts
 * true, gates speech output.
 */
package com.evtanix.yuqing.voiceassistant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.evtanix.android.voiceassistant.VAInterface;
import com.evtanix.android.voiceassistant.VoiceAssistantSDK;
import com.evtanix.android.voiceassistant.ui.VASdkView;
import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.bean.user.LoginUser;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.log.RouterLogger;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.ConfigHolder;
import com.evtanix.yuqing.http.HttpService;
import com.evtanix.yuqing.http.request.RequestConfig;
import com.evtanix.yuqing.http.request.FormFilePart;
import com.evtanix.yuqing.service.Logger;
import com.evtanix.yuqing.router.listener.Callback;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.login.UserSession;
import com.evtanix.yuqing.common2.AppUtils;
import com.evtanix.yuqing.utils.FileUtils;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.ActivityHelper;
import com.evtanix.yuqing.utils.VoiceRecognizeUtil;
import com.evtanix.yuqing.utils.VoiceSynthesizeUtil;
import com.evtanix.yuqing.view.dialog.SelectPhotoDialog;

import kotlin.Pair;
import kotlin.Unit;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YQVoiceAssistantInstance implements VAInterface {
    private static final String OPERATION_JUMP = "jump";
    private static final String OPERATION_RESULT_MODIFY_ROBOT_NAME = "updateTopRobotName";
    private static final String OPERATION_RESULT_SELECT_PHOTO = "uploadPic";
    private static final String OPERATION_RESULT_VOICE_RECOGNIZE = "recognizeResult";
    private static final String OPERATION_SELECT_PHOTO = "uploadImg";
    private static final String OPERATION_UPDATE_ROBOT_NAME = "updateRobotName";
    private static final String OPERATION_VOICE = "voice";
    private static final String OPERATION_VOICE_RECOGNIZE = "startRecognize";
    private static final String OPERATION_VOICE_SETTING = "voiceConfigSettingAction";
    private static final String PROTOCOL_CONTENT = "content";
    private static final String PROTOCOL_CONTENT_DATA = "data";
    private static final String PROTOCOL_CONTENT_DATA_ACTION = "actionjson";
    private static final String PROTOCOL_DISABLE_AUDIO_SYNC = "disableAudioSync";
    private static final String PROTOCOL_MUTED = "muted";
    private static final String PROTOCOL_OPERATION = "operation";
    private static final String PROTOCOL_SPEAK = "speak";
    private static final String PROTOCOL_STOP_SPEAK = "stopSpeak";
    private static final String PROTOCOL_SWITCH_SETTING = "switchSetting";
    private static final String PROTOCOL_TEXT = "text";
    private static final String PROTOCOL_TYPE = "type";
    private static final String PROTOCOL_TYPE_BROWSER = "browser";
    private static final String PROTOCOL_TYPE_COMMAND = "command";
    private static final String PROTOCOL_TYPE_PAGE = "page";
    private static final String TAG = "VAInterface";
    private static final String TEMP_PHOTO_PATH = "/yuqing/va/photo/";
    /**
     * Created lazily by getInstance and shared by the fragment and the SDK, so sdkView and muted
     * act as global state.
     */
    private static YQVoiceAssistantInstance instance;
    /**
     * Speech is synthesized only while this is true; the page's switchSetting message changes it.
     */
    private boolean muted;
    /**
     * Target for outgoing events; the fragment sets it to null when paused, and posts are then
     * skipped.
     */
    private VASdkView sdkView;

    private YQVoiceAssistantInstance() {
        this.muted = true;
        this.sdkView = null;
    }

    public void setSdkView(VASdkView sdkView) {
        this.sdkView = sdkView;
    }

    public static YQVoiceAssistantInstance getInstance() {
        // Double-checked locking: the outer check avoids locking once the instance exists, and the
        // inner check stops two threads from each creating one.
        if (instance == null) {
            synchronized (YQVoiceAssistantInstance.class) {
                if (instance == null) {
                    instance = new YQVoiceAssistantInstance();
                }
            }
        }
        return instance;
    }

    @Nullable
    private JSONObject getJsonObject(@NonNull JSONObject root, @NonNull String key) {
        Object o = root.opt(key);
        JSONObject jo = null;
        if (o instanceof JSONObject) {
            return (JSONObject) o;
        }
        if (!(o instanceof String)) {
            return jo;
        }
        try {
            return new JSONObject((String) o);
        } catch (JSONException e) {
            RouterLogger.getInstance().error(TAG, "", e);
            return null;
        }
    }

    /**
     * Handles "jump" messages. Type "command" with data.actionjson.action equal to "close"
     * finishes the Activity that hosts sdkView, if its context is an Activity. Type "browser"
     * opens data.url from the top activity: as a scheme when it starts with "kuaicha", otherwise
     * as a web URL. Other types, or a missing content or data object, do nothing.
     */
    private void handleJump(JSONObject json) {
        JSONObject contentJs = getJsonObject(json, PROTOCOL_CONTENT);
        // The top activity is read before the type is known, but only the browser branch uses it;
        // without one, the URL is not opened.
        Activity activity = ActivityHelper.getTopActivity();
        if (contentJs != null) {
            String type = contentJs.optString(PROTOCOL_TYPE);
            JSONObject dataObj = getJsonObject(contentJs, PROTOCOL_CONTENT_DATA);
            String str = "close";
            JSONObject actionJson;
            String url;

            switch (type) {
                case PROTOCOL_TYPE_COMMAND:
                    if (dataObj != null) {
                        actionJson = getJsonObject(dataObj, PROTOCOL_CONTENT_DATA_ACTION);
                        if (actionJson != null) {
                            // Example:
                            // {"content":{"type":"command","data":{"actionjson":{"action":"close"}}}}
                            // finishes that activity; any other action is ignored.
                            if (TextUtils.equals(str, actionJson.optString("action"))) {
                                VASdkView vASdkView = this.sdkView;
                                if (!(vASdkView == null || vASdkView.getContext() == null || !(this.sdkView.getContext() instanceof Activity))) {
                                    ((Activity) this.sdkView.getContext()).finish();
                                    return;
                                }
                            }
                            return;
                        }
                        return;
                    }
                    return;
                case PROTOCOL_TYPE_BROWSER:
                    if (dataObj != null) {
                        url = dataObj.optString("url");
                        if (url != null && activity != null) {
                            if (url.startsWith("kuaicha")) {
                                AppNavigator.openScheme(activity, url);
                                return;
                            } else {
                                AppNavigator.openUrl(activity, url);
                                return;
                            }
                        }
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Handles "voice" and "voiceConfigSettingAction" messages by content.type: "switchSetting"
     * stores data.muted, "stopSpeak" stops synthesis, and "speak" synthesizes data.text. An empty
     * or missing type does nothing.
     */
    private void handleVoices(Context context, JSONObject json) {
        JSONObject contentJs = getJsonObject(json, PROTOCOL_CONTENT);
        if (contentJs != null) {
            String type = contentJs.optString(PROTOCOL_TYPE);
            if (!TextUtils.isEmpty(type)) {
                JSONObject dataObj = getJsonObject(contentJs, PROTOCOL_CONTENT_DATA);
                switch (type) {
                    case PROTOCOL_SWITCH_SETTING:
                        try {
                            if (dataObj != null) {
                                boolean muted = dataObj.getBoolean(PROTOCOL_MUTED);

                                this.muted = muted;
                                // Setting muted to false also stops any speech in progress,
                                // because speak requests are ignored from then on.
                                if (!muted) {
                                    VoiceSynthesizeUtil.INSTANCE.stopSynthesize();
                                    return;
                                }
                                return;
                            }
                            return;
                        } catch (JSONException e) {
                            // a setting without a valid flag leaves the current state unchanged
                            return;
                        }
                    case PROTOCOL_STOP_SPEAK:
                        VoiceSynthesizeUtil.INSTANCE.stopSynthesize();
                        return;
                    case PROTOCOL_SPEAK:
                        if (dataObj != null) {
                            String speakText = dataObj.optString(PROTOCOL_TEXT);
                            // Blank text such as "  " is dropped after trimming, and nothing is
                            // spoken unless muted is true.
                            if (!TextUtils.isEmpty(speakText.trim()) && this.muted) {
                                VoiceSynthesizeUtil.INSTANCE.startSynthesize(context, speakText);
                                return;
                            }
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Builds the string {"config":{"navLeftShow":1}}, which getRegisterInfo sends as the string
     * value of datajson rather than as a nested object.
     */
    private String getTitleConfig() throws JSONException {
        JSONObject contentJs = new JSONObject();
        JSONObject configJs = new JSONObject();

        configJs.put("navLeftShow", 1);
        contentJs.put("config", configJs);
        return contentJs.toString();
    }

    /**
     * Tells the page to update its top robot name by sending
     * {"operation":"updateTopRobotName","content":{"robotName":name}}; nothing is sent when no
     * view is set.
     */
    public void changeSdkViewName(String name) {
        VASdkView vASdkView = this.sdkView;
        if (vASdkView != null) {
            postDataToSdkView(OPERATION_RESULT_MODIFY_ROBOT_NAME, new Pair<>("robotName", name));
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url, WebView webView) {
        return false;
    }

    @Override
    public void defaultBackPress() {
    }

    @Override
    public String getVoiceAssistantUrl() {
        return CommonUtils2.resolveFullUrl(ConfigHolder.getBotUrl());
    }

    @Override
    public int getStatusBarHeight() {
        return AppUtils.getStatusBarHeight();
    }

    @Override
    public String getUserAgent() {
        return "gPhone yuqingapp";
    }

    @Override
    public JSONObject getRegisterInfo() {
        JSONObject jo = new JSONObject();
        try {
            // Without a logged-in user, or with a null id or name, userid and username are sent as
            // empty strings.
            String id = "";
            String name = id;
            LoginUser user = UserSession.getLoginUser();
            if (user != null) {
                if (user.getUserId() != null) {
                    id = user.getUserId();
                }
                if (user.getUserName() != null) {
                    name = user.getUserName();
                }
            }
            // The chained puts stop at the first exception, so after a JSONException or
            // NullPointerException the returned object holds only the fields put before it;
            // statusBarHeight is converted from pixels to dp using the application context.
            jo.put("pagename", "com.evtanix.yuqing").put("build_version", Build.VERSION.SDK_INT).put("showShareFlag", false).put("containerType", 1).put("isSupportSubView", true).put("noNativeInput", 1).put("appType", "gPhone").put("platform", "android").put("va_robot_url", getVoiceAssistantUrl()).put("innerversion", "").put("contentConfigComefrom", "").put("datajson", getTitleConfig()).put("source", "ths_mobile_kuaicha").put("shakeable", true).put(PROTOCOL_MUTED, true).put("isVip", !UserSession.isCommonMember()).put("isLogin", LoginHelper.isLoggedIn()).put("userid", id).put("username", name).put("statusBarHeight", ScreenUtils.px2dp(MainApplication.getApplication(), getStatusBarHeight()));
        } catch (JSONException | NullPointerException e) {
            RouterLogger.getInstance().error(TAG, "RegisterInfo json error");
        }
        return jo;
    }

    @Override
    public String onReceiveMessage(JSONObject message, WebView webView) {
        String operation = message.optString(PROTOCOL_OPERATION);
        if (TextUtils.isEmpty(operation)) {
            return operation;
        }
        if (webView == null) {
            return "";
        }
        switch (operation) {
            case OPERATION_JUMP:
                handleJump(message);
                break;
            case OPERATION_VOICE_SETTING:
            case OPERATION_VOICE:
                // Both voice operations share one handler, which tells them apart by content.type
                // and uses the web view's context for synthesis.
                handleVoices(webView.getContext(), message);
                break;
            case OPERATION_VOICE_RECOGNIZE:
                startVoiceRecognition();
                break;
            case OPERATION_SELECT_PHOTO:
                // Posting runs showSelectPhotoDialog on the web view's UI thread, where the dialog
                // can be shown.
                webView.post(() -> showSelectPhotoDialog());
                break;
            case OPERATION_UPDATE_ROBOT_NAME:
                // The rename request is answered with a fixed assistant name, not a name taken
                // from the message.
                changeSdkViewName("快查助手");
                break;
            default:
                break;
        }
        return "";
    }

    /**
     * Starts recognition from the top activity with code 0; a successful result is sent back as
     * {"operation":"recognizeResult","content":{"result":text}}, and a failure sends nothing.
     */
    private void startVoiceRecognition() {
        Activity activity = ActivityHelper.getTopActivity();
        if (activity != null) {
            VoiceRecognizeUtil.startVoiceRecognize(activity, 0, (success, result) -> {
                if (success && sdkView != null) {
                    postDataToSdkView(OPERATION_RESULT_VOICE_RECOGNIZE, new Pair<>("result", result));
                }
                // The callback is a Kotlin function type, so it returns Unit.INSTANCE.
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * The dialog needs a FragmentManager, so nothing is shown when there is no top activity or it
     * is not a FragmentActivity; the picked result goes to onPhotoSelected.
     */
    private void showSelectPhotoDialog() {
        Activity activity = ActivityHelper.getTopActivity();
        if (activity != null) {
            if (activity instanceof FragmentActivity) {
                FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                new SelectPhotoDialog((resultActivity, requestCode, resultCode, data) -> onPhotoSelected(resultActivity, requestCode, resultCode, data)).show(fragmentManager, TAG);
            }
        }
    }

    // Copies the chosen image into the app's external files dir and uploads it;
    // request 110 writes the image to a known file, request 111 returns it in the intent
    private void onPhotoSelected(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        File file = null;
        Uri uri;
        // Request 110 reads selected_photo.img from the cache; any other code, or 111 without an
        // intent, leaves uri null and stops here.
        if (requestCode == 110) {
            uri = Uri.fromFile(FileUtils.getCacheFile(activity, "selected_photo.img"));
        } else if (requestCode == 111 && data != null) {
            uri = data.getData();
        } else {
            uri = null;
        }
        if (uri == null) {
            return;
        }
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = activity.getApplicationContext().getContentResolver().openInputStream(uri);
            if (inputStream == null) {
                return;
            }
            // A stream that reports no available bytes is treated as empty and skipped.
            if (inputStream.available() == 0) {
                return;
            }
            // Only the first external files directory is used, so the copy lands at
            // <dir>/yuqing/va/photo/img.jpg.
            File[] externalDirs = ContextCompat.getExternalFilesDirs(activity, null);
            String dirPath = "";
            if (externalDirs.length > 0) {
                dirPath = externalDirs[0].getPath() + TEMP_PHOTO_PATH;
            }
            String photoPath = dirPath + "img.jpg";
            // Without an external directory the input is closed and file stays null, so nothing is
            // uploaded.
            if (TextUtils.isEmpty(dirPath)) {
                inputStream.close();
            } else {
                file = new File(dirPath);
                // Creates the photo directory when it is absent; if creation fails, the method
                // returns without uploading.
                if (!file.isDirectory() && !file.exists() && !file.mkdirs()) {
                    return;
                }
                file = new File(photoPath);
                // Deleting an earlier img.jpg keeps a single copy, so each selection overwrites
                // the last.
                if (file.exists()) {
                    file.delete();
                }
                outputStream = new FileOutputStream(photoPath);
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (-1 == read) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                outputStream.close();
                outputStream.flush();
                inputStream.close();
                file = new File(photoPath);
            }
        } catch (FileNotFoundException e) {
            RouterLogger.getInstance().error(TAG, "open uri", e);
            return;
        } catch (IOException e) {
            RouterLogger.getInstance().error(TAG, "open uri", e);
            return;
        } finally {
            // Runs on every exit from the try, including the early returns, so both streams are
            // closed; closeQuietly ignores errors from close.
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
        // The upload runs only after a complete copy, because every failure path above either
        // returns or leaves file null.
        if (file != null && file.exists()) {
            HttpService apiService = Logger.getInstance().getService(HttpService.class);
            if (apiService != null) {
                // The server-side name is the current time in milliseconds plus ".jpg", so each
                // upload gets a new name.
                String fileName = System.currentTimeMillis() + ".jpg";
                List<FormFilePart> parts = new ArrayList<>();
                parts.add(new FormFilePart(fileName).setFile(fileName, "image/*", file));
                apiService.uploadAsync("https://api.example/newOpinion/app/main.php", "?control=Upload&action=uploadImage",
                        new HashMap<>(), parts, RequestConfig.getDefaultConfig(), new Callback<HttpService.Result>() {
                    @Override
                    public void onFailure(int code, @Nullable String message, @Nullable Throwable throwable) {
                        // Any upload failure only shows a toast; the page gets no reply.
                        ToastUtils.show("上传失败");
                    }

                    @Override
                    public void onSuccess(HttpService.Result response) {
                        // Parses the body when the response carries no JSON yet; a body that
                        // cannot be parsed ends handling without a reply.
                        if (response.body != null && response.json == null) {
                            try {
                                response.json = new JSONObject(response.body);
                            } catch (JSONException e) {
                                return;
                            }
                        }
                        JSONObject json = response.json;
                        JSONObject dataObj;
                        String imageUrl;
                        // A missing data object or an empty data.url also ends handling without a
                        // reply.
                        if (json != null && (dataObj = json.optJSONObject(PROTOCOL_CONTENT_DATA)) != null) {
                            imageUrl = dataObj.optString("url");
                        } else {
                            imageUrl = "";
                        }
                        if (TextUtils.isEmpty(imageUrl)) {
                            return;
                        }
                        JSONObject content = new JSONObject();
                        JSONObject result = new JSONObject();
                        try {
                            result.put("resultCode", 1).put("imagePath", imageUrl);
                            content.put(PROTOCOL_CONTENT_DATA, result);
                        } catch (JSONException e) {
                            RouterLogger.getInstance().error(TAG, OPERATION_RESULT_SELECT_PHOTO, e);
                        }
                        // Example: a returned url U is sent as
                        // {"operation":"uploadPic","content":{"content":{"data":{"resultCode":1,"imagePath":U}}}},
                        // because the pair's key is itself "content" inside the envelope's
                        // content.
                        postDataToSdkViewObj(OPERATION_RESULT_SELECT_PHOTO, new Pair<>(PROTOCOL_CONTENT, content));
                    }

                    @Override
                    public void onStart() {
                    }
                });
            }
        }
    }

    /**
     * Closes the stream if it is present and swallows any IOException from close.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Uses the same envelope as postDataToSdkView, but the values can be any JSON-compatible
     * object, so nested objects pass through. If a put fails, the partly built object is still
     * sent. The event is posted to the view's thread for the main page, and it is dropped when no
     * view is set.
     */
    private void postDataToSdkViewObj(String operation, Pair<String, Object>... bodys) {
        int i = 0;
        JSONObject jo = new JSONObject();
        try {
            jo.put(PROTOCOL_OPERATION, operation);
            int length = bodys.length;
            JSONObject content = new JSONObject();
            while (i < length) {
                Pair<String, Object> pair = bodys[i];
                content.put(pair.getFirst(), pair.getSecond());
                i++;
            }
            jo.put(PROTOCOL_CONTENT, content);
        } catch (JSONException e) {
            RouterLogger.getInstance().error(TAG, "error to callback to vaSdkView");
        }
        RelativeLayout relativeLayout = this.sdkView;
        if (relativeLayout != null) {
            relativeLayout.post(() -> sdkView.sendEventToWebView(jo, VoiceAssistantSDK.EVENT_TO_MAIN_PAGE));
        }
    }

    /**
     * String-valued variant: each pair becomes one field of content, so ("robotName","X") yields
     * {"operation":op,"content":{"robotName":"X"}}; a later pair with the same key overwrites an
     * earlier one.
     */
    private void postDataToSdkView(String operation, Pair<String, String>... bodys) {
        JSONObject jo = new JSONObject();
        try {
            jo.put(PROTOCOL_OPERATION, operation);
            int length = bodys.length;
            JSONObject content = new JSONObject();
            int i = 0;
            while (i < length) {
                Pair<String, String> pair = bodys[i];
                content.put(pair.getFirst(), pair.getSecond());
                i++;
            }
            jo.put(PROTOCOL_CONTENT, content);
        } catch (JSONException e) {
            RouterLogger.getInstance().error(TAG, "error to callback to vaSdkView");
        }
        RelativeLayout relativeLayout = this.sdkView;
        if (relativeLayout != null) {
            // Posting delivers the event on the view's UI thread, whatever thread made the call.
            relativeLayout.post(() -> sdkView.sendEventToWebView(jo, VoiceAssistantSDK.EVENT_TO_MAIN_PAGE));
        }
    }
}
