/*
 * Turns a successful response body into a typed list for subclasses. onSuccess reads the element
 * type from the subclass's generic superclass and wraps it in BaseDataListType, so JsonUtils can
 * build a BaseDataList of that element type; the list, or null, then goes to onListParsed. Both
 * onSuccess and onFailure end by calling onComplete, so a subclass gets it once per finished
 * request.
 */
package com.evtanix.yuqing.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtanix.yuqing.bean.BaseDataList;
import com.evtanix.yuqing.common2.JsonUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public abstract class ListDataCallback<T> implements ResponseCallback {
    protected abstract void onListParsed(JSONObject json, List<T> list);

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String data, JSONObject json) {
        List<T> list = null;
        try {
            Type superType = getClass().getGenericSuperclass();
            // Reached when the direct superclass is not parameterized, for example a subclass of a
            // subclass that already fixed T, so no element type is known.
            if (superType instanceof Class<?>) {//没有携带泛型信息，不进行泛型数据解析。
                list = null;
            } else {
                ParameterizedType superParamType = (ParameterizedType) superType;
                if (superParamType != null) {
                    Type dataType = superParamType.getActualTypeArguments()[0];
                    BaseDataList<T> baseData = (BaseDataList<T>) JsonUtils.fromJsonType(data, new BaseDataListType(dataType));
                    if (baseData != null) {
                        list = baseData.getData();
                    } else {
                        list = null;
                    }
                } else {
                    list = null;
                }
            }
        } catch (Exception e) {
            // Any reflection or parsing exception leaves the list null instead of skipping
            // onListParsed.
            list = null;
            e.printStackTrace();
        }
        try {
            onListParsed(json, list);
        } finally {
            // Runs even when onListParsed throws, so onComplete is never skipped on the success
            // path.
            onComplete();
        }
    }

    @Override
    public void onFailure(int errCode, @Nullable String errMsg, @Nullable String json) {
        onComplete();
    }

    /**
     * 一次数据请求结束的回调，包括不管是否成功，不管有没有解析出泛型数据。
     */
    @SuppressWarnings("WeakerAccess")
    protected void onComplete() {

    }

    /**
     * Describes BaseDataList<elementType> to the parser, with no owner type.
     */
    static class BaseDataListType implements ParameterizedType {

        @NonNull
        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{elementType};
        }

        @NonNull
        @Override
        public Type getRawType() {
            return BaseDataList.class;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

        private final Type elementType;

        private BaseDataListType(Type elementType) {
            this.elementType = elementType;
        }
    }
}
