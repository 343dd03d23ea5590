/*
 * Gives typed access to the views of the fragment_main layout. inflate builds the view tree
 * without attaching it, optionally adds it to the parent, and passes the root to bind. bind looks
 * up each of the 43 child views by resource ID, casts each to its declared type and, only when all
 * of them exist, hands them to the private constructor. Callers then read the views from public
 * final fields instead of calling findViewById. A missing view stops binding with an exception
 * naming its ID, so a built instance never has a null field.
 */
package com.evtanix.yuqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.widget.BannerView;
import com.evtanix.yuqing.widget.HomeSideFloatView;
import com.evtanix.yuqing.widget.home.HomeSearchLayout;
import com.evtanix.yuqing.zues.widget.adapterview.view.SwipRefreshRecyclerView;

public final class FragmentMainBinding implements ViewBinding {
    /**
     * Kept private and returned by getRoot. bind casts the passed root to FrameLayout, so a root
     * of any other class cannot produce an instance.
     */
    @NonNull
    private final FrameLayout rootView;
    /**
     * Filled from R.id.app_bar. Because the ID is referenced directly, renaming it in the layout
     * breaks compilation in bind until both sides match again.
     */
    @NonNull
    public final AppBarLayout appBar;
    /**
     * Cast to the custom BannerView. If the layout puts another class under R.id.banner, bind
     * throws ClassCastException rather than the missing-view exception.
     */
    @NonNull
    public final BannerView banner;
    /**
     * From R.id.clBottomChat. This ID is camel-case like the field, while many others in this
     * layout are snake-case.
     */
    @NonNull
    public final ConstraintLayout clBottomChat;
    /**
     * From R.id.clOperation, cast to ConstraintLayout, and looked up fourth in bind.
     */
    @NonNull
    public final ConstraintLayout clOperation;
    /**
     * From R.id.cl_search. clSearchScroll below comes from R.id.cl_search_scroll, a separate view
     * with its own lookup and its own error.
     */
    @NonNull
    public final ConstraintLayout clSearch;
    @NonNull
    public final ConstraintLayout clSearchScroll;
    /**
     * From R.id.clSearchType. It is distinct from llSearchType, which comes from R.id.llSearchType
     * and is cast to LinearLayout.
     */
    @NonNull
    public final ConstraintLayout clSearchType;
    /**
     * From R.id.cl_top, cast to ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout clTop;
    /**
     * From R.id.collapse_bar, cast to CollapsingToolbarLayout; a plain Toolbar or other class
     * under that ID fails the cast.
     */
    @NonNull
    public final CollapsingToolbarLayout collapseBar;
    /**
     * Typed as plain View, so bind applies no cast and any widget class under
     * R.id.dynamicIndicator is accepted. flashNewsIndicator is handled the same way.
     */
    @NonNull
    public final View dynamicIndicator;
    /**
     * From R.id.dynamicTab, cast to LinearLayout.
     */
    @NonNull
    public final LinearLayout llDynamicTab;
    /**
     * From R.id.feedContainer, cast to FrameLayout.
     */
    @NonNull
    public final FrameLayout feedContainer;
    /**
     * From R.id.fl_search, cast to FrameLayout.
     */
    @NonNull
    public final FrameLayout flSearch;
    /**
     * Cast to the custom HomeSideFloatView, so R.id.flSideFloat must hold that class or a
     * subclass.
     */
    @NonNull
    public final HomeSideFloatView flSideFloat;
    @NonNull
    public final View flashNewsIndicator;
    @NonNull
    public final LinearLayout llFlashNewsTab;
    /**
     * From R.id.homeFeedTabs, cast to LinearLayout.
     */
    @NonNull
    public final LinearLayout homeFeedTabs;
    /**
     * From R.id.home_hot_view as a plain RecyclerView. homeHotViewLayout below comes from
     * R.id.home_hot_view_layout as a LinearLayout.
     */
    @NonNull
    public final RecyclerView rvHotSearch;
    @NonNull
    public final LinearLayout homeHotViewLayout;
    /**
     * From R.id.ivBottomChatFloat. It is cast to AppCompatImageView, so a plain ImageView instance
     * under this ID fails the cast.
     */
    @NonNull
    public final AppCompatImageView ivBottomChatFloat;
    /**
     * Declared as AppCompatImageButton, so the cast needs that class or a subclass; an
     * ImageView-typed field would accept more.
     */
    @NonNull
    public final AppCompatImageButton ivFeedToTop;
    /**
     * From R.id.iv_logo, typed ImageView, so any ImageView subclass passes the cast.
     */
    @NonNull
    public final ImageView ivLogo;
    /**
     * ivOperation and ivOperationClose come from R.id.ivOperation and R.id.ivOperationClose and
     * are both cast to AppCompatImageView.
     */
    @NonNull
    public final AppCompatImageView ivOperation;
    @NonNull
    public final AppCompatImageView ivOperationClose;
    /**
     * The four search image fields come from iv_search_icon, iv_search_icon_scroll,
     * iv_search_icon_scroll_search and iv_search_search. Each has its own lookup, so a missing one
     * is reported by its own ID.
     */
    @NonNull
    public final ImageView ivSearchIcon;
    @NonNull
    public final ImageView ivSearchIconScroll;
    @NonNull
    public final ImageView ivSearchIconScrollSearch;
    @NonNull
    public final ImageView ivSearchSearch;
    /**
     * ivVoiceRecognize and ivVoiceRecognizeScroll come from R.id.iv_voice_recognize and
     * R.id.iv_voice_recognize_scroll, both cast to ImageView.
     */
    @NonNull
    public final ImageView ivVoiceRecognize;
    @NonNull
    public final ImageView ivVoiceRecognizeScroll;
    @NonNull
    public final LinearLayout llSearchType;
    /**
     * From R.id.placeholderBanner, cast to AppCompatImageView.
     */
    @NonNull
    public final AppCompatImageView placeholderBanner;
    /**
     * Cast to the custom SwipRefreshRecyclerView; R.id.recycleView must hold that class.
     */
    @NonNull
    public final SwipRefreshRecyclerView recycleView;
    /**
     * From R.id.rvFunction as a plain RecyclerView.
     */
    @NonNull
    public final RecyclerView rvFunction;
    /**
     * The four AppCompatTextView fields come from camel-case IDs that match their names:
     * tvBottomChat, tvDynamicTabCount, tvDynamicTabTitle and tvFlashNewsTabTitle.
     */
    @NonNull
    public final AppCompatTextView tvBottomChat;
    @NonNull
    public final AppCompatTextView tvDynamicTabCount;
    @NonNull
    public final AppCompatTextView tvDynamicTabTitle;
    @NonNull
    public final AppCompatTextView tvFlashNewsTabTitle;
    /**
     * The three search TextViews come from R.id.tv_search_company, R.id.tv_search_data and
     * R.id.tv_search_people.
     */
    @NonNull
    public final TextView tvSearchCompany;
    @NonNull
    public final TextView tvSearchData;
    @NonNull
    public final TextView tvSearchPeople;
    /**
     * Typed and cast as HomeSearchLayout, not TextView, so R.id.tv_searches must hold that class.
     * The same applies to tvSearchesScroll with R.id.tv_searches_scroll.
     */
    @NonNull
    public final HomeSearchLayout tvSearches;
    @NonNull
    public final HomeSearchLayout tvSearchesScroll;

