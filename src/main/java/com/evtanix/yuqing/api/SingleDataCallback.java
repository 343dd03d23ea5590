/*
 * onSuccess delivers the typed data of a success body to onDataParsed. onFailure tries to parse an
 * error body the same way and hands its data to onDataReceived. Both read T from the subclass's
 * generic superclass and describe Response<T> to JsonUtils through BaseDataType. Each path ends in
 * onComplete from a finally block, and neither lets a parsing exception escape.
 */
package com.evtanix.yuqing.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtanix.yuqing.common2.JsonUtils;
import com.evtanix.yuqing.http.Response;
import com.evtanix.yuqing.utils.CommonUtils2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Parses the success body as the Response envelope of the subclass's type argument T and passes its data to
 * onDataParsed. onComplete runs after every success or failure.
 */
public abstract class SingleDataCallback<T> implements ResponseCallback {
    protected abstract void onDataParsed(JSONObject json, T single);

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String data, JSONObject json) {
        // Set just before onDataParsed is called, so the catch block can tell a failure before
        // delivery from an exception thrown by onDataParsed itself.
        boolean delivered = false;
        try {
            Type superType = getClass().getGenericSuperclass();
            if (superType instanceof Class<?>) {//没有携带泛型信息，不进行泛型数据解析。
                delivered = true;
                onDataParsed(json, null);
            } else {
                ParameterizedType superParamType = (ParameterizedType) superType;
                if (superParamType != null) {
                    Type dataType = superParamType.getActualTypeArguments()[0];
                    // Wraps T as Response<T> so the parser builds the envelope with typed data.
                    Response<T> baseData = (Response<T>) JsonUtils.fromJsonType(data, new BaseDataType(dataType));
                    delivered = true;
                    if (baseData != null) {
                        onDataParsed(json, baseData.data);
                    } else {
                        onDataParsed(json, null);
                    }
                } else {
                    delivered = true;
                    onDataParsed(json, null);
                }
            }
        } catch (Exception e) {
            // A reflection or parsing failure still delivers null once; an exception from
            // onDataParsed is only printed, so the subclass is never called twice.
            if (!delivered) {
                onDataParsed(json, null);
            }
            e.printStackTrace();
        } finally {
            // Runs even when the onDataParsed call in the catch block throws.
            onComplete();
        }
    }

    @Override
    public void onFailure(int errCode, @Nullable String errMsg, @Nullable String json) {
        try {
            Type superType = getClass().getGenericSuperclass();
            // Without a type argument, or with an empty body, the error is not parsed and only
            // onComplete runs.
            if (!(superType instanceof Class<?>)) {
                if (!CommonUtils2.isEmptyText(json)) {
                    ParameterizedType superParamType = (ParameterizedType) superType;
                    if (superParamType != null) {
                        Type dataType = superParamType.getActualTypeArguments()[0];
                        Response<T> baseData = (Response<T>) JsonUtils.fromJsonType(json, new BaseDataType(dataType));
                        // onDataReceived is skipped when the parser returns no envelope, so a
                        // subclass hears of it only after a successful parse.
                        if (baseData != null) {
                            onDataReceived(errCode, errMsg, baseData.data);
                        }
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            // Parse errors on this path are ignored without printing, and onComplete still runs.
            onComplete();
        }
    }

    /**
     * {@link #onFailure(int, String, String)}中从错误返回内容解析出泛型数据后的回调。
     * @param code 错误码
     * @param msg 错误信息
     * @param data 泛型解析后的数据
     */
    public void onDataReceived(int code, String msg, T data) {

    }

    /**
     * 一次数据请求结束的回调，包括不管是否成功，不管有没有解析出泛型数据。
     */
    protected void onComplete() {

    }

    /**
     * Describes Response<elementType> to the parser, with no owner type.
     */
    static class BaseDataType implements ParameterizedType {

        @NonNull
        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{elementType};
        }

        @NonNull
        @Override
        public Type getRawType() {
            return Response.class;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

        private final Type elementType;

        private BaseDataType(Type elementType) {
            this.elementType = elementType;
        }
    }
}
