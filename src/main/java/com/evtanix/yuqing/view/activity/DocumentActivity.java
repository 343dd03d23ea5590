/*
 * Drafting screen: the user types a request, may attach up to five files kept in the presenter's
 * HxFile list, or taps a recommended prompt that fills the editor with styled rich text. Sending
 * passes a VIP restriction check, records a dialogue-history entry, queues a JS callback carrying
 * the text and files, and opens a web page. The text watcher treats each ForegroundColorSpan range
 * as one unit: typing inside it replaces the whole range, and deleting into it removes what is
 * left. spanRanges is rebuilt after every change, and suppressEdits keeps the watcher from
 * reacting to edits the code makes itself. Activity results are routed by request code through a
 * lazily built SparseArray of callbacks.
 */
package com.evtanix.yuqing.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.common.KeyboardUtils;
import com.evtanix.yuqing.core.utils.GlobalHandler;
import com.evtanix.yuqing.bean.DocumentDialogueInfo;
import com.evtanix.yuqing.bean.DocumentFunctionData;
import com.evtanix.yuqing.bean.HxFile;
import com.evtanix.yuqing.callback.JsCallbackRequest;
import com.evtanix.yuqing.document.DocumentPresenter;
import com.evtanix.yuqing.common2.JsonUtils;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.FileUploadHelper;
import com.evtanix.yuqing.utils.NightModeUtils;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.utils.SafeClickUtil;
import com.evtanix.yuqing.utils.SoftKeyboardResizer;
import com.evtanix.yuqing.utils.UploadPictureTools;
import com.evtanix.yuqing.utils.VipRestrictionUtils;
import com.evtanix.yuqing.utils.WebViewUtils;
import com.evtanix.yuqing.utils.wechat.WechatHelper;
import com.evtanix.yuqing.view.activity.result.ActivityResultRequester;
import com.evtanix.yuqing.view.adapter.DocumentFunctionAdapter;
import com.evtanix.yuqing.view.adapter.FilePreviewAdapter;
import com.evtanix.yuqing.view.base.BaseActivity;
import com.evtanix.yuqing.view.base.BaseMVPActivity;
import com.evtanix.yuqing.view.dialog.MessageDialog;
import com.evtanix.yuqing.view.dialog.SelectFileOrPicDialog;
import com.evtanix.yuqing.widget.decoration.GridSpacingItemDecoration;
import com.evtanix.yuqing.widget.richtext.LabelSpan;
import com.evtanix.yuqing.widget.richtext.RichText;
import com.evtanix.yuqing.widget.richtext.RichTextParser;
import com.evtanix.yuqing.zues.utils.systembar.SystemBarUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.ArrayIteratorKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class DocumentActivity extends BaseMVPActivity<DocumentActivity, DocumentPresenter> implements ActivityResultRequester {


    /**
     * Built on first use and keyed by request code. A later registration with the same code
     * overwrites the earlier one, and entries are never removed.
     */
    private final Lazy<SparseArray<ActivityResultCallback>> handlerMap = LazyKt.lazy(() -> new SparseArray<>());

    private NestedScrollView scrollRoot;
    private AppCompatEditText inputEditText;
    private AppCompatImageView logoImage;
    private AppCompatImageView uploadImage;
    private AppCompatImageView sendImage;
    private RecyclerView fileList;
    private FilePreviewAdapter filePreviewAdapter;
    private RecyclerView functionList;
    private DocumentFunctionAdapter functionAdapter;
    private AppCompatImageView backImage;
    private LinearLayout topLayout;
    /**
     * Last line count seen by afterTextChanged. A change in it triggers the delayed scroll to the
     * bottom.
     */
    private int lineCount = 1;
    /**
     * Set when a recommended prompt fills the editor, so the next line-count change skips the auto
     * scroll. It is cleared only when such a change happens.
     */
    private boolean fromRecommendation;
    /**
     * Starts true so nothing the watcher sees during setup counts as a user edit. trackPage turns
     * it off at the end. replaceSpanText and deleteSpannedText raise it around their own Editable
     * changes so those changes don't re-enter them.
     */
    private boolean suppressEdits = true;
    /**
     * Holds a (start, end) pair for every ForegroundColorSpan in the editor. collectColorSpans
     * rebuilds it after each change, so during onTextChanged it still holds the positions from
     * before the current edit.
     */
    private final List<Pair<Integer, Integer>> spanRanges = new ArrayList<>();


    @Override
    protected void setupViews() {
        // Only asks the presenter to load the function list. The grid adapter built in setupViews2
        // wraps the presenter's list, and refreshFunctionList redraws it.
        DocumentPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.loadDocumentFunctions();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_document;
    }

    @Override
    protected int applyStatusBarStyle() {
        // Status bar icon darkness follows night mode. The fullscreen layout flags let content
        // draw under the status bar, and adjustTopBarInsets pads the top bar to make up for that.
        SystemBarUtils.setStatusBarDarkMode(this, NightModeUtils.isNightMode(this));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        return 1;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void trackPage() {
        super.trackPage();

        // Despite its name, this call only installs the soft-keyboard listener.
        checkLoginState();

        //收集日志
        String title5 = TrackingKeys.KC_DA_DOCUMENT_PAGE_SHOW;
        EventTracker.trackShow(title5);

        scrollRoot = findViewById(R.id.rootView);
        inputEditText = findViewById(R.id.etMain);
        if (inputEditText != null) {
            inputEditText.setNestedScrollingEnabled(false);
        }
        logoImage = findViewById(R.id.ivLogo);
        uploadImage = findViewById(R.id.ivUploadFile);
        sendImage = findViewById(R.id.ivSendMsg);
        // Sets the initial send-button state before any text-change callback has run.
        updateSendButton();
        if (inputEditText != null) {
            inputEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Handles only a pure insertion (nothing removed, something added). For
                    // example, typing one character at offset 3 gives start 3, before 0, count 1.
                    // A replacement where both before and count are non-zero goes to neither
                    // branch.
                    if (count > 0 && before == 0) {
                        if (!suppressEdits) {
                            String inserted = s == null ? null : s.subSequence(start, start + count).toString();
                            if (inserted == null) return;
                            // The inserted characters are already in the text here.
                            // replaceSpanText swaps them together with any color span they landed
                            // in.
                            replaceSpanText(start, inserted);
                        }
                    } else if (count == 0 && before > 0) {
                        if (suppressEdits) return;
                        // before is the number of characters removed from start, measured against
                        // the text as it was before the edit.
                        deleteSpannedText(start, before);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Rebuilt here, after every edit, so the next onTextChanged sees span
                    // positions that match the current text.
                    collectColorSpans();
                    Integer lineCount = inputEditText == null ? null : inputEditText.getLineCount();
                    // When there is no edit text the count is null. That is treated as a change,
                    // and the stored count resets to 1.
                    if (lineCount == null || lineCount != DocumentActivity.this.lineCount) {
                        if (!fromRecommendation) {
                            scrollToBottomDelayed();
                        } else {
                            fromRecommendation = false;
                        }
                        DocumentActivity.this.lineCount = lineCount == null ? 1 : lineCount;
                    }
                    updateSendButton();
                }
            });
        }
        if (inputEditText != null) {
            inputEditText.setOnTouchListener((v, event) -> {
                // Only while the edit text has text to scroll does it stop the outer
                // NestedScrollView from taking the gesture. The parent takes touches back again on
                // ACTION_UP.
                if (isTextScrollable(inputEditText)) {
                    if (v != null) {
                        ViewParent parent = v.getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    final int action = event.getAction();
                    final int actionCode = action & MotionEvent.ACTION_MASK;
                    if (actionCode == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // This runs for every MotionEvent the view receives, moves included, not just for
                // taps.
                String title = TrackingKeys.KC_DA_DOCUMENT_EDIT_CLICK;
                //收集日志
                EventTracker.trackClick(title);
                // Returning false leaves normal touch handling (focus, cursor placement,
                // scrolling) to the edit text.
                return false;
            });

        }

        backImage = findViewById(R.id.ivBack);
        topLayout = findViewById(R.id.llTop);

        // Real user edits are honoured from here on, once the listeners and views are in place.
        suppressEdits = false;
        adjustTopBarInsets();
        setupViews2();
        setupClickListeners();
    }

    private void adjustTopBarInsets() {
        // The top bar becomes 50dp plus the status-bar height and is padded down by that height.
        // For example, a 72px status bar at density 3 gives 150 + 72 = 222px tall with 72px top
        // padding.
        int statusBarHeight = SystemBarUtils.getStatusBarHeight(requireContext());
        ViewGroup.LayoutParams layoutParams = topLayout == null ? null : topLayout.getLayoutParams();

        FrameLayout.LayoutParams frameLayoutParams = layoutParams instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) layoutParams : null;
        if (frameLayoutParams != null) {
            frameLayoutParams.height = ScreenUtils.dp2px(requireContext(), 50.0f) + statusBarHeight;
        }
        if (topLayout != null) {
            topLayout.setPadding(0, statusBarHeight, 0, 0);
        }

        if (frameLayoutParams != null) {
            if (topLayout != null) {
                topLayout.setLayoutParams(frameLayoutParams);
            }
        }

        ViewGroup.LayoutParams lp = logoImage == null ? null : logoImage.getLayoutParams();

        // The logo is pushed 110dp below the status bar. With the numbers above that is 72 + 330 =
        // 402px. Nothing changes if the parent is not a ConstraintLayout.
        ConstraintLayout.LayoutParams marginLayoutParams1 = lp instanceof ConstraintLayout.LayoutParams ? (ConstraintLayout.LayoutParams) lp : null;
        if (marginLayoutParams1 != null) {
            marginLayoutParams1.setMargins(0, statusBarHeight + ScreenUtils.dp2px(requireContext(), 110.0f), 0, 0);
        }

        if (marginLayoutParams1 != null) {
            if (logoImage != null) {
                logoImage.setLayoutParams(marginLayoutParams1);
            }
        }
    }

    private void setupClickListeners() {
        if (backImage != null) {
            backImage.setOnClickListener(view -> finish());
        }
        AppCompatImageView appCompatImageView = uploadImage;
        if (appCompatImageView != null) {
            // Both buttons check the same quota key. A blocked user gets the restriction dialog,
            // an allowed one gets the file chooser or the send flow. The click is logged after
            // checkRestriction returns, whichever branch it took.
            SafeClickUtil.setSafeClickListener(
                    appCompatImageView,
                    it -> {
                        VipRestrictionUtils.checkRestriction(
                                "business_quota_law_doc_drafting",
                                () -> {
                                    showRestrictedDialog();
                                    return Unit.INSTANCE;
                                },
                                () -> {
                                    chooseFiles();
                                    return Unit.INSTANCE;
                                });
                        String title = TrackingKeys.KC_DA_DOCUMENT_UPLOAD_FILE;
                        //收集日志
                        EventTracker.trackClick(title);
                        return Unit.INSTANCE;
                    });

        }
        AppCompatImageView appCompatImageView1 = sendImage;
        if (appCompatImageView1 != null) {
            SafeClickUtil.setSafeClickListener(
                    appCompatImageView1,
                    it -> {
                        VipRestrictionUtils.checkRestriction(
                                "business_quota_law_doc_drafting",
                                () -> {
                                    showRestrictedDialog();
                                    return Unit.INSTANCE;
                                },
                                () -> {
                                    sendDraft();
                                    return Unit.INSTANCE;
                                });
                        String title = TrackingKeys.KC_DA_DOCUMENT_SEND_MESSAGE_CLICK;
                        //收集日志
                        EventTracker.trackClick(title);
                        return Unit.INSTANCE;
                    });
        }
    }

    private void sendDraft() {
        KeyboardUtils.hideKeyboard(inputEditText);
        // The send button only tests for non-empty text, so whitespace-only input is caught by the
        // blank check below instead.
        String text = String.valueOf(inputEditText == null ? null : inputEditText.getText());
        // Stops here without sending or clearing the input when StringsKt.isBlank rejects the text.
        if (kotlin.text.StringsKt.isBlank(text)) return;
        DocumentPresenter presenter = getPresenter();
        // Passes the presenter's live attachment list. Those attachments are cleared only in the
        // success callback of requestDocument.
        requestDocument(text, presenter != null ? presenter.getHxFiles() : null, getString(R.string.str_doc_drafting));
        if (inputEditText != null) {
            // The input is cleared right away, without waiting for the request to finish.
            inputEditText.setText("");
        }
    }

    private void showRestrictedDialog() {
        MessageDialog.Builder builder = MessageDialog.Companion.createBuilder();
        // The confirm button leads to the feedback page through goToFeedback.
        builder.setMessage(ResourceUtils.getString2(R.string.document_restricted_message))
                .setMessageColor(R.color.text_one_color_D1000000)
                .setCancelText(ResourceUtils.getString2(R.string.str_i_see))
                .setCancelColor(R.color.text_one_color_D1000000)
                .setConfirmText(ResourceUtils.getString2(R.string.str_go_to_feedback))
                .setConfirmColor(R.color.color_F0330D)
                .setConfirmAction(
                        () -> {
                            goToFeedback();
                            return Unit.INSTANCE;
                        })
                .build().show(getSupportFragmentManager(), "documentRestrictedDialog");
    }

    private void goToFeedback() {
        AppNavigator.toFeedback(this, null);
    }

    /**
     * Routes the dialog choice: 1 and 2 pick files with types 0 and 1 and, like 3 through
     * WechatHelper, deliver a list; 4 picks and uploads one file. Other values only log.
     */
    private void showFileSourceDialog(
            Function1<? super HxFile, Unit> singleFileCallback,
            Function1<? super List<HxFile>, Unit> fileListCallback) {

        SelectFileOrPicDialog dialog = SelectFileOrPicDialog.Companion.newInstance(null);
        dialog.setListener(
                choice -> {
                    String title = TrackingKeys.KC_DA_DOCUMENT_FILE_DIALOG_CLICK;
                    //收集日志
                    EventTracker.trackClickWithContent(title, null, String.valueOf(choice));
                    switch (choice) {
                        case 1:
                            pickFilesOfType(0, fileListCallback);
                            break;
                        case 2:
                            pickFilesOfType(1, fileListCallback);
                            break;
                        case 3:
                            WechatHelper.INSTANCE.launchChooseFileWithCount(
                                    null,
                                    str -> notifyFileList(fileListCallback, str));
                            break;
                        case 4:
                            pickSingleFileOf(singleFileCallback);
                            break;
                    }
                    return Unit.INSTANCE;
                });
        dialog.show(getSupportFragmentManager(), "SelectWxFileDialog");
        String title = TrackingKeys.KC_DA_DOCUMENT_FILE_DIALOG_SHOW;
        //收集日志
        EventTracker.trackShow(title);
    }

    /**
     * Parses the string returned by the WeChat file chooser. The callback fires only when the
     * string is non-empty and parses to a non-empty list. The raw Function1 type lets the parsed
     * Collection pass through as the callback argument.
     */
    private static void notifyFileList(Function1 callback, String extMsg) {
        if (CommonUtils2.isNotEmpty(extMsg)) {
            Collection files = WechatHelper.INSTANCE.parseFileList(extMsg);
            if (files != null && !files.isEmpty() && callback != null) {
                callback.invoke(files);
            }
        }
    }


    private void pickFilesOfType(int fileType, Function1<? super List<HxFile>, Unit> fileCallback) {
        // The second lambda turns the progress bar on and the first turns it off again. That
        // happens after every result, whether or not it succeeded. Null entries are filtered out
        // before the callback sees the list.
        UploadPictureTools.INSTANCE.selectImages(
                fileType,
                1,
                (list, isSuccess) -> {
                    if (list != null && !list.isEmpty() && isSuccess) {
                        if (fileCallback != null) {
                            fileCallback.invoke(kotlin.collections.CollectionsKt.filterNotNull(list));
                        }
                    }
                    BaseActivity.showProgressBarDefaults(DocumentActivity.this, false, null, 2, null);
                    return Unit.INSTANCE;
                },
                () -> {
                    BaseActivity.showProgressBarDefaults(DocumentActivity.this, true, null, 2, null);
                    return Unit.INSTANCE;
                });
    }

    private void pickSingleFileOf(Function1<? super HxFile, Unit> fileCallback) {
        // The callback is handed the uploaded file only when it is non-null and the upload reports
        // success. Failures are dropped without a message.
        FileUploadHelper.instance.pickAndUpload(
                this,
                1,
                (file, isSuccess) -> {
                    if (file != null && isSuccess && fileCallback != null) {
                        fileCallback.invoke(file);
                    }
                    return Unit.INSTANCE;
                }
        );
    }

    private SparseArray<ActivityResultCallback> getHandlerMap() {
        return handlerMap.getValue();
    }

    @Override
    public void startForResult(int requestCode, ActivityResultCallback handler) {
        // Only records the handler. dispatchActivityResult looks it up when a result arrives.
        getHandlerMap().put(requestCode, handler);
    }

    @Override
    public void startForResultArray(Integer[] requestCodes, ActivityResultCallback handler) {
        // Every code in the array shares the same handler.
        for (int requestCode : requestCodes) {
            startForResult(requestCode, handler);
        }

    }

    /**
     * Returns whether a handler was registered for the code. The handler receives the activity and
     * the full result unchanged.
     */
    public boolean dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ActivityResultCallback cb = getHandlerMap().get(requestCode);
        if (cb != null) {
            cb.onActivityResult(activity, requestCode, resultCode, data);
        }
        return cb != null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first so the base class still sees every result before the registered handler
        // does.
        if (dispatchActivityResult(this, requestCode, resultCode, data)) {
            return;
        }
    }

    private boolean isTextScrollable(AppCompatEditText editText) {
        if (editText == null) {
            return false;
        }
        int scrollY = editText.getScrollY();
        // scrollRange is the height of the laid-out text minus the view's height, and 0 or less
        // means the text fits. For example, layout 800, view 300, padding 20+20: the range is 500
        // and the extent 40. At scrollY 0 the test 0 < 460 makes it scrollable.
        int scrollRange = editText.getLayout().getHeight() - editText.getHeight();
        int scrollExtent = editText.getPaddingTop() + editText.getPaddingBottom();
        if (scrollRange <= 0) {
            return false;
        }

        return scrollY < scrollRange - scrollExtent || scrollY > scrollExtent;
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void refreshFunctionList() {
        DocumentFunctionAdapter documentFunctionAdapter = functionAdapter;
        if (documentFunctionAdapter != null) {
            documentFunctionAdapter.notifyDataSetChanged();
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    private void setupViews2() {
        functionList = findViewById(R.id.functionList);
        if (functionList != null) {
            // Two columns with 8dp gaps. The adapter is handed the presenter's function list
            // directly.
            functionList.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        }
        if (functionList != null) {
            functionList.addItemDecoration(new GridSpacingItemDecoration(2, ScreenUtils.dp2px(requireContext(), 8.0f), false, false));
        }

        DocumentFunctionAdapter adapter = new DocumentFunctionAdapter(getPresenter().getDocumentFunctions());
        functionAdapter = adapter;
        if (adapter != null) {
            adapter.setOnItemClickListener(
                    (clickedAdapter, view, position) -> {
                        if (clickedAdapter instanceof DocumentFunctionAdapter) {
                            DocumentFunctionAdapter funAdapter = (DocumentFunctionAdapter) clickedAdapter;
                            DocumentFunctionData info = funAdapter.getData().get(position);
                            if (info == null || info.getContent() == null) {
                                return;
                            }
                            info = funAdapter.getData().get(position);
                            // The prompt's content is parsed into RichText segments.
                            // appendRichText turns them into colored and label spans.
                            ArrayList<RichText> list = RichTextParser.parse(info == null ? null : info.getContent());
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            appendRichText(builder, list);
                            // Cleared before setText. With an empty editor, that setText arrives
                            // as a pure insertion at 0, and stale ranges could otherwise match it
                            // and make replaceSpanText rewrite the new prompt.
                            spanRanges.clear();
                            // Keeps the line-count change from this setText from scrolling the
                            // page.
                            fromRecommendation = true;
                            if (inputEditText != null) {
                                inputEditText.setText(builder);
                            }
                            String title = TrackingKeys.KC_DA_DOCUMENT_RECOMMEND_CLICK;
                            //收集日志
                            EventTracker.trackClickWithContent(title, null, builder.toString());
                        }
                    }
            );
        }
        if (functionList != null) {
            functionList.setAdapter(functionAdapter);
        }
        fileList = findViewById(R.id.fileList);
        // The adapter shares the presenter's HxFile list, so removing from that list and notifying
        // is enough to update the row.
        filePreviewAdapter = new FilePreviewAdapter(getPresenter() == null ? null : getPresenter().getHxFiles(), 0);
        if (fileList != null) {
            fileList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        }
        if (fileList != null) {
            fileList.setAdapter(filePreviewAdapter);
        }
        if (filePreviewAdapter != null) {
            filePreviewAdapter.setFileListener(
                    (view, file) -> {
                        switch (view.getId()) {
                            case R.id.ivDeleteFile:
                            case R.id.ivDeletePic: {
                                // Removes the tapped file from the shared list. The row is hidden
                                // once nothing is left, then redrawn.
                                if (getPresenter() != null && getPresenter().getHxFiles() != null) {
                                    getPresenter().getHxFiles().remove(file);
                                }

                                int remaining = getPresenter() != null && getPresenter().getHxFiles() != null ? getPresenter().getHxFiles().size() : 0;
                                if (remaining == 0) {
                                    if (fileList != null) {
                                        fileList.setVisibility(View.GONE);
                                    }
                                }
                                if (filePreviewAdapter != null) {
                                    filePreviewAdapter.notifyDataSetChanged();
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
            );
        }
    }

    private void checkLoginState() {
        // While the keyboard is up, the function grid is hidden and the page scrolls to the bottom
        // so the input stays visible. The grid comes back when the keyboard hides.
        new SoftKeyboardResizer(this)
                .setListener(
                        new SoftKeyboardResizer.KeyboardListener() {
                            @Override
                            public void onKeyboardShown() {
                                if (functionList != null) {
                                    functionList.setVisibility(android.view.View.GONE);
                                }
                                scrollToBottomDelayed();
                            }

                            @Override
                            public void onKeyboardHidden() {
                                if (functionList != null) {
                                    functionList.setVisibility(android.view.View.VISIBLE);
                                }
                            }
                        });
    }

    private void scrollToBottomDelayed() {
        // The 100ms delay lets layout settle after the keyboard or line count changes, before the
        // scroll bounds are read.
        GlobalHandler.postDelay(this::scrollToBottom, 100L);
    }

    private void scrollToBottom() {
        // 只有在ScrollView可以滚动时才滚到底
        if (!(scrollRoot != null && scrollRoot.canScrollVertically(1))) return;
        if (scrollRoot != null) {
            // Scrolls to the bottom edge of the scroll view's first child, or to 0 if it has no
            // child.
            scrollRoot.smoothScrollTo(0, scrollRoot.getChildAt(0) == null ? 0 : scrollRoot.getChildAt(0).getBottom());
        }
    }

    private void requestDocument(String dialogueContent, List<HxFile> list, String type) {
        // type is the label passed to addDialogueHistory. Only the success path of the callback is
        // handled here.
        RequestApi.getInstance()
                .addDialogueHistory(
                        type,
                        new SingleDataCallback<DocumentDialogueInfo>() {
                            @Override
                            protected void onDataParsed(JSONObject data, DocumentDialogueInfo info) {
                                // The attachments are serialized to JSON, or sent as null when
                                // there are none.
                                String files = list != null && !list.isEmpty() ?
                                        JsonUtils.toJson(list) : null;
                                // The dialogue id, text and files are queued so they are delivered
                                // once the web page finishes loading. The web activity is then
                                // opened with the app URL.
                                WebViewUtils.addLoadFinishListener(
                                        new JsCallbackRequest(
                                                info == null
                                                        ? null
                                                        : info.getDialogue_id(),
                                                dialogueContent,
                                                files));
                                String str = CommonUtils2.buildAppUrl("law/wsqc", null);
                                WebViewUtils.openWebActivity(DocumentActivity.this, str, 2, null, null);
                                // Attachments are cleared only after a successful request, so a
                                // failed send keeps them.
                                clearAttachments();
                            }
                        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void clearAttachments() {
        // Does nothing when there are no attachments. Otherwise it empties the shared list,
        // redraws, and hides the row.
        int count = getPresenter() != null && getPresenter().getHxFiles() != null ? getPresenter().getHxFiles().size() : 0;
        if (count > 0) {
            if (getPresenter() != null && getPresenter().getHxFiles() != null) {
                getPresenter().getHxFiles().clear();
            }
            if (filePreviewAdapter != null) {
                filePreviewAdapter.notifyDataSetChanged();
            }
            if (fileList != null) {
                fileList.setVisibility(View.GONE);
            }
        }
    }

    private void updateSendButton() {
        // Enables the button and sets its enabled background when the text is non-empty,
        // whitespace included. Otherwise it disables the button and shows the unsent icon.
        if (CommonUtils2.isNotEmpty(String.valueOf(inputEditText == null ? null : inputEditText.getText()))) {
            ImageView imageView = sendImage;
            if (imageView != null) {
                imageView.setEnabled(true);
            }
            AppCompatImageView imageView1 = sendImage;
            if (imageView1 != null) {
                imageView1.setBackgroundResource(R.drawable.bg_ic_send);
            }
        } else {
            ImageView imageView = sendImage;
            if (imageView != null) {
                imageView.setEnabled(false);
            }
            AppCompatImageView imageView1 = sendImage;
            if (imageView1 != null) {
                imageView1.setBackgroundResource(R.drawable.ic_unsend);
            }
        }
    }


    private void chooseFiles() {
        // The limit is five attachments. size is captured now, before the dialog opens, and the
        // list callback uses it to trim.
        int size = getPresenter() != null && getPresenter().getHxFiles() != null ? getPresenter().getHxFiles().size() : 0;
        if (size == 5) {
            ToastUtils.showToast("\u4e0a\u4f20\u6587\u4ef6\u6570\u91cf\u8fbe\u5230\u4e0a\u9650~");
            return;
        }
        showFileSourceDialog(
                file -> {
                    if (getPresenter() != null && getPresenter().getHxFiles() != null) {
                        // The single-file path adds the file as it is and then shows and redraws
                        // the row.
                        getPresenter().getHxFiles().add(file);
                    }
                    refreshFileList();
                    return Unit.INSTANCE;
                },
                files -> {
                    int currentSize = files.size();
                    // Keeps only as many files as fit. For example, with 3 already attached and 4
                    // chosen, subList(0, 2) is added and the total becomes 5.
                    if (currentSize > 5 - size) {
                        List<HxFile> trimmed = files.subList(0, 5 - size);
                        if (getPresenter() != null && getPresenter().getHxFiles() != null) {
                            getPresenter().getHxFiles().addAll(trimmed);
                        }
                    } else if (getPresenter() != null && getPresenter().getHxFiles() != null) {
                        getPresenter().getHxFiles().addAll(files);
                    }
                    refreshFileList();
                    return Unit.INSTANCE;
                });
    }


    private void refreshFileList() {
        if (fileList != null) {
            fileList.setVisibility(android.view.View.VISIBLE);
        }
        if (filePreviewAdapter != null) {
            filePreviewAdapter.notifyDataSetChanged();
        }
        DocumentPresenter presenter = getPresenter();
        List<HxFile> documents = presenter == null ? null : presenter.getHxFiles();
        // There is nothing to scroll to when the list is empty. The list was still made visible
        // above.
        if (documents == null || documents.size() <= 0) {
            return;
        }

        // The 500ms delay lets the RecyclerView lay out the new items. documents is the shared
        // list, so its size is read when the delayed task runs.
        GlobalHandler.postDelay(
                () -> {
                    boolean scrollable = fileList != null && fileList.canScrollHorizontally(1);
                    if (scrollable) {
                        if (fileList != null) {
                            fileList.smoothScrollToPosition(documents.size() - 1);
                        }
                    }
                },
                500L);
    }

    private void replaceSpanText(int start, String inserted) {
        for (Pair<Integer, Integer> range : spanRanges) {
            // Matches the first range whose bounds include start at either end. That covers typing
            // right before a span, inside it, or right after it.
            if (range.getFirst() > start || range.getSecond() < start) {
                continue;
            }
            // Raised so the replace below, which fires the watcher again, is not handled as a user
            // insertion.
            suppressEdits = true;
            clearSpansInRange(range, inserted);

            Editable editable = inputEditText == null ? null : inputEditText.getText();

            if (editable != null) {
                // spanRanges holds positions from before the insertion, so the old span text plus
                // the inserted characters now run from first to second + inserted.length. For
                // example, with span [4,10) and "x" typed at 6, the range [4,11) becomes "x" and
                // the caret lands at 5.
                editable.replace(range.getFirst(), range.getSecond() + inserted.length(), inserted);
            }

            if (inputEditText != null) {
                inputEditText.setSelection(range.getFirst() + inserted.length());
            }
            suppressEdits = false;
            // Only one range is replaced per insertion.
            break;
        }
    }

    private void clearSpansInRange(Pair<Integer, Integer> range, String inserted) {

        // Runs only when the text is long enough to cover the old span plus the inserted
        // characters, so the getSpans bounds stay inside the text.
        if ((inputEditText == null ? 0 : inputEditText.getText() == null ? 0 : inputEditText.getText().length()) >= range.getSecond() + inserted
                .length()) {
            ReplacementSpan[] existingReplacementSpans;
            ForegroundColorSpan[] existingForegroundSpans = null;


            Editable editable = inputEditText == null ? null : inputEditText.getText();
            // Replacement spans in the area are removed along with the color spans, so the text
            // that replaces the span shows unstyled.
            existingReplacementSpans = editable == null ? null : editable.getSpans(range.getFirst(), range.getSecond() + inserted.length(), ReplacementSpan.class);
            if (existingReplacementSpans != null) {
                Iterator<ReplacementSpan> iterator = ArrayIteratorKt.iterator(existingReplacementSpans);
                while (iterator.hasNext()) {
                    ReplacementSpan span = iterator.next();
                    Editable editable1 = inputEditText == null ? null : inputEditText.getText();
                    if (editable1 == null) {
                        continue;
                    }
                    editable1.removeSpan(span);
                }
            }
            Editable editable2 = inputEditText == null ? null : inputEditText.getText();
            existingForegroundSpans = editable2 == null ? null : editable2.getSpans(range.getFirst(), range.getSecond() + inserted.length(), ForegroundColorSpan.class);
            if (existingForegroundSpans != null) {
                Iterator<ForegroundColorSpan> iterator = ArrayIteratorKt.iterator(existingForegroundSpans);
                while (iterator.hasNext()) {
                    ForegroundColorSpan span = iterator.next();
                    Editable editable3 = inputEditText == null ? null : inputEditText.getText();
                    if (editable3 == null) {
                        continue;
                    }
                    editable3.removeSpan(span);
                }
            }
        }
    }

    private void deleteSpannedText(int start, int count) {
        // start and end are positions in the text before the deletion, the same basis as
        // spanRanges. When several ranges match, the last one in the list wins for each flag.
        int end = start + count;
        boolean shouldDeleteStart = false;
        boolean shouldDeleteEnd = false;
        int spanStart = 0;
        int spanEnd = 0;

        for (Pair<Integer, Integer> range : spanRanges) {
            // The deletion starts strictly inside this range, so a head of the span is left before
            // start.
            if (range.getFirst() < start && range.getSecond() > start) {
                spanStart = range.getFirst();
                shouldDeleteStart = true;
            }
            // The deletion ends inside this range or at its end, so the span's tail (spanEnd - end
            // characters, possibly none) now sits at start.
            if (range.getFirst() < end && range.getSecond() >= end) {
                spanEnd = range.getSecond();
                shouldDeleteEnd = true;
            }
        }

        if (shouldDeleteStart && shouldDeleteEnd) {
            suppressEdits = true;
            // The deleted area cut into spans on both sides, and everything from the first span's
            // start through the moved tail is removed. For example, with spans [2,6) and [8,12)
            // and [4,10) deleted, the text left at [2,6) is deleted. A backspace at the last
            // character of span [5,9) (start 8) removes [5,8), the whole span.
            int adjustedEnd = start + (spanEnd - end);
            if (adjustedEnd >= spanStart) {
                Editable editable = inputEditText == null ? null : inputEditText.getText();
                if (editable != null) {
                    editable.delete(spanStart, adjustedEnd);
                }
            }
            suppressEdits = false;
            return;
        }
        if (shouldDeleteStart) {
            suppressEdits = true;
            // The deletion began inside a span and ran past its end, so only the head [spanStart,
            // start) is left to remove.
            int adjustedStart = spanStart;
            if (start >= adjustedStart) {
                Editable editable = inputEditText == null ? null : inputEditText.getText();
                if (editable != null) {
                    editable.delete(adjustedStart, start);
                }
            }
            suppressEdits = false;
        } else {
            if (!shouldDeleteEnd) {
                return;
            }
            suppressEdits = true;
            // The deletion began at or before a span's start and ended inside it. The moved tail
            // [start, start + spanEnd - end) is removed.
            int adjustedEnd = start + (spanEnd - end);
            if (adjustedEnd >= start) {
                int adjustedStart = start;
                Editable editable = inputEditText == null ? null : inputEditText.getText();
                if (editable != null) {
                    editable.delete(adjustedStart, adjustedEnd);
                }
            }
            suppressEdits = false;
        }
    }

    private void collectColorSpans() {
        // 重建跨度列表
        spanRanges.clear();

        Editable editable1 = inputEditText == null ? null : inputEditText.getText();

        // An Editable is always Spanned, so this check only rules out a null text.
        if (editable1 instanceof Spanned) {
            Editable spannable = editable1;
            // Only ForegroundColorSpan ranges are tracked. Segments that carry just a label style
            // and no font color are edited character by character like plain text.
            ForegroundColorSpan[] spans = spannable.getSpans(0, spannable.length(), ForegroundColorSpan.class);

            int spanCount = spans.length;

            for (int i = 0; i < spanCount; ++i) {
                ForegroundColorSpan span = spans[i];
                int start = spannable.getSpanStart(span);
                int end = spannable.getSpanEnd(span);
                spanRanges.add(new Pair<>(start, end));
            }
        }
    }

    /**
     * Returns false only for a null builder. An empty list adds nothing and returns true. Segments
     * that are null or have empty content are skipped.
     */
    private boolean appendRichText(SpannableStringBuilder builder, List<? extends RichText> richList) {
        if (builder == null) {
            return false;
        }
        int richCount = richList.size() - 1;
        if (richCount < 0) {
            return true;
        } else {
            for (int i = 0; i <= richCount; ++i) {
                RichText richText = (RichText) richList.get(i);
                if (richText == null || TextUtils.isEmpty(richText.content)) {
                    continue;
                }
                builder.append(richText.content);
                if (!TextUtils.isEmpty(richText.fontColor)) {
                    // The color covers exactly the segment just appended. EXCLUSIVE_EXCLUSIVE
                    // keeps text typed at its edges from taking the color. A fontColor that
                    // Color.parseColor cannot parse makes it throw IllegalArgumentException.
                    builder.setSpan(
                            new ForegroundColorSpan(Color.parseColor(richText.fontColor)),
                            builder.length() - richText.content.length(),
                            builder.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Each character gets its own LabelSpan, with flags for the first and last
                // character of the segment. For example, "abc" appended at offset 10 gets spans
                // [10,11), [11,12) and [12,13), the first flagged first and the last flagged last.
                // The color is fontColor when set, otherwise the editor's current text color, or
                // black if there is no editor.
                if (!TextUtils.isEmpty(richText.bgColorType)) {
                    int charCount = richText.content.length() - 1;
                    if (charCount < 0) {
                        continue;
                    }
                    // 每个字符单独加标签样式，首尾字符单独标记
                    for (int charIndex = 0; charIndex <= charCount; ++charIndex) {
                        boolean isFirst = charIndex == 0;
                        boolean isLast = charIndex == richText.content.length() - 1;
                        builder.setSpan(
                                new LabelSpan(
                                        richText.bgColorType,
                                        TextUtils.isEmpty(richText.fontColor)
                                                ? (inputEditText == null ? Color.BLACK : inputEditText.getCurrentTextColor())
                                                : Color.parseColor(richText.fontColor),
                                        isFirst,
                                        isLast,
                                        ScreenUtils.dp2px(requireContext(), 5),
                                        5.0F),
                                builder.length() - richText.content.length() + charIndex,
                                builder.length() - richText.content.length() + charIndex + 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            return true;
        }
    }

    /**
     * A static instance of an empty holder class that has no members of its own.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
