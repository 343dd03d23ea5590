/*
 * Immutable pair of an event name and its parameter map; the map is stored as passed, not copied.
 */
package com.zenvivo.hxcbas.net.model.req;

import java.util.Map;

public final class DawnInfoDetailModel {
    private final String name;
    private final Map<String, Object> params;

    public DawnInfoDetailModel(String name, Map<String, Object> params) {
        this.name = name;
        this.params = params;
    }
}
