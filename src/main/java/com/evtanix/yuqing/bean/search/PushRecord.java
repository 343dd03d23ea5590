/*
 * Read-only holder for one push entry with content, a count, an id and a scheme URL; with no
 * setters, values arrive only through reflective parsing, and num may be null.
 */
package com.evtanix.yuqing.bean.search;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public final class PushRecord implements Serializable {

    private String content;
    private Integer num;
    private String push_id;
    private String scheme_url;

    public final String getContent() {
        return content;
    }

    public final Integer getNum() {
        return num;
    }

    public final String getPush_id() {
        return push_id;
    }

    public final String getScheme_url() {
        return scheme_url;
    }
}
