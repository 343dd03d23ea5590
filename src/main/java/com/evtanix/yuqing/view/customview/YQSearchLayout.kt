/*
 * Search box view that inflates its layout into itself and delivers text changes either debounced
 * through a Flow or directly as its own TextWatcher. startDebounceCollection picks the path:
 * inside a FragmentActivity it collects a callbackFlow on the lifecycle scope; elsewhere it
 * registers this view as the watcher and calls the callback on every change. Both paths show the
 * clear button only while text is present and strip metric-affecting spans after each edit. While
 * the filter listener reports that bean can be selected, the view swallows all touches and hides
 * the keyboard.
 */
package com.evtanix.yuqing.view.customview

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.style.MetricAffectingSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.coroutineScope
import com.evtanix.yuqing.R
import com.evtanix.yuqing.bean.search.FilterBean
import com.evtanix.yuqing.common.KeyboardUtils
import com.evtanix.yuqing.databinding.SearchLayoutBinding
import com.evtanix.yuqing.widget.callback.FilterEventListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class YQSearchLayout(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs), TextWatcher {

    /**
     * Inflating with this as root attaches the layout's views directly under this
     * ConstraintLayout.
     */
    private val binding: SearchLayoutBinding = SearchLayoutBinding.bind(
        LayoutInflater.from(context).inflate(R.layout.search_layout, this)
    )
    
    // 防抖相关字段
    private var debounceJob: Job? = null
    /**
     * Invoked only by this view's own onTextChanged, that is, on the non-FragmentActivity path.
     * The Flow path calls the callback captured in startDebounceCollection instead.
     */
    private var debounceCallback: ((CharSequence?) -> Unit)? = null

    var bean: FilterBean? = null

    var onMoreFilterResultListener: FilterEventListener? = null


    init {
        // 设置输入过滤器，长度限制为100
        try {
            // Text passes through EmojiInputFilter and is capped at 100 characters. setMaxLength
            // replaces this whole array, which drops the emoji filter.
            binding.etSearch.filters = arrayOf<InputFilter>(
                EmojiInputFilter(), InputFilter.LengthFilter(100)
            )
        } catch (ignored: Exception) {}

        // 设置清除按钮的点击事件
        binding.ivSearchClear.setOnClickListener {
            // Clearing the text fires onTextChanged, which hides the clear button again.
            binding.etSearch.setText("")
        }
    }

    // 提供对内部组件的访问
    private val searchRightImageView: AppCompatImageView 
        get() = binding.ivSearchClear
        
    val searchEditText: AppCompatEditText 
        get() = binding.etSearch
        
    val searchLeftImageView: AppCompatImageView 
        get() = binding.ivSearch

    /**
     * Trimmed content, or an empty string when the editable is null.
     */
    val text: String
        get() = binding.etSearch.text?.toString()?.trim() ?: ""

    /**
     * 创建文本变化的Flow
     */
    private fun debouncedTextFlow(): Flow<String> = callbackFlow {
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                removeMetricSpans(s)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every change is offered to the flow, and the downstream debounce keeps only the
                // last value once input pauses.
                trySend(s.toString())
                updateClearButton(s)
            }
        }
        
        binding.etSearch.addTextChangedListener(textWatcher)
        
        // Runs when the collecting job is cancelled, so replacing debounceJob also detaches the
        // old watcher.
        awaitClose {
            binding.etSearch.removeTextChangedListener(textWatcher)
        }
    }
    
    private fun updateClearButton(sequence: CharSequence?) {
        try {
            searchRightImageView.visibility = if (sequence.isNullOrEmpty()) GONE else VISIBLE
        }catch (ignored: Exception){
            ignored.printStackTrace()
        }
    }

    private fun removeMetricSpans(editable: Editable?) {
        if (editable == null) return
        try {
            // Removes every span that changes text size or typeface, across the whole editable,
            // after each edit.
            val spans = editable.getSpans(0, editable.length, MetricAffectingSpan::class.java)
            if (spans != null) {
                for (span in spans) {
                    editable.removeSpan(span)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true consumes the whole gesture, so the edit text and clear button receive no
        // touches while canSelect is true.
        if (onMoreFilterResultListener?.canSelect(bean) == true) {
            KeyboardUtils.hideKeyboard(this)
            clearFocus()
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setMaxLength(maxLength: Int) {
        try {
            binding.etSearch.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        } catch (ignored: Exception) {
        }
    }

    fun setText(text: String?) {
        try {
            binding.etSearch.setText(text)
            // Moves the cursor to the end; null text places it at 0.
            binding.etSearch.setSelection(text?.length ?: 0)
        } catch (ignored: Exception) {
        }
    }

    fun setTextColor(@ColorInt color: Int) {
        binding.etSearch.setTextColor(color)
    }

    fun setHint(@StringRes resId: Int) {
        binding.etSearch.setHint(resId)
    }

    fun setHint(string: String) {
        binding.etSearch.setHint(string)
    }
    
    /**
     * 启动防抖动的文本变化监听
     * @param onDebounceTextChanged 防抖动后的文本变化回调
     * @param debounceTimeMs 防抖时间，默认300毫秒
     */
    fun startDebounceCollection(
        onDebounceTextChanged: ((CharSequence?) -> Unit)? = null,
        debounceTimeMs: Long = 300L
    ) {
        // 保存防抖回调
        this.debounceCallback = onDebounceTextChanged
        // A context that only wraps an activity fails this check and takes the non-debounced path.
        if (context is FragmentActivity) {
            (context as FragmentActivity).run {
                // 取消之前的监听
                debounceJob?.cancel()

                // 开始防抖动监听
                debounceJob = debouncedTextFlow()
                    .debounce(debounceTimeMs)
                    .onEach { text ->
                        try {
                            // Exceptions from the callback are printed so that collection keeps
                            // running. With 300 ms, typing a, ab and abc within 300 ms of each
                            // other delivers only abc, 300 ms after the last key.
                            onDebounceTextChanged?.invoke(text)
                        }catch (ignored:Exception){
                            ignored.printStackTrace()
                        }
                    }
                    .launchIn(lifecycle.coroutineScope)
            }
        } else {
            // 调用系统默认监听
            this@YQSearchLayout.binding.etSearch.removeTextChangedListener(this@YQSearchLayout)
            // Removing first keeps repeated calls from registering this watcher twice. On this
            // path debounceTimeMs is ignored, and the callback runs on every change.
            this@YQSearchLayout.binding.etSearch.addTextChangedListener(this@YQSearchLayout)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Called synchronously with the raw sequence, without trimming or debounce.
        debounceCallback?.invoke(s)
        updateClearButton(s)
    }

    override fun afterTextChanged(s: Editable?) {
        removeMetricSpans(s)
    }

    fun setOnDebounceTextWatcher(watcher: ((CharSequence?) -> Unit)?){
        // Uses the default 300 ms delay.
        startDebounceCollection(watcher)
    }

    companion object
}
