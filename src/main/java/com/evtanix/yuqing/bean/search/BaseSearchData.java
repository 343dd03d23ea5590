/*
 * Serializable read-only record of content, a count, a push id and a scheme url. With no setters
 * and no constructor arguments, its private fields can be filled only through serialization or
 * reflection.
 */
package com.evtanix.yuqing.bean.search;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public final class BaseSearchData implements Serializable {
    private String content;
    private Integer num;
    private String push_id;
    private String scheme_url;

    public final String getContent() {
        return this.content;
    }

    /**
     * Boxed, so this may return null.
     */
    public final Integer getNum() {
        return this.num;
    }

    public final String getPush_id() {
        return this.push_id;
    }

    public final String getScheme_url() {
        return this.scheme_url;
    }
}
