package com.evtanix.yuqing.view.activity.setting;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.view.base.BaseActivity;

/**
 * "About us", opened from the about-product screen: the company's introduction.
 */
public final class AboutUsActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initViews() {
        showTitle(R.string.about_us_title);
    }
}
