/*
 * Builds the rows of a mixed filter panel in a RecyclerView, one row per FilterBean in the
 * inherited dataList. Each row's layout and holder class are chosen by the bean type number stored
 * on its node. getItemViewType reads that number, and onCreateViewHolder inflates the matching
 * layout and hands the holder its listeners. onBindViewHolder then casts the holder back to the
 * same class and calls bind. The listeners must be set before holders are created, because each
 * holder receives them only through its constructor.
 */
package com.evtanix.yuqing.widget.select.adapter.mix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.view.adapter.DefaultViewHolder;
import com.evtanix.yuqing.widget.callback.FilterPairListener;
import com.evtanix.yuqing.widget.callback.FilterEventListener;
import com.evtanix.yuqing.widget.callback.RefreshListener;
import com.evtanix.yuqing.widget.callback.ToggleListener;
import com.evtanix.yuqing.widget.select.adapter.BaseAdapter;
import com.evtanix.yuqing.widget.select.viewholder.mix.MixEightViewHolder;
import com.evtanix.yuqing.widget.select.viewholder.mix.MixElevenViewHolder;
import com.evtanix.yuqing.widget.select.viewholder.mix.MixFiveViewHolder;
import com.evtanix.yuqing.widget.select.viewholder.mix.MixFourViewHolder;
import com.evtanix.yuqing.widget.select.viewholder.mix.MixNineViewHolder;
import com.evtanix.yuqing.widget.select.viewholder.mix.MixOneViewHolder;
import com.evtanix.yuqing.widget.select.viewholder.mix.MixSevenViewHolder;
import com.evtanix.yuqing.widget.select.viewholder.mix.MixSixViewHolder;
import com.evtanix.yuqing.widget.select.viewholder.mix.MixTenViewHolder;
import com.evtanix.yuqing.widget.select.viewholder.mix.MixThreeViewHolder;
import com.evtanix.yuqing.widget.select.viewholder.mix.MixTwoViewHolder;
import com.evtanix.yuqing.widget.select.viewholder.mix.MixZeroViewHolder;

import java.util.List;

public class MixSelectRightExpandAdapter extends BaseAdapter {

    /**
     * Given to type-4 holders only. It stays null until setItemClickListener is called, and that
     * null is passed on to the holder unchanged.
     */
    private RefreshListener itemClickListener;
    /**
     * Filled by setSelectListener and handed to every holder type from 0 to 11.
     */
    private FilterEventListener filterEventListener;
    private FilterPairListener childClickListener;
    private ToggleListener checkListener;


    /**
     * The rows are read from the inherited dataList on every bind, so changes to the list show
     * only after a notify call.
     */
    public MixSelectRightExpandAdapter(Context context, List<FilterBean> dataList) {
        super(context, dataList);
    }

