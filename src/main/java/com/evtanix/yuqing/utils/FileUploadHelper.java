/*
 * Uploads one local file to the endpoint registered for a server id and reports the result to a
 * listener that takes the file and a success flag. pickAndUpload opens the picker, and its
 * FileSelectCallback reaches the private doUpload through the static uploadFile bridge. doUpload
 * builds a cancellable loading dialog and posts the file as a multipart part named "file". It
 * hands the response to UploadResultCallback, which shows and dismisses the dialog and notifies
 * the listener. The id-to-server table is filled once, in the static initializer.
 */
package com.evtanix.yuqing.utils;

import android.app.Activity;
import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.api.ServerEnv;
import com.evtanix.yuqing.api.handler.CodeResultHandler;
import com.evtanix.yuqing.bean.HxFile;
import com.evtanix.yuqing.bean.UploadServerData;
import com.evtanix.yuqing.http.HttpService;
import com.evtanix.yuqing.http.request.FormFilePart;
import com.evtanix.yuqing.http.request.RequestConfig;
import com.evtanix.yuqing.service.Logger;
import com.evtanix.yuqing.utils.file.UriFileUtils;

import io.reactivex.disposables.Disposable;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FileUploadHelper {
    public static final FileUploadHelper instance = new FileUploadHelper();
    /**
     * These are the extensions for server 1. The list is declared before the static block, so it
     * is already set when that block reads it; moving the block above this line would store null.
     */
    private static final List<String> allowedExtensions = CollectionsKt.listOf(new String[]{"doc", "docx", "txt", "pdf", "mp3", "wav", "wma", "avi", "wmv", "mov", "mp4", "rmvb", "jpg", "jpeg", "png", "gif"});
    private static Map<Integer, UploadServerData> uploadServers;

    private FileUploadHelper() {
    }

    // 供文件选择回调调用私有上传方法
    public static void uploadFile(FileUploadHelper helper, int serverId, File srcFile, Activity context,
                                  Function2<? super HxFile, ? super Boolean, Unit> listener) {
        // This bridge lets code outside the class reach the private doUpload.
        helper.doUpload(serverId, srcFile, context, listener);
    }

    private final void doUpload(int serverId, File srcFile, Activity context, final Function2<? super HxFile, ? super Boolean, Unit> listener) {
        try {
            // An id with no entry, an unavailable HttpService, or any exception leaves the
            // listener uncalled; exceptions are caught and dropped.
            UploadServerData serverData = uploadServers.get(serverId);
            if (serverData != null) {
                // The holder starts empty and gets the request's Disposable once uploadAsync
                // returns. Cancelling the dialog then disposes the running upload through
                // DisposeAction.
                final Ref.ObjectRef<Disposable> disposableRef = new Ref.ObjectRef<>();
                final Dialog dialog = LoadingDialogUtils.createLoadingDialog(context, ResourceUtils.getString2(R.string.updating_wait), new DisposeAction(disposableRef));
                HttpService httpService = Logger.getInstance().getService(HttpService.class);
                if (httpService != null) {
                    List<FormFilePart> parts = new ArrayList<>();
                    FormFilePart part = new FormFilePart("file")
                            .setFile(FileUtils.formatFileName(srcFile.getName()), UriFileUtils.getMimeType(srcFile.getName()), srcFile);
                    parts.add(part);
                    HashMap<String, Object> params = new HashMap<>();
                    // The params map stays empty, so the request body carries only the file part.
                    disposableRef.element = httpService.uploadAsync(serverData.getBaseAddress(), serverData.getPathAddress(), params, parts, RequestConfig.getCustomConfig(true, 30L, 30L, 30L), new CodeResultHandler(new UploadResultCallback(dialog, listener, srcFile, serverData, context)));
                }
            }
        } catch (Exception e) {
        }
    }

    public final UploadServerData getServerData(int serverId) {
        return uploadServers.get(serverId);
    }

    public final void pickAndUpload(AppCompatActivity activity, int serverId, Function2<? super HxFile, ? super Boolean, Unit> listener) {
        // The picked files go to FileSelectCallback, which uploads the first one for this server
        // id.
        FilePicker.pickFiles(3, 1, new FileSelectCallback(serverId, activity, listener), serverId, null);
    }

    static {
        Map<Integer, UploadServerData> servers = new LinkedHashMap<>();
        // Server 2 accepts only xls and xlsx and has the download flag off. Server 1 uses
        // allowedExtensions with the flag on, so UploadResultCallback fetches the document after a
        // server-1 upload. Both servers share the base address and differ in path.
        servers.put(2, new UploadServerData(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/batch_export/enterprise_upload", false, CollectionsKt.listOf(new String[]{"xls", "xlsx"})));
        servers.put(1, new UploadServerData(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/law/file/upload", true, allowedExtensions));
        uploadServers = servers;
    }
}
