/*
 * Hosts an AimeAssistantView full screen inside a clipped container with rounded top corners, and
 * opens it with an entry message built from the launch extras. initViews creates the assistant
 * view, shows the loading image and adds the view to flWebContainer. initData reads keyword, scene
 * and isDeepThinking from the Intent and, if the view exists, resumes it and hands it the entry
 * message. Lifecycle callbacks forward resume, pause, back and release to the assistant, and the
 * loading callbacks change the loading image. Activity results go to handlers registered per
 * request code, and IFindChatLauncher builds the Intent that carries the three extras.
 */
package com.evtanix.yuqing.view.aime;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Outline;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.NightModeUtils;
import com.evtanix.yuqing.utils.SoftKeyboardResizer;
import com.evtanix.yuqing.view.activity.result.ActivityResultRequester;
import com.evtanix.yuqing.view.aime.bean.VAMessageBean;
import com.evtanix.yuqing.view.base.BaseActivity;
import com.evtanix.yuqing.widget.image.ImageLoader;
import com.evtanix.yuqing.zues.utils.systembar.SystemBarUtils;

import org.json.JSONObject;

/**
 * iFind Aime 对话独立界面。
 */
public final class IFindChatActivity extends BaseActivity implements AimeAssistantView.AimeWebLoadingListener, ActivityResultRequester {

    @Override
    protected int setupStatusBar() {
        SystemBarUtils.setStyle(this, NightModeUtils.getStatusBarStyle(this));
        return 1;
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        NightModeUtils.apply(this, 1);
    }

    private FrameLayout container;
    private ImageView loadingView;
    private AimeAssistantView assistantView;

    /**
     * Defaults to false. initData overwrites it only when an Intent is present, and
     * buildEntryMessage passes it into ChatLauncher.buildChatJson.
     */
    private Boolean isDeepThinking = false;
    private String keyword;
    private String scene;

    /**
     * The request-code-to-handler map used by startForResult and dispatchActivityResult is
     * reached through handlers.getValue(). HandlerMapFactory.invoke is what builds an empty
     * SparseArray.
     */
    private final kotlin.Lazy<SparseArray<ActivityResultRequester.ActivityResultCallback>> handlers = kotlin.LazyKt.lazy(HandlerMapFactory.INSTANCE);
    private SparseArray<ActivityResultRequester.ActivityResultCallback> getHandlers() {
        return handlers.getValue();
    }

    /**
     * Shared launcher behind the static launch helper.
     */
    public static final IFindChatLauncher LAUNCHER = new IFindChatLauncher(null);

    /**
     * Starts the chat screen with isDeepThinking left at the launcher default, which is FALSE.
     */
    public static final void launch(Context context, String keyword, String scene) {
        LAUNCHER.start(context, keyword, scene);
    }

    protected int getLayoutId() {
        return R.layout.activity_ifind_chat_view;
    }

    @Override
    protected void initData() {
        // The extras are read only when an Intent exists. Otherwise keyword and scene stay null
        // and isDeepThinking stays false.
        Intent intent = getIntent();
        if (intent != null) {
            keyword = intent.getStringExtra("keyword");
            scene = intent.getStringExtra("scene");
            isDeepThinking = intent.getBooleanExtra("isDeepThinking", false);
        }

        // Each call checks assistantView because it is only assigned in initViews. On the same
        // view, resume, loading the entry message and showPage(1) run in that order.
        if (assistantView != null) assistantView.onShow();
        if (assistantView != null) assistantView.setMessageBean(buildEntryMessage());
        if (assistantView != null) assistantView.setupView(1);
    }

    /**
     * Builds the entry parameters from scene, keyword and isDeepThinking, then sets isHalfScreen
     * and canUseCircleAnalysis to false and marks the message as the home tab.
     */
    private VAMessageBean buildEntryMessage() {
        try {
            VAMessageBean message = new VAMessageBean();
            JSONObject entryParams = ChatLauncher.instance.buildChatJson(scene, keyword, isDeepThinking, null);
            entryParams.put("isHalfScreen", false);
            entryParams.put("canUseCircleAnalysis", false);
            message.setEntryScene(entryParams);
            message.setHomeTab(true);
            return message;
        } catch (Throwable error) {
            // Any failure, including a JSONException from put, leaves as the original throwable
            // without being wrapped.
            throw rethrow(error);
        }
    }

