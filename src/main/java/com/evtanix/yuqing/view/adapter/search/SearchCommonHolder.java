/*
 * Five view holders for the search list's rows that carry no data: empty, network error, login
 * needed, data limit and business error. Each only wraps its row view and binds nothing.
 */
package com.evtanix.yuqing.view.adapter.search;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holders for the search list's empty and error rows.
 */
public class SearchCommonHolder {

    /**
     * Static nested, so each holder can be created without a SearchCommonHolder instance.
     */
    public static class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class NetworkErrorHolder extends RecyclerView.ViewHolder {
        public NetworkErrorHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class NeedLoginErrorHolder extends RecyclerView.ViewHolder {
        public NeedLoginErrorHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class DataLimitLoginErrorHolder extends RecyclerView.ViewHolder {
        public DataLimitLoginErrorHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * A different type from the top-level BusinessErrorHolder in the viewholder package; an
     * instanceof check for one never matches the other.
     */
    public static class BusinessErrorHolder extends RecyclerView.ViewHolder {
        public BusinessErrorHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
