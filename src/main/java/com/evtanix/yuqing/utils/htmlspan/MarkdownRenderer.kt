/*
 * Configures a Markwon renderer for markdown that may also carry HTML, adding one anonymous plugin
 * on top of the core and HTML plugins. Before parsing, the plugin rewrites the raw text with
 * unwrapNestedBrackets. While rendering, it styles paragraphs and the theme, sends link clicks to
 * AppNavigator and ends paragraphs through SkipImageVisitor. After Markwon sets a TextView's text,
 * afterSetText gives links that CommonUtils2.isNumeric accepts a smaller size and a rounded
 * background.
 */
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
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.BlockHandlerDef
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.core.CorePlugin
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.core.spans.LastLineSpacingSpan
import io.noties.markwon.html.HtmlPlugin
import org.commonmark.node.Node
import org.commonmark.node.Paragraph
import io.noties.markwon.core.spans.LinkSpan

/**
 * Builds the Markwon instance used to render markdown text.
 */
object MarkdownRenderer {
    /**
     * Passed unchanged to headingTextSizeMultipliers in configureTheme: six scale values, from 1.5f down to 0.86f.
     */
    private val headingScales = floatArrayOf(1.5f, 1.37f, 1.12f, 1.0f, 0.93f, 0.86f)

    @JvmStatic
    fun getInstance(context: Context, withExtraPlugin: Boolean): Markwon {
        val builder = Markwon.builder(context)
            .usePlugin(CorePlugin.create())
            .usePlugin(HtmlPlugin.create())
            .usePlugin(object : AbstractMarkwonPlugin() {
                override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                    // Each paragraph gets a LastLineSpacingSpan of 10dp, converted to pixels with
                    // ScreenUtils.dp2px each time a paragraph is rendered. The space between
                    // paragraphs therefore comes from this span.
                    builder.setFactory(Paragraph::class.java) { _, _ ->
                        LastLineSpacingSpan(ScreenUtils.dp2px(context, 10f))
                    }
                }

                override fun processMarkdown(markdown: String): String {
                    // Runs on the raw text before commonmark parses it, so "[[3]]" reaches the
                    // parser as "[3]".
                    return unwrapNestedBrackets(markdown)
                }

                override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
                    builder.linkResolver(LinkClickHandler(LinkClickListener(context)))
                }

                override fun configureTheme(builder: MarkwonTheme.Builder) {
                    this@MarkdownRenderer.configureTheme(builder)
                }

                override fun afterSetText(textView: TextView) {
                    // Relies on Markwon having set Spannable text. Any other text type makes this
                    // cast throw.
                    val spannable = textView.text as Spannable
                    val spans = spannable.getSpans(0, spannable.length, LinkSpan::class.java)
                    spans?.forEach { span ->
                        val start = spannable.getSpanStart(span)
                        val end = spannable.getSpanEnd(span)
                        // The added spans reuse the link span's flags, so they grow or shrink with
                        // the text around them in the same way the link does.
                        val flags = spannable.getSpanFlags(span)

                        val linkText = spannable.subSequence(start, end).toString()
                        // Only links whose visible text passes the numeric check get the badge
                        // look, for example the text "1" from "[1](url)". Other links keep just
                        // the theme colour.
                        if (CommonUtils2.isNumeric(linkText)) {
                            val sizeSpan = RelativeSizeSpan(0.8f)
                            spannable.setSpan(sizeSpan, start, end, flags)

                            val numberBgPadding = 4f

                            val roundBackgroundSpan = RoundBackgroundSpan(
                                android.graphics.Color.parseColor("#1A396af6"),
                                android.graphics.Color.parseColor("#396af6"),
                                14f,
                                numberBgPadding,
                                2f,
                                context
                            )
                            // Both added spans cover exactly the link's range and the LinkSpan is
                            // left in place, so clicking the link still works.
                            spannable.setSpan(roundBackgroundSpan, start, end, flags)
                        }
                    }
                }

                override fun configureVisitor(builder: MarkwonVisitor.Builder) {
                    // Every block now ends through SkipImageVisitor instead of the default
                    // handler.
                    builder.blockHandler(SkipImageVisitor())
                }
            })
        // withExtraPlugin asked for one more plugin after the anonymous one above; which Markwon
        // plugin it was is not known, so none is added.
        return builder.build()
    }

    /**
     * Collapses doubly bracketed numbers such as "[[1]]" into "[1]", repeating until nothing changes.
     */
    fun unwrapNestedBrackets(input: String): String {
        val citation = Regex("\\[(\\d+)]")
        val nested = Regex("\\[(\\[\\d+])]")
        var current = input
        while (true) {
            // Example: "[[[2]]]" first matches "[[2]]" at index 1 and becomes "[[2]]". The next
            // pass gives "[2]", and a third pass changes nothing, so "[2]" is returned.
            val replaced = nested.replace(current) { matchResult ->
                val inner = matchResult.groupValues[1]
                if (!citation.matches(inner)) matchResult.value else inner
            }
            // Each pass that replaces something shortens the string by two characters per match,
            // so the loop always ends.
            if (replaced == current) {
                return current
            }
            current = replaced
        }
    }

    fun configureTheme(builder: MarkwonTheme.Builder) {
        // Links are drawn in this single colour and, per the next line, without an underline.
        builder.linkColor(Color.parseColor("#396AF6"))
        builder.isLinkUnderlined(false)

        builder.headingTextSizeMultipliers(headingScales)
        // A break height of 0 draws no divider line under headings.
        builder.headingBreakHeight(0)

    }

    /**
     * Every clicked link, whatever its scheme, is passed unchanged to AppNavigator.openScheme.
     */
    private class LinkClickListener(private val context: Context) : (String) -> Unit {
        override fun invoke(link: String) {
            AppNavigator.openScheme(context, link)
        }
    }

    private class SkipImageVisitor : BlockHandlerDef() {
        /**
         * Paragraphs never reach super.blockEnd. visitor.ensureNewLine() runs only when
         * visitor.hasNext(node) returns true.
         */
        override fun blockEnd(visitor: MarkwonVisitor, node: Node) {
            if (node is Paragraph) {
                if (visitor.hasNext(node)) {
                    visitor.ensureNewLine()
                }
            } else {
                super.blockEnd(visitor, node)
            }
        }
    }


}
