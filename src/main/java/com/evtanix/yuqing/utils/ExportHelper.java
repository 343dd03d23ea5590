/*
 * Runs a data export in two stages. checkPermissionAndExport passes a deferred action to
 * VipRestrictionUtils, and when that action runs, startExport starts an RxJava stream on the io
 * scheduler that asks the server for the remaining export quota. With quota left it opens the
 * export web page carrying the serialized filter settings; otherwise it shows a limit toast. A
 * static exporting flag blocks overlapping exports and is cleared by both quota callbacks and by
 * ExportObserver.onError, while the static disposable lets a new export cancel the previous
 * stream.
 */
package com.evtanix.yuqing.utils;

import android.content.Context;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.search.ExportDataInfo;
import com.evtanix.yuqing.bean.search.SearchConditionInfo;
import com.evtanix.yuqing.bean.search.WebFilterSelectInfo;
import com.evtanix.yuqing.common2.JsonUtils;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.pay.PayResultListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 导出帮助类：
 *      1. 校验权限后再导出
 *      2. 查询剩余导出次数
 */
public final class ExportHelper {
    public static final ExportHelper instance = new ExportHelper();
    private ExportHelper() { }
    /**
     * Set by ExportObserver.onSubscribe and disposed at the start of the next export.
     */
    private static io.reactivex.disposables.Disposable disposable;
    /**
     * Guards against overlapping exports; it is set in startExport and cleared only through
     * setExporting.
     */
    private static boolean exporting;

    /**
     * 开始导出：执行实际的导出逻辑
     * @param context 上下文
     * @param permissionKey 权限key
     * @param serviceType 服务类型
     * @param exportType 导出类型
     * @param dto 搜索项参数（筛选）值
     * @param count 导出数量
     */
    private void startExport(Context context, String permissionKey, String serviceType, String exportType, SearchConditionInfo.ListDTO.ContentDTO dto, int count, Integer successNum, Integer failedNum) {
        // A call made while an export is in flight is ignored without feedback, and its arguments
        // are dropped.
        if (exporting) {
            return;
        }
        exporting = true;

        if (ExportHelper.disposable != null && !ExportHelper.disposable.isDisposed()) {
            ExportHelper.disposable.dispose();
        }
        // 10 秒超时后由 ExportObserver 重置导出状态
        Observable.create(emitter -> fetchExportData(exportType, count, successNum, failedNum, serviceType, dto, context, emitter))
                .timeout(10000L, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ExportObserver());
    }

