package com.evtanix.yuqing.bean;

import androidx.annotation.Keep;

import com.evtanix.yuqing.http.Response;

import java.util.List;

/**
 * The server's response envelope whose data is a list.
 */
@Keep
public class BaseDataList<T> extends Response<List<T>> {

    public List<T> getData() {
        return data;
    }
}