    /**
     * Private, so only bind builds instances, and only after every argument has passed its null
     * check. The parameter order must match the call in bind exactly. Six arguments are
     * ConstraintLayout and seven are ImageView, so a swapped argument still compiles but wires the
     * wrong view to a field.
     */
    private FragmentMainBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull BannerView banner,
            @NonNull ConstraintLayout clBottomChat, @NonNull ConstraintLayout clOperation,
            @NonNull ConstraintLayout clSearch,
            @NonNull ConstraintLayout clSearchScroll, @NonNull ConstraintLayout clSearchType,
            @NonNull ConstraintLayout clTop,
            @NonNull CollapsingToolbarLayout collapseBar, @NonNull View dynamicIndicator,
            @NonNull LinearLayout llDynamicTab,
            @NonNull FrameLayout feedContainer, @NonNull FrameLayout flSearch,
            @NonNull HomeSideFloatView flSideFloat,
            @NonNull View flashNewsIndicator, @NonNull LinearLayout llFlashNewsTab,
            @NonNull LinearLayout homeFeedTabs,
            @NonNull RecyclerView rvHotSearch, @NonNull LinearLayout homeHotViewLayout,
            @NonNull AppCompatImageView ivBottomChatFloat, @NonNull AppCompatImageButton ivFeedToTop,
            @NonNull ImageView ivLogo, @NonNull AppCompatImageView ivOperation,
            @NonNull AppCompatImageView ivOperationClose, @NonNull ImageView ivSearchIcon,
            @NonNull ImageView ivSearchIconScroll, @NonNull ImageView ivSearchIconScrollSearch,
            @NonNull ImageView ivSearchSearch, @NonNull ImageView ivVoiceRecognize,
            @NonNull ImageView ivVoiceRecognizeScroll, @NonNull LinearLayout llSearchType,
            @NonNull AppCompatImageView placeholderBanner, @NonNull SwipRefreshRecyclerView recycleView,
            @NonNull RecyclerView rvFunction, @NonNull AppCompatTextView tvBottomChat,
            @NonNull AppCompatTextView tvDynamicTabCount, @NonNull AppCompatTextView tvDynamicTabTitle,
            @NonNull AppCompatTextView tvFlashNewsTabTitle, @NonNull TextView tvSearchCompany,
            @NonNull TextView tvSearchData, @NonNull TextView tvSearchPeople,
            @NonNull HomeSearchLayout tvSearches,
            @NonNull HomeSearchLayout tvSearchesScroll) {
        // No checks are needed here because bind has already rejected every null.
        this.rootView = rootView;
        this.appBar = appBar;
        this.banner = banner;
        this.clBottomChat = clBottomChat;
        this.clOperation = clOperation;
        this.clSearch = clSearch;
        this.clSearchScroll = clSearchScroll;
        this.clSearchType = clSearchType;
        this.clTop = clTop;
        this.collapseBar = collapseBar;
        this.dynamicIndicator = dynamicIndicator;
        this.llDynamicTab = llDynamicTab;
        this.feedContainer = feedContainer;
        this.flSearch = flSearch;
        this.flSideFloat = flSideFloat;
        this.flashNewsIndicator = flashNewsIndicator;
        this.llFlashNewsTab = llFlashNewsTab;
        this.homeFeedTabs = homeFeedTabs;
        this.rvHotSearch = rvHotSearch;
        this.homeHotViewLayout = homeHotViewLayout;
        this.ivBottomChatFloat = ivBottomChatFloat;
        this.ivFeedToTop = ivFeedToTop;
        this.ivLogo = ivLogo;
        this.ivOperation = ivOperation;
        this.ivOperationClose = ivOperationClose;
        this.ivSearchIcon = ivSearchIcon;
        this.ivSearchIconScroll = ivSearchIconScroll;
        this.ivSearchIconScrollSearch = ivSearchIconScrollSearch;
        this.ivSearchSearch = ivSearchSearch;
        this.ivVoiceRecognize = ivVoiceRecognize;
        this.ivVoiceRecognizeScroll = ivVoiceRecognizeScroll;
        this.llSearchType = llSearchType;
        this.placeholderBanner = placeholderBanner;
        this.recycleView = recycleView;
        this.rvFunction = rvFunction;
        this.tvBottomChat = tvBottomChat;
        this.tvDynamicTabCount = tvDynamicTabCount;
        this.tvDynamicTabTitle = tvDynamicTabTitle;
        this.tvFlashNewsTabTitle = tvFlashNewsTabTitle;
        this.tvSearchCompany = tvSearchCompany;
        this.tvSearchData = tvSearchData;
        this.tvSearchPeople = tvSearchPeople;
        this.tvSearches = tvSearches;
        this.tvSearchesScroll = tvSearchesScroll;
    }

    /**
     * Each lookup is nested inside the previous non-null check, so the constructor call is reached
     * only when all 43 views were found. id is rewritten before each lookup, so a null result
     * falls through every closing brace to the throw with id still naming the view that was
     * missing. Only the first missing view in this order is reported: if both R.id.banner and
     * R.id.cl_top are absent, the message names banner.
     */
    @NonNull
    public static FragmentMainBinding bind(@NonNull View rootView) {
        // id starts at the first lookup's ID, so it already names the right view if appBar comes
        // back null.
        int id = R.id.app_bar;
        // findViewById searches rootView and all its descendants, so these views may sit at any
        // depth in the tree.
        AppBarLayout appBar = (AppBarLayout) rootView.findViewById(R.id.app_bar);
        // A null here skips every nested block and reaches the throw with id equal to
        // R.id.app_bar.
        if (appBar != null) {
            id = R.id.banner;
            // The cast happens before the null check. A wrong class throws ClassCastException on
            // this line, and a null simply casts to null.
            BannerView banner = (BannerView) rootView.findViewById(R.id.banner);
            if (banner != null) {
                id = R.id.clBottomChat;
                ConstraintLayout clBottomChat = (ConstraintLayout) rootView.findViewById(R.id.clBottomChat);
                if (clBottomChat != null) {
                    id = R.id.clOperation;
                    ConstraintLayout clOperation = (ConstraintLayout) rootView.findViewById(R.id.clOperation);
                    if (clOperation != null) {
                        // The ID is snake-case (cl_search) while the field is clSearch, so field
                        // names cannot always be derived from IDs in one direction.
                        id = R.id.cl_search;
                        ConstraintLayout clSearch = (ConstraintLayout) rootView.findViewById(R.id.cl_search);
                        if (clSearch != null) {
                            id = R.id.cl_search_scroll;
                            ConstraintLayout clSearchScroll = (ConstraintLayout) rootView.findViewById(R.id.cl_search_scroll);
                            if (clSearchScroll != null) {
                                id = R.id.clSearchType;
                                ConstraintLayout clSearchType = (ConstraintLayout) rootView.findViewById(R.id.clSearchType);
                                if (clSearchType != null) {
                                    id = R.id.cl_top;
                                    ConstraintLayout clTop = (ConstraintLayout) rootView.findViewById(R.id.cl_top);
                                    if (clTop != null) {
                                        id = R.id.collapse_bar;
                                        CollapsingToolbarLayout collapseBar = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapse_bar);
                                        if (collapseBar != null) {
                                            id = R.id.dynamicIndicator;
                                            // No cast here, because the field is a plain View.
                                            View dynamicIndicator = rootView.findViewById(R.id.dynamicIndicator);
                                            if (dynamicIndicator != null) {
                                                id = R.id.dynamicTab;
                                                LinearLayout llDynamicTab = (LinearLayout) rootView.findViewById(R.id.dynamicTab);
                                                if (llDynamicTab != null) {
                                                    id = R.id.feedContainer;
                                                    FrameLayout feedContainer = (FrameLayout) rootView.findViewById(R.id.feedContainer);
                                                    if (feedContainer != null) {
                                                        id = R.id.fl_search;
                                                        FrameLayout flSearch = (FrameLayout) rootView.findViewById(R.id.fl_search);
                                                        if (flSearch != null) {
                                                            id = R.id.flSideFloat;
                                                            // The cast to the custom HomeSideFloatView happens
                                                            // here.
                                                            HomeSideFloatView flSideFloat = (HomeSideFloatView) rootView.findViewById(R.id.flSideFloat);
                                                            if (flSideFloat != null) {
                                                                id = R.id.flashNewsIndicator;
                                                                View flashNewsIndicator = rootView.findViewById(R.id.flashNewsIndicator);
                                                                if (flashNewsIndicator != null) {
                                                                    id = R.id.flashNewsTab;
                                                                    LinearLayout llFlashNewsTab = (LinearLayout) rootView.findViewById(R.id.flashNewsTab);
                                                                    if (llFlashNewsTab != null) {
                                                                        id = R.id.homeFeedTabs;
                                                                        LinearLayout homeFeedTabs = (LinearLayout) rootView.findViewById(R.id.homeFeedTabs);
                                                                        if (homeFeedTabs != null) {
                                                                            id = R.id.home_hot_view;
                                                                            RecyclerView rvHotSearch = (RecyclerView) rootView.findViewById(R.id.home_hot_view);
                                                                            if (rvHotSearch != null) {
                                                                                id = R.id.home_hot_view_layout;
                                                                                LinearLayout homeHotViewLayout = (LinearLayout) rootView.findViewById(R.id.home_hot_view_layout);
                                                                                if (homeHotViewLayout != null) {
                                                                                    id = R.id.ivBottomChatFloat;
                                                                                    AppCompatImageView ivBottomChatFloat = (AppCompatImageView) rootView.findViewById(R.id.ivBottomChatFloat);
                                                                                    if (ivBottomChatFloat != null) {
                                                                                        id = R.id.ivFeedToTop;
                                                                                        // An ImageButton that is not an AppCompatImageButton
                                                                                        // fails the cast on this line.
                                                                                        AppCompatImageButton ivFeedToTop = (AppCompatImageButton) rootView.findViewById(R.id.ivFeedToTop);
                                                                                        if (ivFeedToTop != null) {
                                                                                            id = R.id.iv_logo;
                                                                                            ImageView ivLogo = (ImageView) rootView.findViewById(R.id.iv_logo);
                                                                                            if (ivLogo != null) {
                                                                                                id = R.id.ivOperation;
                                                                                                AppCompatImageView ivOperation = (AppCompatImageView) rootView.findViewById(R.id.ivOperation);
                                                                                                if (ivOperation != null) {
                                                                                                    id = R.id.ivOperationClose;
                                                                                                    AppCompatImageView ivOperationClose = (AppCompatImageView) rootView.findViewById(R.id.ivOperationClose);
                                                                                                    if (ivOperationClose != null) {
                                                                                                        id = R.id.iv_search_icon;
                                                                                                        ImageView ivSearchIcon = (ImageView) rootView.findViewById(R.id.iv_search_icon);
                                                                                                        if (ivSearchIcon != null) {
                                                                                                            id = R.id.iv_search_icon_scroll;
                                                                                                            ImageView ivSearchIconScroll = (ImageView) rootView.findViewById(R.id.iv_search_icon_scroll);
                                                                                                            if (ivSearchIconScroll != null) {
                                                                                                                id = R.id.iv_search_icon_scroll_search;
                                                                                                                ImageView ivSearchIconScrollSearch = (ImageView) rootView.findViewById(R.id.iv_search_icon_scroll_search);
                                                                                                                if (ivSearchIconScrollSearch != null) {
                                                                                                                    id = R.id.iv_search_search;
                                                                                                                    ImageView ivSearchSearch = (ImageView) rootView.findViewById(R.id.iv_search_search);
                                                                                                                    if (ivSearchSearch != null) {
                                                                                                                        id = R.id.iv_voice_recognize;
                                                                                                                        ImageView ivVoiceRecognize = (ImageView) rootView.findViewById(R.id.iv_voice_recognize);
                                                                                                                        if (ivVoiceRecognize != null) {
                                                                                                                            id = R.id.iv_voice_recognize_scroll;
                                                                                                                            ImageView ivVoiceRecognizeScroll = (ImageView) rootView.findViewById(R.id.iv_voice_recognize_scroll);
                                                                                                                            if (ivVoiceRecognizeScroll != null) {
                                                                                                                                id = R.id.llSearchType;
                                                                                                                                LinearLayout llSearchType = (LinearLayout) rootView.findViewById(R.id.llSearchType);
                                                                                                                                if (llSearchType != null) {
                                                                                                                                    id = R.id.placeholderBanner;
                                                                                                                                    AppCompatImageView placeholderBanner = (AppCompatImageView) rootView.findViewById(R.id.placeholderBanner);
                                                                                                                                    if (placeholderBanner != null) {
                                                                                                                                        id = R.id.recycleView;
                                                                                                                                        // The cast to the custom SwipRefreshRecyclerView
                                                                                                                                        // happens here.
                                                                                                                                        SwipRefreshRecyclerView recycleView = (SwipRefreshRecyclerView) rootView.findViewById(R.id.recycleView);
                                                                                                                                        if (recycleView != null) {
                                                                                                                                            id = R.id.rvFunction;
                                                                                                                                            RecyclerView rvFunction = (RecyclerView) rootView.findViewById(R.id.rvFunction);
                                                                                                                                            if (rvFunction != null) {
                                                                                                                                                id = R.id.tvBottomChat;
                                                                                                                                                AppCompatTextView tvBottomChat = (AppCompatTextView) rootView.findViewById(R.id.tvBottomChat);
                                                                                                                                                if (tvBottomChat != null) {
                                                                                                                                                    id = R.id.tvDynamicTabCount;
                                                                                                                                                    AppCompatTextView tvDynamicTabCount = (AppCompatTextView) rootView.findViewById(R.id.tvDynamicTabCount);
                                                                                                                                                    if (tvDynamicTabCount != null) {
                                                                                                                                                        id = R.id.tvDynamicTabTitle;
                                                                                                                                                        AppCompatTextView tvDynamicTabTitle = (AppCompatTextView) rootView.findViewById(R.id.tvDynamicTabTitle);
                                                                                                                                                        if (tvDynamicTabTitle != null) {
                                                                                                                                                            id = R.id.tvFlashNewsTabTitle;
                                                                                                                                                            AppCompatTextView tvFlashNewsTabTitle = (AppCompatTextView) rootView.findViewById(R.id.tvFlashNewsTabTitle);
                                                                                                                                                            if (tvFlashNewsTabTitle != null) {
                                                                                                                                                                id = R.id.tv_search_company;
                                                                                                                                                                TextView tvSearchCompany = (TextView) rootView.findViewById(R.id.tv_search_company);
                                                                                                                                                                if (tvSearchCompany != null) {
                                                                                                                                                                    id = R.id.tv_search_data;
                                                                                                                                                                    TextView tvSearchData = (TextView) rootView.findViewById(R.id.tv_search_data);
                                                                                                                                                                    if (tvSearchData != null) {
                                                                                                                                                                        id = R.id.tv_search_people;
                                                                                                                                                                        TextView tvSearchPeople = (TextView) rootView.findViewById(R.id.tv_search_people);
                                                                                                                                                                        if (tvSearchPeople != null) {
                                                                                                                                                                            id = R.id.tv_searches;
                                                                                                                                                                            // The cast to HomeSearchLayout happens here, and
                                                                                                                                                                            // again for tv_searches_scroll below.
                                                                                                                                                                            HomeSearchLayout tvSearches = (HomeSearchLayout) rootView.findViewById(R.id.tv_searches);
                                                                                                                                                                            if (tvSearches != null) {
                                                                                                                                                                                id = R.id.tv_searches_scroll;
                                                                                                                                                                                HomeSearchLayout tvSearchesScroll = (HomeSearchLayout) rootView.findViewById(R.id.tv_searches_scroll);
                                                                                                                                                                                // This is the last lookup, so entering this block
                                                                                                                                                                                // means all 43 views exist.
                                                                                                                                                                                if (tvSearchesScroll != null) {
                                                                                                                                                                                    // rootView is cast to FrameLayout only here, so a
                                                                                                                                                                                    // root of another class fails with
                                                                                                                                                                                    // ClassCastException after all lookups have already
                                                                                                                                                                                    // succeeded. The argument order mirrors the
                                                                                                                                                                                    // constructor's parameters one for one.
                                                                                                                                                                                    return new FragmentMainBinding((FrameLayout)rootView, appBar, banner, clBottomChat, clOperation, clSearch, clSearchScroll, clSearchType, clTop, collapseBar, dynamicIndicator, llDynamicTab, feedContainer, flSearch, flSideFloat, flashNewsIndicator, llFlashNewsTab, homeFeedTabs, rvHotSearch, homeHotViewLayout, ivBottomChatFloat, ivFeedToTop, ivLogo, ivOperation, ivOperationClose, ivSearchIcon, ivSearchIconScroll, ivSearchIconScrollSearch, ivSearchSearch, ivVoiceRecognize, ivVoiceRecognizeScroll, llSearchType, placeholderBanner, recycleView, rvFunction, tvBottomChat, tvDynamicTabCount, tvDynamicTabTitle, tvFlashNewsTabTitle, tvSearchCompany, tvSearchData, tvSearchPeople, tvSearches, tvSearchesScroll);
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName gives the full
        // package:type/entry name for id, so a missing banner yields a message ending in
        // ":id/banner".
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it.
     */
    @NonNull
    public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false makes inflate return the layout's own root rather
        // than parent, which is what bind needs. A non-null parent is still used to build the
        // root's layout params.
        View root = inflater.inflate(R.layout.fragment_main, parent, false);
        if (attachToParent) {
            // The root is added before bind runs, so if a view is missing, the exception is thrown
            // after the root is already in parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Narrows ViewBinding's View return type to FrameLayout, matching the cast done in bind.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
