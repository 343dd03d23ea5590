package com.evtanix.yuqing.http.moudle;

import org.json.JSONObject;

/**
 * How the Http component sends one request and reads its answer: normal() posts a form,
 * jsonPostTag() a JSON body; both expect a JSON answer.
 */
public class RequestTag {
    public Class<?> respType = JSONObject.class;
    public boolean jsonBody;

    public static RequestTag normal() {
        return new RequestTag();
    }

    public static RequestTag jsonPostTag() {
        RequestTag tag = new RequestTag();
        tag.jsonBody = true;
        return tag;
    }
}
