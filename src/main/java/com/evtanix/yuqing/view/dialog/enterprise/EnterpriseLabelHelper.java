/*
 * Opens enterprise label dialogs (rank, honor, plain description) and reads fields out of the
 * extra data attached to a scheme. The two open methods read JSON from the scheme argument and
 * require certain keys. They check that the activity can host a dialog, then start a network
 * request. Only in the callback do they build rows and show a dialog fragment. Every dialog is
 * keyed by a fragment tag, so the same tag never stacks twice. The stateless singleton INSTANCE
 * gives the static entry points access to the private parsing, URL and toast helpers.
 */
package com.evtanix.yuqing.view.dialog.enterprise;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.EnterpriseLabelHonor;
import com.evtanix.yuqing.bean.EnterpriseLabelRank;
import com.evtanix.yuqing.network.ApiCallback;
import com.evtanix.yuqing.network.ApiClient;
import com.evtanix.yuqing.api.ServerEnv;
import com.evtanix.yuqing.common2.ToastUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;

import org.json.JSONObject;

public final class EnterpriseLabelHelper {
    public static final EnterpriseLabelHelper INSTANCE = new EnterpriseLabelHelper();

    private EnterpriseLabelHelper() {
    }

    /**
     * Returns the value only when it is a String that is non-empty after trimming. A null object,
     * a missing key or a non-string value such as the number 42 gives null. For example, "  abc "
     * becomes "abc" and "   " becomes null.
     */
    private final String optNonBlankString(JSONObject object, String key) {
        CharSequence trimmed;
        Object value = object == null ? null : object.opt(key);
        String str = value instanceof String ? (String) value : null;
        if (str == null) {
            return null;
        }
        trimmed = StringsKt.trim((CharSequence) str);
        String s = trimmed.toString();
        return (s == null || s.length() <= 0) ? null : s;
    }

    /**
     * Null or whitespace-only input gives null without attempting a parse.
     */
    private final JSONObject parseExtraDataJson(String extraDataJson) {
        if (extraDataJson == null || StringsKt.isBlank(extraDataJson)) {
            return null;
        }
        // malformed JSON yields null
        try {
            return new JSONObject(extraDataJson);
        } catch (Throwable th) {
            return null;
        }
    }

    private final JSONObject parseSchemeExtraData(String scheme, String expectedHost) {
        Uri uri;
        if (scheme == null) {
            uri = null;
        } else {
            CharSequence trimmed = StringsKt.trim((CharSequence) scheme);
            uri = Uri.parse(trimmed.toString());
        }
        if (uri == null) {
            return null;
        }
        String uriScheme = uri.getScheme();
        if (!Intrinsics.areEqual(uriScheme, "kuaicha") || !Intrinsics.areEqual(uri.getHost(), expectedHost)) {
            return null;
        }
        return parseExtraDataJson(uri.getQueryParameter("extraData"));
    }

    private final String normalizeUrl(String raw, boolean treatSlashAsRelativePath) {
        String value = raw == null ? null : StringsKt.trim((CharSequence) raw).toString();
        if (value == null || value.length() <= 0) {
            return null;
        }

        // protocol-relative URLs get https, site-relative paths get the base URL
        if (StringsKt.startsWith(value, "//", false)) {
            value = Intrinsics.stringPlus("https:", value);
        } else if (treatSlashAsRelativePath && StringsKt.startsWith(value, "/", false)) {
            value = Intrinsics.stringPlus(ServerEnv.getApiHost(), value);
        }
        Uri parse = Uri.parse(value);
        // The scheme comparison ignores case, so "HTTPS" passes; schemes such as ftp are rejected.
        boolean isHttp = StringsKt.equals(parse.getScheme(), "https", true) || StringsKt.equals(parse.getScheme(), "http", true);
        String host = parse.getHost();
        boolean hasHost = !(host == null || StringsKt.isBlank(host));
        return isHttp && hasHost ? value : null;
    }

    /**
     * Checks again at show time because the callers reach this from an asynchronous network
     * callback. By then the activity may have finished, saved its state, or already be showing the
     * same tag.
     */
    private final void showDialogSafely(FragmentActivity activity, String tag, EnterpriseLabelContent content) {
        if (!canShowDialog(activity, tag)) {
            return;
        }
        EnterpriseCommonAlertDialog.Companion.newInstance(content).show(activity.getSupportFragmentManager(), tag);
    }

