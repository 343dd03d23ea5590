package com.evtanix.yuqing.utils.htmlspan

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.style.RelativeSizeSpan
import android.widget.TextView
import com.evtanix.yuqing.common2.ScreenUtils
import com.evtanix.yuqing.utils.AppNavigator
import com.evtanix.yuqing.utils.CommonUtils2
import com.evtanix.yuqing.utils.aisearch.LinkClickHandler
import com.evtanix.yuqing.utils.aisearch.RoundBackgroundSpan
import d.a.a.a
import d.a.a.b_2
import d.a.a.e_2
import d.a.a.g_2
import d.a.a.j
import d.a.a.l
import d.a.a.s
import d.a.a.v.c_2
import h.b.d.k
import h.b.d.t
import io.noties.markwon.core.spans.LinkSpan

/**
 * Builds the Markwon instance used to render markdown text.
 */
object MarkdownRenderer {
    /**
     * Passed unchanged to builder.D in configureTheme: six scale values, from 1.5f down to 0.86f.
     */
    private val headingScales = floatArrayOf(1.5f, 1.37f, 1.12f, 1.0f, 0.93f, 0.86f)

    fun create(context: Context, withExtraPlugin: Boolean): e_2 {
        val builder = e_2.a(context)
            .a(s.l())
            .a(d.a.a.x.e_2.n().m(HtmlTagHandler()))
            .a(object : a() {
                override fun a(builder: j.a) {
                    builder.a(k::class.java) { _, _ ->
                        io.noties.markwon.core.spans.g_2(ScreenUtils.dp2px(context, 10f))
                    }
                }

                override fun b(markdown: String): String {
                    return unwrapNestedBrackets(markdown)
                }

                override fun f(builder: g_2.b_2) {
                    builder.i(LinkClickHandler(LinkClickListener(context)))
                }

                override fun g(builder: c_2.a) {
                    configureTheme(builder)
                }

                override fun h(textView: TextView) {
                    // The cast throws if the view's text is not a Spannable. Spans are added to
                    // that text in place.
                    val spannable = textView.text as Spannable
                    val spans = spannable.getSpans(0, spannable.length, LinkSpan::class.java)
                    spans?.forEach { span ->
                        val start = spannable.getSpanStart(span)
                        val end = spannable.getSpanEnd(span)
                        val flags = spannable.getSpanFlags(span)

                        val linkText = spannable.subSequence(start, end).toString()
                        // Only links whose whole text is numeric, such as "3", get the smaller
                        // size and the rounded background. Both spans reuse the link's own range
                        // and flags.
                        if (CommonUtils2.isNumeric(linkText)) {
                            val sizeSpan = RelativeSizeSpan(0.8f)
                            spannable.setSpan(sizeSpan, start, end, flags)

                            val numberBgPadding = 4f

                            // The background is the text colour #396af6 with alpha 0x1A, about 10%
                            // opacity.
                            val roundBackgroundSpan = RoundBackgroundSpan(
                                backgroundColor = android.graphics.Color.parseColor("#1A396af6"),
                                textColor = android.graphics.Color.parseColor("#396af6"),
                                cornerRadiusDp = 14f,
                                verticalPaddingDp = numberBgPadding,
                                horizontalPaddingDp = 2f,
                                context = context
                            )
                            spannable.setSpan(roundBackgroundSpan, start, end, flags)
                        }
                    }
                }

                override fun j(builder: l.b_2) {
                    builder.b(SkipImageVisitor())
                }
            })
        // This plugin is added after the anonymous one above.
        if (withExtraPlugin) {
            builder.a(d.a.a.w.a.b_2.l(context))
        }
        return builder.D()
    }

    /**
     * Collapses doubly bracketed numbers such as "[[1]]" into "[1]", repeating until nothing changes.
     */
    fun unwrapNestedBrackets(input: String): String {
        val citation = Regex("\\[(\\d+)]")
        val nested = Regex("\\[(\\[\\d+])]")
        var current = input
        // Each pass removes one bracket pair from every match, so the string shrinks until nothing
        // matches. For example, "[[[2]]]" becomes "[[2]]", then "[2]", and the third pass changes
        // nothing and returns.
        while (true) {
            val replaced = nested.replace(current) { matchResult ->
                val inner = matchResult.groupValues[1]
                if (!citation.matches(inner)) matchResult.value else inner
            }
            if (replaced == current) {
                return current
            }
            current = replaced
        }
    }

    fun configureTheme(builder: c_2.a) {
        builder.F(Color.parseColor("#396AF6"))
        builder.E(false)

        builder.D(headingScales)
        builder.C(0)

    }

    /**
     * Every clicked link, whatever its scheme, is passed unchanged to AppNavigator.openScheme.
     */
    private class LinkClickListener(private val context: Context) : (String) -> Unit {
        override fun invoke(link: String) {
            AppNavigator.openScheme(context, link)
        }
    }

    private class SkipImageVisitor : b_2() {
        /**
         * Nodes of type k never reach super.a. visitor.t() runs only when visitor.l(node) returns
         * true.
         */
        override fun a(visitor: l, node: t) {
            if (node is k) {
                if (visitor.l(node)) {
                    visitor.t()
                }
            } else {
                super.a(visitor, node)
            }
        }
    }


}
