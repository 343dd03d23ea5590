/*
 * Immutable snapshot of a home feed load: the loaded data, two loading flags and an optional error
 * type. A change means building a new state with copyWithDefaults, or with
 * copyWithDefaults$default, whose bit mask keeps chosen fields from the current state. equals,
 * hashCode and toString cover all four fields.
 */
package com.evtanix.yuqing.data.firstpage;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HomeFeedLoadState<T> {
    private final T data;
    private final boolean isLoadingMore;
    private final boolean isLoading;
    private final Integer errorType;

    /**
     * Parameter order is data, isLoading, isLoadingMore, errorType, which differs from the field
     * order, so the two booleans must be passed in this sequence.
     */
    public HomeFeedLoadState(T data, boolean isLoading, boolean isLoadingMore, Integer errorType) {
        this.data = data;
        this.isLoading = isLoading;
        this.isLoadingMore = isLoadingMore;
        this.errorType = errorType;
    }

    /**
     * Each set mask bit keeps the current value instead of the argument: 1 is data, 2 is
     * isLoading, 4 is isLoadingMore and 8 is errorType. For example, mask 14 takes only the new
     * data and keeps everything else. The marker argument is ignored.
     */
    public static HomeFeedLoadState copyWithDefaults$default(HomeFeedLoadState homeFeedLoadState, Object data, boolean isLoading, boolean isLoadingMore, Integer errorType, int mask, Object marker) {
        return homeFeedLoadState.copyWithDefaults(
                (mask & 1) != 0 ? homeFeedLoadState.data : data,
                (mask & 2) != 0 ? homeFeedLoadState.isLoading : isLoading,
                (mask & 4) != 0 ? homeFeedLoadState.isLoadingMore : isLoadingMore,
                (mask & 8) != 0 ? homeFeedLoadState.errorType : errorType);
    }

    public final T getData() {
        return this.data;
    }

    public final Integer getErrorType() {
        return this.errorType;
    }

    public final boolean isLoading() {
        return this.isLoading;
    }

    public final boolean isLoadingMore() {
        return this.isLoadingMore;
    }

    /**
     * Mask 15 sets all four bits, giving null data, both flags false and a null errorType.
     */
    public HomeFeedLoadState() {
        this(null, false, false, null, 15, null);
    }

    public final HomeFeedLoadState<T> copyWithDefaults(T data, boolean isLoading, boolean isLoadingMore, Integer errorType) {
        return new HomeFeedLoadState<>(data, isLoading, isLoadingMore, errorType);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HomeFeedLoadState)) {
            return false;
        }
        HomeFeedLoadState other2 = (HomeFeedLoadState) other;
        if (!Intrinsics.areEqual((Object) this.data, other2.data)) {
            return false;
        }
        if (this.isLoading == other2.isLoading && this.isLoadingMore == other2.isLoadingMore && Intrinsics.areEqual((Object) this.errorType, (Object) other2.errorType)) {
            return true;
        }
        return false;
    }

    /**
     * Folds the fields with factor 31 as ((data*31 + isLoading)*31 + isLoadingMore)*31 +
     * errorType, counting null as 0 and true as 1. An all-default state hashes to 0, and setting
     * only isLoading gives (1*31)*31 = 961.
     */
    @Override
    public int hashCode() {
        T t = this.data;
        int result = (t == null ? 0 : t.hashCode()) * 31;
        boolean loading = this.isLoading;
        int loadingMoreTerm = 1;
        if (loading) {
            loading = true;
        }
        int result2 = (result + (loading ? 1 : 0)) * 31;
        boolean loadingMore = this.isLoadingMore;
        if (!loadingMore) {
            loadingMoreTerm = 0;
        }
        int result3 = (result2 + loadingMoreTerm) * 31;
        Integer num = this.errorType;
        return result3 + (num != null ? num.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "HomeFeedLoadState(data=" + ((Object) this.data) + ", isLoading=" + this.isLoading + ", isLoadingMore=" + this.isLoadingMore + ", errorType=" + ((Object) this.errorType) + ')';
    }

    /**
     * Unlike copyWithDefaults$default, a set bit here replaces the argument with a fixed default
     * (null or false) rather than with a current value.
     */
    public HomeFeedLoadState(Object data, boolean isLoading, boolean isLoadingMore, Integer errorType, int mask, DefaultConstructorMarker marker) {
        this((T) ((mask & 1) != 0 ? null : data), (mask & 2) != 0 ? false : isLoading, (mask & 4) != 0 ? false : isLoadingMore, (mask & 8) != 0 ? null : errorType);
    }
}