    /**
     * A saved fragment-manager state is excluded because committing the dialog's show transaction
     * after state is saved throws. A fragment already registered under the tag is excluded so
     * repeated taps open only one dialog.
     */
    private final boolean canShowDialog(FragmentActivity activity, String tag) {
        return (activity.isFinishing() || activity.isDestroyed() || activity.getSupportFragmentManager().isStateSaved() || activity.getSupportFragmentManager().findFragmentByTag(tag) != null) ? false : true;
    }

    /**
     * Does nothing once the activity is finishing or destroyed. A null or blank message falls back
     * to the network-busy string.
     */
    private final void showErrorToast(FragmentActivity activity, String message) {
        String message2 = message;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (message2 == null || StringsKt.isBlank(message2)) {
            message2 = null;
        }
        if (message2 == null) {
            String string = activity.getString(R.string.s_network_busy);
            Intrinsics.checkNotNullExpressionValue(string, "activity.getString(R.string.s_network_busy)");
            message2 = string;
        }
        ToastUtils.show(message2);
    }

    /**
     * The scheme argument is parsed directly as JSON text, not as a URI. A true result only means
     * the request was sent; the dialog may still fail to appear later. It returns false with no
     * request when the context is not a FragmentActivity, org_id or chart_code is missing or
     * blank, or the tag cannot be shown right now.
     */
    public static final boolean openEnterpriseRank(Context context, String scheme) {
        FragmentActivity activity = context instanceof FragmentActivity ? (FragmentActivity) context : null;
        if (activity == null) return false;
        EnterpriseLabelHelper helper = INSTANCE;
        JSONObject extra = helper.parseExtraDataJson(scheme);
        String orgId = helper.optNonBlankString(extra, "org_id");
        if (orgId == null) return false;
        String chartCode = helper.optNonBlankString(extra, "chart_code");
        if (chartCode == null) return false;
        // Pre-checking here avoids a network round trip when a rank dialog is already on screen or
        // the activity is going away.
        if (!helper.canShowDialog(activity, "EnterpriseLabelRank")) return false;
        ApiClient.getInstance().getTopChartDetail(orgId, chartCode, new ApiCallback<EnterpriseLabelRank>() {
            @Override // com.evtanix.yuqing.network.ApiCallback
            protected void onSuccess(JSONObject response, EnterpriseLabelRank data) {
                EnterpriseLabelRank rank = data;
                // A successful response without a parsed body is treated like a failure and shows
                // the fallback toast.
                if (rank == null) {
                    INSTANCE.showErrorToast(activity, null);
                    return;
                }
                String chartName = rank.getChart_name();
                // A blank chart name from the server is replaced by the generic rank title string.
                if (chartName == null || StringsKt.isBlank(chartName)) {
                    chartName = null;
                }
                if (chartName == null) {
                    chartName = activity.getString(R.string.enterprise_label_rank);
                    Intrinsics.checkNotNullExpressionValue(chartName, "activity.getString(R.string.enterprise_label_rank)");
                }
                // Rows appear in a fixed order: publish date, publish unit, ranking and main
                // chart. Only the main chart row carries a link, taken from chart_url. That URL is
                // normalized without treating a leading slash as a site path, so a bare "/path"
                // gets no link.
                List<EnterpriseLabelDialogRow> rows = CollectionsKt.listOf(new EnterpriseLabelDialogRow(rank.getPublish_date(), Integer.valueOf(R.string.enterprise_label_publish_date), null, null, 12, null), new EnterpriseLabelDialogRow(rank.getPublish_unit(), Integer.valueOf(R.string.enterprise_label_publish_unit), null, null, 12, null), new EnterpriseLabelDialogRow(rank.getRanking(), Integer.valueOf(R.string.enterprise_label_ranking), null, null, 12, null), new EnterpriseLabelDialogRow(rank.getMain_chart(), Integer.valueOf(R.string.enterprise_label_main_chart), INSTANCE.normalizeUrl(rank.getChart_url(), false), null, 8, null));
                INSTANCE.showDialogSafely(activity, "EnterpriseLabelRank", new EnterpriseLabelContent(chartName, rows, false, null, 12, null));
            }

            @Override // com.evtanix.yuqing.network.ApiCallback
            public void onFailure(int code, String message, String errorBody) {
                // The server message is shown when non-blank; otherwise the network-busy string is
                // used.
                INSTANCE.showErrorToast(activity, message);
            }
        });
        return true;
    }