    // Rethrows any throwable without declaring checked exceptions
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked throwable pass through without a throws clause.
        // The RuntimeException return type only lets callers write throw rethrow(...); this method
        // always throws and never returns.
        throw (T) thrown;
    }

    private void applyRoundedOutline() {
        ViewOutlineProvider provider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (view != null) {
                    final Resources resources = getResources();
                    // The corner radius is the content_10dp dimension, or 0 when resources are
                    // missing.
                    float r = resources == null ? 0f : resources.getDimension(R.dimen.content_10dp);
                    // Extending the rectangle below the view's bottom by the radius pushes the
                    // lower rounded corners out of view, so only the top corners look rounded. For
                    // example, a 1000px-high view with r = 30 gets a 1030px-high round rect, which
                    // the clip cuts back to 1000px.
                    int h = (int) (view.getHeight() + r);
                    if (outline != null) outline.setRoundRect(0, 0, view.getWidth(), h, r);
                }
            }
        };

        if (container != null) container.setOutlineProvider(provider);
        // Clipping must be on, or the outline would not trim the child assistant view.
        if (container != null) container.setClipToOutline(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViews() {
        SoftKeyboardResizer.attach(this);
        container = findViewById(R.id.flWebContainer);

        final ViewGroup.LayoutParams layoutParamsMatchParent = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );

        // Created in code with the activity context and registered for load callbacks before it is
        // added to the container at the end of initViews.
        assistantView = new AimeAssistantView(this);
        if (assistantView != null) assistantView.setAimeWebLoadingListener(this);

        loadingView = (ImageView) findViewById(R.id.ivLoading);
        ImageLoader.loadResource(loadingView, R.drawable.drawable_aime_web_loading);

        // Shows the loading image at once and, when offline, loads the error page on the assistant
        // before it is attached.
        updateLoadingState();
        applyRoundedOutline();
        // Added after the outline is set, so the assistant fills the clipped container.
        if (container != null) container.addView(assistantView, layoutParamsMatchParent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (assistantView != null) assistantView.onShow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (assistantView != null) assistantView.onHide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the assistant after super.onDestroy has run.
        releaseAssistant();
    }

    @Override
    public void onBackPressed() {
        // Back presses go only to the assistant view. super.onBackPressed is not called, so this
        // path does not finish the activity by itself.
        if (assistantView != null) assistantView.goBack();
    }

    private void releaseAssistant() {
        if (assistantView != null) assistantView.reportStayTime();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (dispatchActivityResult(this, requestCode, resultCode, data)) {}
    }

    /**
     * Looks up the handler for requestCode, runs it if present and returns whether one was found.
     * An unregistered code does nothing and returns false.
     */
    public boolean dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
        ActivityResultRequester.ActivityResultCallback handler = getHandlers().get(requestCode);
        if (handler != null) handler.onActivityResult(activity, requestCode, resultCode, data);
        return handler != null;
    }

    @Override
    public void onLoadStart() {
        updateLoadingState();
    }

    /**
     * Called from initViews and on every load start. It shows the loading image each time and,
     * when ScreenUtils reports no network, loads the error page.
     */
    private void updateLoadingState() {
        if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
        if (!ScreenUtils.isNetworkConnected()) {
            if (assistantView != null) assistantView.loadErrorUrlPage();
        }
    }

    @Override
    public void onLoadFinish() {
        try {
            hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startForResult(int requestCode, ActivityResultRequester.ActivityResultCallback handler) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(handler, "handler");
        // Registering the same requestCode again replaces the earlier handler.
        getHandlers().put(requestCode, handler);
    }

    @Override
    public void startForResultArray(Integer[] requestCodes, ActivityResultRequester.ActivityResultCallback handler) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(requestCodes, "requestCodes");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(handler, "handler");
        // Every code in the array maps to the same handler. A null element throws
        // NullPointerException when it is unboxed.
        for (Integer element : requestCodes) {
            int requestCode = element;
            startForResult(requestCode, handler);
        }
    }

    @Override
    public void onLoadError() {
        hideLoading();
    }

    public void hideLoading() {
        // The only call in this class that hides the loading image.
        if (loadingView != null) loadingView.setVisibility(View.GONE);
    }

    public static final class IFindChatLauncher {
        private IFindChatLauncher() {}

        /**
         * Takes an unused kotlin.jvm.internal.DefaultConstructorMarker argument; LAUNCHER passes null.
         */
        public IFindChatLauncher(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        // Applies defaults for the arguments flagged in mask, then starts the activity
        public static void startWithDefaults(IFindChatLauncher launcher, Context context, String keyword, String scene, Boolean isDeepThinking, int mask, Object unused) {
            // Each mask bit selects a default: bit 2 makes keyword empty, bit 4 makes scene empty
            // and bit 8 makes isDeepThinking FALSE. For example, start passes mask 8, so keyword
            // and scene go through unchanged and isDeepThinking becomes FALSE.
            launcher.startWithOptions(context, (mask & 2) != 0 ? "" : keyword, (mask & 4) != 0 ? "" : scene, (mask & 8) != 0 ? Boolean.FALSE : isDeepThinking);
        }

        public final void start(Context context, String keyword, String scene) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
            startWithDefaults(this, context, keyword, scene, null, 8, null);
        }

        public final void startWithOptions(Context context, String keyword, String scene, Boolean isDeepThinking) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, IFindChatActivity.class);
            intent.putExtra("keyword", keyword);
            intent.putExtra("scene", scene);
            // Stored as a Boolean extra, which initData reads back with getBooleanExtra and a
            // default of false.
            intent.putExtra("isDeepThinking", isDeepThinking);
            context.startActivity(intent);
        }
    }

}
