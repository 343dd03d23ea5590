/*
 * Shows each flash-news company as one tappable tag. The label is the trimmed stock name, or the
 * trimmed org name when the stock name is null or blank. A label longer than 12 characters is cut
 * to its first 12 and followed by "...". The untruncated name goes into the content description. A
 * tap passes the bound item to the function given at construction.
 */
package com.evtanix.yuqing.data.firstpage.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.data.firstpage.HomeFlashNewsCompany;
import com.evtanix.yuqing.utils.SafeClickUtil;

import kotlin.text.StringsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 首页快讯 公司列表
 */

public final class HomeFlashNewsCompanyAdapter extends BaseQuickAdapter<HomeFlashNewsCompany, BaseViewHolder> {
    public static final Companion companion = new Companion(null);
    private final Function1<HomeFlashNewsCompany, Unit> companyClick;

    public HomeFlashNewsCompanyAdapter(Function1<? super HomeFlashNewsCompany, Unit> onCompanyClick) {
        // No initial list is passed here, so items must be supplied to the adapter afterwards.
        super(R.layout.item_home_flash_company_tag, null);
        // The cast narrows the wildcard so the field can be invoked with a HomeFlashNewsCompany; a
        // function accepting a supertype still accepts that argument.
        this.companyClick = (Function1<HomeFlashNewsCompany, Unit>) onCompanyClick;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, final HomeFlashNewsCompany item) {
        // Trimming makes a whitespace-only stock name empty, so it triggers the org-name fallback
        // below just like a null one.
        String displayName = item.getStock_name() == null ? null : StringsKt.trim((CharSequence) item.getStock_name()).toString();
        if (displayName == null) {
            displayName = "";
        }
        // For example, a stock name of "  " becomes "", so the org name is used; if that is also
        // null or blank, the tag shows an empty string.
        if (displayName.length() == 0) {
            displayName = item.getOrg_name() == null ? null : StringsKt.trim((CharSequence) item.getOrg_name()).toString();
            if (displayName == null) {
                displayName = "";
            }
        }

        String fullName = displayName;
        // 超过12个字时截断并加省略号
        String str = displayName;
        // Length counts UTF-16 chars. A 15-char name shows its first 12 plus "...", 15 chars in
        // all; a name of exactly 12 is left whole.
        if (displayName.length() > 12) {
            str = Intrinsics.stringPlus(StringsKt.take(displayName, 12), "...");
        }

        String displayName2 = str;
        final AppCompatTextView textView = (AppCompatTextView) holder.getView(R.id.tvFlashCompanyTag);
        textView.setText(displayName2);
        // The content description keeps the full name even when the visible text is truncated.
        textView.setContentDescription(fullName);
        SafeClickUtil.setSafeClickListener(textView, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                invoke2(view);
                return Unit.INSTANCE;
            }

            public final void invoke2(View it) {
                // The listener is replaced on every bind and captures this call's item, so a
                // recycled view reports the item it currently shows.
                HomeFlashNewsCompanyAdapter.this.companyClick.invoke(item);
            }
        });
    }
}
