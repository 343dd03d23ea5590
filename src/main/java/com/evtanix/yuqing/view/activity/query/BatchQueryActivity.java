package com.evtanix.yuqing.view.activity.query;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.databinding.ActivityBatchQueryBinding;
import com.evtanix.yuqing.utils.FileUploadHelper;
import com.evtanix.yuqing.utils.SafeClickUtil;
import com.evtanix.yuqing.view.base.BaseBindingActivity;
import com.evtanix.yuqing.view.base.TitleViewKt;

import kotlin.Unit;

/**
 * 批量查询: picks an Excel list of companies, uploads it (upload server 2, xls/xlsx only) and opens
 * the result page with the uploaded file.
 */
public final class BatchQueryActivity extends BaseBindingActivity<ActivityBatchQueryBinding> {

    private ActivityBatchQueryBinding binding;

    @Override
    public ActivityBatchQueryBinding getBinding() {
        binding = ActivityBatchQueryBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    protected void trackPage() {
        super.trackPage();
        TitleViewKt.initTitleView(this, null);
        showTitle(R.string.batch_query_title);
        // A file shared from a chat app is picked from storage like any other file.
        SafeClickUtil.setOnSafeClick(binding.systemSelect, it -> pickAndUpload());
        SafeClickUtil.setOnSafeClick(binding.wechatSelect, it -> pickAndUpload());
    }

    private Unit pickAndUpload() {
        FileUploadHelper.instance.pickAndUpload(this, 2, (file, success) -> {
            if (Boolean.TRUE.equals(success) && file != null) {
                BatchQueryResultActivity.launcher.start(this, file);
            }
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }
}
