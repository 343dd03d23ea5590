/*
 * Sets up the title bar that a BaseActivity layout may include: initTitleView hooks up the back
 * and home buttons and widens the title area between two guidelines, and the other helpers set the
 * title text or the bar's visibility. Views are looked up by id on every call, and a missing view
 * is skipped except in setTitleLayoutVisible.
 */
package com.evtanix.yuqing.view.base

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Guideline
import com.evtanix.yuqing.R
import com.evtanix.yuqing.utils.Activities

/**
 * 初始化页面标题栏
 * @param pressBackCallback 返回按钮回调，为空时直接关闭页面
 */
fun BaseActivity.initTitleView(pressBackCallback: (() -> Unit)?) {
    // Nothing is wired or resized when the layout has no title bar include.
    if (findViewById<View>(R.id.includeTitleBack) != null) {
        setTitleRange(true)
        findViewById<View>(R.id.ivBack)?.setOnClickListener {
            // invoke() returns Unit, never null, so finish() runs only when no callback was
            // passed; a callback that wants the page closed must call finish() itself.
            pressBackCallback?.invoke() ?: finish()
        }
        findViewById<View>(R.id.ivGoHomePage)?.setOnClickListener {
            Activities.startMainActivity(this)
        }
    }
}

/**
 * 标题范围
 * @param isLongTitle 是否为长标题，长标题该范围占比更宽
 */
private fun BaseActivity.setTitleRange(isLongTitle: Boolean) {
    findViewById<Guideline>(R.id.guidelineStart)?.let {
        // initTitleView always passes true, so the title area spans 22% to 78% of the width (56%
        // wide) rather than 28% to 72% (44% wide).
        val startPos = if (isLongTitle) 0.22f else 0.28f
        it.setGuidelinePercent(startPos)
    }
    findViewById<Guideline>(R.id.guidelineEnd)?.let {
        val endPos = if (isLongTitle) 0.78f else 0.72f
        it.setGuidelinePercent(endPos)
    }
}

/**
 * 设置标题栏标题
 * @param text 标题内容
 */
fun BaseActivity.setTitleTextView(text: String) {
    findViewById<AppCompatTextView>(R.id.tvTitle)?.let {
        it.text = text
    }
}

/**
 * 设置标题栏布局可见
 * 部分需要透明背景的界面可以隐藏
 * @param visibility 是否可见
 */
fun BaseActivity.setTitleLayoutVisible(visibility: Boolean) {
    // Unlike the other helpers, the !! throws a NullPointerException when the layout has no title
    // bar include.
    findViewById<View>(R.id.includeTitleBack)!!.visibility = if (visibility) View.VISIBLE else View.GONE
}

// The title-bar helpers Kotlin callers import from this package; the Java ones live in TitleViewKt.
fun setGoHomeVisible(activity: BaseActivity, flag: Boolean) = TitleViewKt.setGoHomeVisible(activity, flag)

fun setTitleBackVisible(activity: BaseActivity, flag: Boolean) = TitleViewKt.setTitleBackVisible(activity, flag)

fun setTitleBackground(activity: BaseActivity, bgUrl: String) = TitleViewKt.setTitleBackground(activity, bgUrl)