    /**
     * Requires a non-blank "key" in the scheme JSON; "title" is optional and only used as a
     * fallback. Return values mean the same as in openEnterpriseRank.
     */
    public static final boolean openEnterpriseHonor(Context context, String scheme) {
        FragmentActivity activity = context instanceof FragmentActivity ? (FragmentActivity) context : null;
        if (activity == null) return false;
        EnterpriseLabelHelper helper = INSTANCE;
        JSONObject extra = helper.parseExtraDataJson(scheme);
        String key = helper.optNonBlankString(extra, "key");
        if (key == null) return false;
        String fallbackTitle = helper.optNonBlankString(extra, "title");
        if (!helper.canShowDialog(activity, "EnterpriseLabelHonor")) return false;
        ApiClient.getInstance().getHonorDetail(key, new ApiCallback<EnterpriseLabelHonor>() {
            @Override // com.evtanix.yuqing.network.ApiCallback
            protected void onSuccess(JSONObject jsonObject, EnterpriseLabelHonor data) {
                EnterpriseLabelHonor honor = data;
                if (honor == null) {
                    INSTANCE.showErrorToast(activity, null);
                    return;
                }
                // The title is chosen by priority: the server's non-blank title, then the title
                // from the scheme JSON, then the generic honor string.
                boolean titleBlank = true;
                String title2 = honor.getTitle();
                if (title2 != null && !StringsKt.isBlank(title2)) {
                    titleBlank = false;
                }
                String finalTitle = !titleBlank ? title2 : null;
                if (finalTitle == null) {
                    finalTitle = fallbackTitle;
                    if (finalTitle == null) {
                        String string = activity.getString(R.string.enterprise_label_honor);
                        Intrinsics.checkNotNullExpressionValue(string, "activity.getString(R.str\u2026g.enterprise_label_honor)");
                        finalTitle = string;
                    }
                }
                // The source row links to attachment_url with leading-slash paths resolved against
                // the base URL, and it also passes the attachment type. Unlike the rank dialog,
                // the content is built with true and the more-honors scheme.
                List<EnterpriseLabelDialogRow> rows = CollectionsKt.listOf(new EnterpriseLabelDialogRow(honor.getPublish_date(), Integer.valueOf(R.string.enterprise_label_publish_date), null, null, 12, null), new EnterpriseLabelDialogRow(honor.getRecognition_level(), Integer.valueOf(R.string.enterprise_label_recognition_level), null, null, 12, null), new EnterpriseLabelDialogRow(honor.getAnnouncement_title(), Integer.valueOf(R.string.enterprise_label_source), INSTANCE.normalizeUrl(honor.getAttachment_url(), true), honor.getAttachment_type()), new EnterpriseLabelDialogRow(honor.getDescription(), Integer.valueOf(R.string.enterprise_label_definition), null, null, 12, null));
                INSTANCE.showDialogSafely(activity, "EnterpriseLabelHonor", new EnterpriseLabelContent(finalTitle, rows, true, honor.getMore_honor_scheme_url()));
            }

            @Override // com.evtanix.yuqing.network.ApiCallback
            public void onFailure(int code, String message, String errorBody) {
                INSTANCE.showErrorToast(activity, message);
            }
        });
        return true;
    }

    /**
     * Shows a dialog locally with no network call. The title and description must be non-null,
     * because the Intrinsics checks throw otherwise. A blank description or a context that is not
     * a FragmentActivity shows nothing.
     */
    public static final void showEnterpriseDescription(Context context, String title, String description) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(description, "description");
        FragmentActivity activity = context instanceof FragmentActivity ? (FragmentActivity) context : null;
        if (activity == null) {
            return;
        }
        if (StringsKt.isBlank(description)) {
            return;
        }
        // The whole description becomes a single row with no label resource and no link.
        INSTANCE.showDialogSafely(activity, "enterpriseLabelDescription", new EnterpriseLabelContent(title, CollectionsKt.listOf(new EnterpriseLabelDialogRow(description, null, null, null, 14, null)), false, null, 12, null));
    }

    public static final boolean hasHonorKey(String scheme) {
        EnterpriseLabelHelper helper = INSTANCE;
        return helper.optNonBlankString(helper.parseSchemeExtraData(scheme, "EnterpriseLabelHonor"), "key") != null;
    }

    public static final String parseFiveArticlesOrgId(String scheme) {
        EnterpriseLabelHelper helper = INSTANCE;
        return helper.optNonBlankString(helper.parseSchemeExtraData(scheme, "EnterpriseLabelFiveArticles"), "org_id");
    }
}