    /**
     * Affects only holders created after this call; holders that already exist keep the listener
     * they were built with.
     */
    public void setItemClickListener(RefreshListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setChildClickListener(FilterPairListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    /**
     * Stores into filterEventListener. Like the other setters, it reaches only holders created
     * afterwards.
     */
    public void setSelectListener(FilterEventListener listener) {
        filterEventListener = listener;

    }

    public void setCheckListener(ToggleListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * Returns 0 for a null or empty list, so the method never indexes into nothing. Otherwise the
     * row type is the node's bean type; values outside 0 to 11 fall to the default layout in
     * onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (dataList == null || dataList.isEmpty()) {
            return 0;
        }
        return dataList.get(position).getNode().getBeanType();
    }

    /**
     * Re-derives the type from the bean instead of asking the holder. The bean type at bind time
     * must therefore still match the one used when the holder was created, or the cast in the
     * matching case throws ClassCastException.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            // Each case casts to the holder class that onCreateViewHolder built for the same
            // number; type 3, for example, must reach a MixThreeViewHolder.
            case 0:
                ((MixZeroViewHolder) holder).bind(type, position, dataList.get(position));
                break;
            case 1:
                ((MixOneViewHolder) holder).bind(type, position, dataList.get(position));
                break;
            case 2:
                ((MixTwoViewHolder) holder).bind(type, position, dataList.get(position));
                break;
            case 3:
                ((MixThreeViewHolder) holder).bind(type, position, dataList.get(position));
                break;
            case 4:
                ((MixFourViewHolder) holder).bind(type, position, dataList.get(position));
                break;
            case 5:
                ((MixFiveViewHolder) holder).bind(type, position, dataList.get(position));
                break;
            case 6:
                ((MixSixViewHolder) holder).bind(type, position, dataList.get(position));
                break;
            case 7:
                ((MixSevenViewHolder) holder).bind(type, position, dataList.get(position));
                break;
            case 8:
                ((MixEightViewHolder) holder).bind(type, position, dataList.get(position));
                break;
            case 9:
                ((MixNineViewHolder) holder).bind(type, position, dataList.get(position));
                break;
            case 10:
                ((MixTenViewHolder) holder).bind(type, position, dataList.get(position));
                break;
            case 11:
                ((MixElevenViewHolder) holder).bind(type, position, dataList.get(position));
                break;
            // Types outside 0 to 11 were given a DefaultViewHolder, so there is nothing to bind.
            default:
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates with the adapter's stored context. Passing attachToRoot as false lets
        // RecyclerView attach each row view itself.
        LayoutInflater inflater = LayoutInflater.from(context);
        // The listeners are split unevenly. Only types 1 and 3 get checkListener, only type 3 gets
        // childClickListener, and only type 4 gets itemClickListener; every type gets
        // filterEventListener.
        if (viewType == 0) {
            View convertView = inflater.inflate(R.layout.item_mix_zero, parent, false);
            return new MixZeroViewHolder(convertView, filterEventListener);
        } else if (viewType == 1) {
            View convertView = inflater.inflate(R.layout.item_mix_one, parent, false);
            return new MixOneViewHolder(convertView, filterEventListener, checkListener);
        } else if (viewType == 2) {
            View convertView = inflater.inflate(R.layout.item_mix_two, parent, false);
            return new MixTwoViewHolder(convertView, filterEventListener);
        } else if (viewType == 3) {
            View convertView = inflater.inflate(R.layout.item_mix_three, parent, false);
            return new MixThreeViewHolder(convertView, filterEventListener, childClickListener, checkListener);
        } else if (viewType == 4) {
            View convertView = inflater.inflate(R.layout.item_mix_four, parent, false);
            return new MixFourViewHolder(convertView, itemClickListener, filterEventListener);
        } else if (viewType == 5) {
            View convertView = inflater.inflate(R.layout.item_mix_five, parent, false);
            RecyclerView.ViewHolder holder = new MixFiveViewHolder(convertView, filterEventListener);
            // A non-recyclable holder is not returned to the recycled view pool, so a type-5
            // holder is never reused for another position.
            holder.setIsRecyclable(false);
            return holder;
        } else if (viewType == 6) {
            View convertView = inflater.inflate(R.layout.item_mix_six, parent, false);
            return new MixSixViewHolder(convertView, filterEventListener);
        } else if (viewType == 7) {
            View convertView = inflater.inflate(R.layout.item_mix_seven, parent, false);
            return new MixSevenViewHolder(convertView, filterEventListener);
        } else if (viewType == 8) {
            View convertView = inflater.inflate(R.layout.item_mix_eight, parent, false);
            return new MixEightViewHolder(convertView, filterEventListener);
        } else if (viewType == 9) {
            View convertView = inflater.inflate(R.layout.item_mix_nine, parent, false);
            return new MixNineViewHolder(convertView, filterEventListener);
        } else if (viewType == 10) {
            View convertView = inflater.inflate(R.layout.item_mix_ten, parent, false);
            return new MixTenViewHolder(convertView, filterEventListener);
        } else if (viewType == 11) {
            View convertView = inflater.inflate(R.layout.item_mix_eleven, parent, false);
            return new MixElevenViewHolder(convertView, filterEventListener);
        } else {
            // Fallback for any unknown type; it pairs with the default branch in onBindViewHolder.
            View convertView = inflater.inflate(R.layout.item_default_view, parent, false);
            return new DefaultViewHolder(convertView);
        }
    }
}
