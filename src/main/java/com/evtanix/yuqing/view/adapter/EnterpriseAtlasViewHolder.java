/*
 * Shows an enterprise atlas section: a title over a horizontal list of cards, each with an icon
 * and a label that can open its scheme_url. bind copies the section's list into atlasList, which
 * the inner adapter and card holders read directly, then has the adapter redraw all cards. The
 * last card gets a wider right margin, and taps are logged with the section source and the card
 * title.
 */
package com.evtanix.yuqing.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.bean.AtlasAllinfo;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.widget.image.ImageLoader;
import com.evtanix.yuqing.zues.widget.adapterview.view.ExtendedRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseAtlasViewHolder extends RecyclerView.ViewHolder {


    private Context context;
    private TextView titleView;
    private ExtendedRecyclerView atlasRecycler;
    /**
     * Owned by this holder and refilled on each bind; the inner adapter keeps no copy of its own,
     * so the list should change only through bind followed by notifyDataSetChanged.
     */
    private List<AtlasAllinfo.AtlasInfo> atlasList = new ArrayList<>();
    private AtlasAdapter atlasAdapter;
    private String source;

    public EnterpriseAtlasViewHolder(@NonNull View itemView, String source) {
        super(itemView);
        this.context = itemView.getContext();
        atlasRecycler = itemView.findViewById(R.id.atlasRecycle);
        titleView = itemView.findViewById(R.id.tvHeadTitle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false);
        atlasRecycler.setLayoutManager(layoutManager);
        atlasAdapter = new AtlasAdapter();
        atlasRecycler.setAdapter(atlasAdapter);
        this.source = source;
    }

    public void bind(AtlasAllinfo atlasInfo) {
        if (atlasInfo == null){
            return;
        }
        titleView.setText(atlasInfo.title);
        // Clearing first means a section with a null list shows no cards rather than the previous
        // section's.
        atlasList.clear();
        if (atlasInfo.list != null){
            atlasList.addAll(atlasInfo.list);
        }
        atlasAdapter.notifyDataSetChanged();
    }

    private class AtlasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return atlasList != null ? atlasList.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            // Null entries are skipped without rebinding the card.
            AtlasAllinfo.AtlasInfo info = atlasList.get(position);
            if (info != null){
                ((AtlasItemViewHolder)viewHolder).bind(info, position);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_atlas_list,viewGroup,false);
            return new AtlasItemViewHolder(view);
        }
    }

    private class AtlasItemViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private AppCompatImageView icon;
        private RelativeLayout container;
        private int defaultRightMargin;

        public AtlasItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvAtlas);
            icon = itemView.findViewById(R.id.ivAtlas);
            container = itemView.findViewById(R.id.llAtlasInfo);
            // Captured once so bind can restore the layout's own margin on a card that was last in
            // an earlier bind.
            defaultRightMargin = ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).rightMargin;
        }

        private void openScheme(AtlasAllinfo.AtlasInfo info, View view){
            AppNavigator.openScheme(context, info.scheme_url);
            EventTracker.trackOrgClick(TrackingKeys.ENTERPRISE_ATLAS_TYPE , source ,info.title);
        }

        public void bind(AtlasAllinfo.AtlasInfo info, int position) {
            if (info == null){
                return;
            }
            // Only index atlasList.size() - 1 gets 14 dp of right margin; with 4 cards position 3
            // gets it, and positions 0 to 2 get defaultRightMargin back.
            if (position == atlasList.size() - 1){
                // The cast needs llAtlasInfo to be the root of the card layout, laid out directly
                // by the RecyclerView.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) container.getLayoutParams();
                layoutParams.rightMargin = ScreenUtils.dpToPx(context, 14f);
                container.setLayoutParams(layoutParams);
            } else {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) container.getLayoutParams();
                layoutParams.rightMargin = defaultRightMargin;
                container.setLayoutParams(layoutParams);
            }

            // Only cards with a scheme_url get a fresh listener bound to this info.
            if (!CommonUtils2.isEmpty(info.scheme_url)) {
                container.setClickable(true);
                container.setOnClickListener(view -> openScheme(info, view));
            }else {
                container.setClickable(false);
            }
            titleView.setText(info.title);
            ImageLoader.loadRoundedDefault(icon, R.color.main_front_color_ffffff, info.icon);
        }
    }


}
