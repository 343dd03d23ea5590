package com.evtanix.yuqing.widget.richtext;

/**
 * One piece of a server rich text: plain text (type -1), or a styled piece (type 0 or 1) with a
 * font/background colour, a text style (1 = bold) and an optional link.
 */
public class RichText {
    public int type = -1;
    public String content;
    public String fontColor;
    public String fontColorType;
    public String bgColor;
    public String bgColorType;
    public int textStyle;
    public String url;
}
