/*
 * Shows a bottom sheet listing phone numbers passed in as the "list" argument, and tapping a
 * number starts a dial through SystemHelper. newInstance stores the list in arguments, onCreate
 * copies it into numbers, and createContentView sizes the RecyclerView from that count, so
 * onCreate must run before the view is built. The inner adapter and view holder read numbers and
 * context directly from the enclosing dialog.
 */
package com.evtanix.yuqing.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.SystemHelper;
import com.evtanix.yuqing.view.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumListDialog extends BaseDialog {

    private RecyclerView recyclerView;
    private NumAdapter adapter;

    /**
     * Starts empty and is replaced only from arguments, so a missing list gives an empty sheet
     * with a wrapping height.
     */
    private List<String> numbers = new ArrayList<>();

    private TextView cancelView;

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_phone_num_list, container, false);
        recyclerView = view.findViewById(R.id.phoneRecycle);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The cast requires the RecyclerView's parent in dialog_phone_num_list to be a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // More than seven entries cap the list at 399 dp so it scrolls inside the sheet; for
        // example, 8 numbers get the fixed height, while 7 or fewer wrap their content.
        if (numbers.size() > 7) {
            layoutParams.height = ScreenUtils.dpToPx(context, 399.0F);
        } else {
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        recyclerView.setLayoutParams(layoutParams);
        adapter = new NumAdapter();
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        cancelView = view.findViewById(R.id.tvCancel);
        cancelView.setOnClickListener(this::onCancelClicked);
        return view;
    }

    private void onCancelClicked(View view) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            ArrayList<String> numList = arguments.getStringArrayList("list");
            if (numList != null) {
                // Clearing before copying replaces any earlier contents instead of appending to
                // them.
                numbers.clear();
                numbers.addAll(numList);
            }
        }
    }

    public static PhoneNumListDialog newInstance(ArrayList<String> list) {
        PhoneNumListDialog dialog = new PhoneNumListDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list", list);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full-width, content-height window anchored to the bottom edge with the share-sheet
        // animation.
        setWindowLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM,
                R.style.share_dialog_animation);
    }

    private class NumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return numbers.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only returns NumViewHolder.
            String s = numbers.get(position);
            ((NumViewHolder) holder).bind(s);
        }

        @Override
        public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater factory = LayoutInflater.from(context);
            View view = factory.inflate(R.layout.item_phone_num, parent, false);
            return new NumViewHolder(view);
        }
    }

    private class NumViewHolder extends RecyclerView.ViewHolder {

        private TextView numView;

        public NumViewHolder(@NonNull View itemView) {
            super(itemView);
            numView = itemView.findViewById(R.id.tvNum);
        }

        private void dial(String num, View v) {
            // The number is turned into a tel: URI; for example, "12345" becomes "tel:12345".
            SystemHelper.dialPhone(context, "tel:" + num);
        }

        public void bind(String num) {
            // Blank entries show empty text and lose their click listener, so a recycled holder
            // cannot dial a number left from an earlier row.
            if (CommonUtils2.isBlank(num)) {
                numView.setText("");
                numView.setOnClickListener(null);
                return;
            }
            numView.setText(num);
            numView.setOnClickListener(v -> dial(num, v));
        }
    }

}