    public static void doExport(ExportHelper exportHelper, Context context, String permissionKey, String serviceType, String exportType, SearchConditionInfo.ListDTO.ContentDTO dto, int count, Integer successNum, Integer failedNum) {
        // Static bridge used by ExportAction to call the private startExport on the singleton.
        exportHelper.startExport(context, permissionKey, serviceType, exportType, dto, count, successNum, failedNum);
    }
    public static void checkPermissionAndExport(final Context context, final String permissionKey, final String serviceType, final String exportType, final SearchConditionInfo.ListDTO.ContentDTO dto, final int count, final Integer successNum, final Integer failedNum, PayResultListener payResultListener) {
        Intrinsics.checkNotNullParameter(permissionKey, "permissionKey");
        Intrinsics.checkNotNullParameter(serviceType, "serviceType");
        Intrinsics.checkNotNullParameter(exportType, "exportType");

        // A null context ends the call silently, before any permission check.
        if (context == null) {
            return;
        }
        // 交由 VipRestrictionUtils 校验，回调时执行导出
        final class ExportAction extends Lambda implements kotlin.jvm.functions.Function0 {
            ExportAction() {
                super(0);
            }

            @Override
            public Object invoke() {
                // Runs only when VipRestrictionUtils invokes the action; the captured arguments
                // are passed through unchanged.
                runExport();
                return Unit.INSTANCE;
            }

            public final void runExport() {
                ExportHelper.doExport(ExportHelper.instance, context, permissionKey, serviceType, exportType, dto, count, successNum, failedNum);
            }
        }
        VipRestrictionUtils.checkRestrictionWithGrade(context, permissionKey, "", "", payResultListener, new ExportAction());
    }
    public static void setExporting(boolean exporting) {
        ExportHelper.exporting = exporting;
    }
    public static void setDisposable(io.reactivex.disposables.Disposable disposable) {
        ExportHelper.disposable = disposable;
    }
    /**
     * Runs inside the stream. An exception while issuing the request goes to the emitter, which
     * reaches ExportObserver.onError and clears the exporting flag.
     */
    private static void fetchExportData(String exportType, int count, Integer successNum, Integer failedNum, String serviceType, SearchConditionInfo.ListDTO.ContentDTO dto, Context context, ObservableEmitter emitter) {
        Intrinsics.checkNotNullParameter(exportType, "$exportType");
        Intrinsics.checkNotNullParameter(serviceType, "$serviceType");
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        try {
            RequestApi.getInstance().requestExportQuota(exportType, new SingleDataCallback<ExportDataInfo>() {
                @Override
                public void onFailure(int errorNo, String errorMsg, String debugInfo) {
                    super.onFailure(errorNo, errorMsg, debugInfo);
                    ToastUtils.showToastRes(R.string.export_data_fail);
                    // Clears the flag so the user can retry after a failed quota request.
                    ExportHelper.setExporting(false);
                }
                @Override
                protected void onDataParsed(JSONObject responseObject, ExportDataInfo data) {
                    Intrinsics.checkNotNullParameter(responseObject, "json");
                    Intrinsics.checkNotNullParameter(data, "data");
                    // Only a positive remaining count for today opens the export page; zero or a
                    // negative count shows the limit toast.
                    if (data.getToday_remain_times() > 0) {
                        WebFilterSelectInfo webFilterSelectInfo = new WebFilterSelectInfo();
                        webFilterSelectInfo.setCount(count);
                        // successNum and failedNum are only set when given, so null leaves the
                        // bean's defaults.
                        if (successNum != null) webFilterSelectInfo.setSuccess_num(successNum);
                        if (failedNum != null) webFilterSelectInfo.setFailed_num(failedNum);
                        webFilterSelectInfo.setService_type(serviceType);
                        // The permissionKey field is filled from exportType, not from the
                        // permissionKey argument.
                        webFilterSelectInfo.permissionKey = exportType;
                        webFilterSelectInfo.setFilterSelecteds(dto);
                        AppNavigator.openWebPageWithFlags(
                            context, CommonUtils2.getExportPluginUrl(),
                            2,
                            "", true, JsonUtils.toJson(webFilterSelectInfo));
                    } else {
                        ToastUtils.showToastRes(R.string.export_data_used_to_limit);
                    }
                    // Reached on both branches, so a parsed response always ends the export state.
                    ExportHelper.setExporting(false);
                }
            });
        } catch (Exception e) {
            emitter.onError(e);
        }
    }
    public static void checkPermissionAndExportDefault(Context context, String permissionKey, String serviceType, String exportType, SearchConditionInfo.ListDTO.ContentDTO dto, int count, Integer num, Integer num2, PayResultListener payResultListener, int i, Object obj) {
        // Bits 64, 128 and 256 of the mask replace successNum, failedNum and the listener with
        // null.
        checkPermissionAndExport(context, permissionKey, serviceType, exportType, dto, count, (i & 64) != 0 ? null : num, (i & 128) != 0 ? null : num2, (i & 256) != 0 ? null : payResultListener);
    }

    /**
     * 导出数据
     * @param context 上下文
     * @param permissionKey 权限key
     * @param serviceType 服务类型
     * @param exportType 导出类型
     * @param dto 导出项参数
     * @param count 导出数量
     */
    public static void export(Context context, String permissionKey, String serviceType, String exportType, SearchConditionInfo.ListDTO.ContentDTO dto, int count) {
        Intrinsics.checkNotNullParameter(permissionKey, "permissionKey");
        Intrinsics.checkNotNullParameter(serviceType, "serviceType");
        Intrinsics.checkNotNullParameter(exportType, "exportType");
        // 448 is 64 + 128 + 256, so all three optional arguments become null.
        checkPermissionAndExportDefault(context, permissionKey, serviceType, exportType, dto, count, null, null, null, 448, null);
    }
}
