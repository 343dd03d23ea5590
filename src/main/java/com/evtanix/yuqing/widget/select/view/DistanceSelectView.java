/*
 * Offers a distance filter through a three-column grid of preset distances and a seek bar whose
 * progress counts tenths, so progress 30 means 3.0. Moving the bar, by hand or from code, relabels
 * it, highlights the matching preset and records a single non-final selection. Tapping a preset
 * only moves the bar, and OK reports the bar's value as final. Reset and new data select the
 * preset whose id is 3 and set the bar to 30.
 */
package com.evtanix.yuqing.widget.select.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.bean.search.FilterData;
import com.evtanix.yuqing.bean.search.FilterNode;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.DistanceUtils;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.widget.callback.FilterResultListener;
import com.evtanix.yuqing.widget.select.adapter.DistanceSelectAdapter;
import com.evtanix.yuqing.widget.select.base.BaseFilterView;

public class DistanceSelectView extends BaseFilterView {

    private Button okButton;
    private Button resetButton;
    private TextView numView;
    private AppCompatSeekBar seekBar;
    private AppCompatTextView distanceText;
    public ImageView deleteView;

    private DistanceSelectAdapter adapter;

    public DistanceSelectView(Context context, FilterResultListener listener, int viewType) {
        super(context, listener, viewType);
    }

    private void applySelection(boolean notifyDone) {
        selectData.clear();
        FilterBean filterBean = new FilterBean();
        // The node id is the progress divided by 10 as text, e.g. progress 25 gives "2.5", and its
        // label is the shown distance text; selectData ends up holding only this one bean.
        FilterNode filterNode = new FilterNode(seekBar.getProgress() / 10.0 + "", distanceText.getText().toString());
        filterBean.setNode(filterNode);
        filterBean.getNode().setSelecteStatus(true);
        selectData.add(filterBean);
        notifyFilterDone(notifyDone, selectData);
    }

    private void restoreDefaultSelection() {
        if (!CommonUtils2.isListEmpty(getData())) {
            for (int j = 0; j < getData().size(); j++) {
                // Item ids must parse as numbers. Only the first preset equal to 3 is selected,
                // and setting progress to 30 fires the bar listener when the value changes, which
                // rewrites the label and records a non-final selection.
                if (Double.parseDouble(getData().get(j).getNode().getItemId()) == 3) {
                    getData().get(j).getNode().setSelecteStatus(true);
                    distanceText.setText(context.getString(R.string.distance_three, "3"));
                    seekBar.setProgress(30);
                    break;
                }
            }
        }
    }

    private void bindListeners() {
        resetButton.setOnClickListener(this::onResetClick);
        okButton.setOnClickListener(this::onOkClick);
    }

    private void onResetClick(View view) {
        // Reset neither clears selectData nor reports; a new selection is recorded only when
        // restoring the default moves the bar.
        onAction();
    }

    private void onOkClick(View view) {
        applySelection(true);
    }

    private void onItemSelected(int position) {
        // A preset id of 5 becomes progress 50; the bar listener then does all the updating.
        seekBar.setProgress((int) (Double.parseDouble(getData().get(position).getNode().getItemId()) * 10));
    }

    @Override
    public void onAction() {
        SearchFilterUtils.resetFilters(getData());
        restoreDefaultSelection();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDataChanged() {
        // Runs only once the adapter exists, so the bar listener's call to selectById has an
        // adapter; the default is restored before the items are handed over.
        if (adapter != null) {
            restoreDefaultSelection();
            adapter.addItems(getData());
        }
    }


    @Override
    public View createRootView(Context context) {
        View view = LinearLayout.inflate(context, R.layout.select_distance_view, this);
        RecyclerView recyclerView = findViewById(R.id.select_distance_recyclerview);
        resetButton = findViewById(R.id.bt_reset);
        okButton = findViewById(R.id.bt_ok);
        numView = findViewById(R.id.search_bottom_nums);
        seekBar = findViewById(R.id.seekbar);
        distanceText = findViewById(R.id.distance_num);
        deleteView = findViewById(R.id.top_del);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Example: progress 15 gives 1.5, which is formatted into the label and passed to
                // selectById to highlight that preset.
                double dis = i / 10.0;
                distanceText.setText(DistanceSelectView.this.context.getString(R.string.distance_three, DistanceUtils.formatDistance(dis)));
                adapter.selectById(dis);
                applySelection(false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        adapter = new DistanceSelectAdapter(onFilterDoneListener);
        adapter.setOnItemClickListener(this::onItemSelected);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        bindListeners();
        return view;
    }

    @Override
    public void setDialogSelectLayout(View.OnClickListener onClick) {
        deleteView.setOnClickListener(onClick);
    }

    @Override
    public void setSelectData(FilterData filterData) {
    }

    @Override
    public void setNum(int num) {
        // Counts above zero use the highlight color; zero or negative counts use the muted one.
        numView.setText(num + "");
        if (num > 0) {
            numView.setTextColor(getResources().getColor(R.color.color_F0330D));
        } else {
            numView.setTextColor(getResources().getColor(R.color.text_three_color_52000000));

        }
    }

}
