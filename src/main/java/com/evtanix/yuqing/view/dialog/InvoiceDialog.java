/*
 * A bottom sheet that shows an invoice header's text and copies it. When a Restriction was passed,
 * the copy button instead shows the VIP restriction dialog for the grade. onCreate reads the
 * arguments into fields, and the view text and copy handler read those fields. Every tap on the
 * button closes the sheet.
 */
package com.evtanix.yuqing.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.InvoiceInfo;
import com.evtanix.yuqing.bean.user.Restriction;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.VipRestrictionUtils;
import com.evtanix.yuqing.view.base.BaseDialog;

/**
 * Shows an enterprise's invoice header with a copy button. When the invoice quota check came back
 * limited, the presenter passes its Restriction and the button opens the VIP restriction dialog
 * for the member's grade instead of copying.
 */
public class InvoiceDialog extends BaseDialog {

    private String grade;
    private Restriction restriction;
    private InvoiceInfo invoiceInfo;

    public static InvoiceDialog newInstance(String grade, Restriction restriction, InvoiceInfo invoiceInfo) {
        InvoiceDialog dialog = new InvoiceDialog();
        Bundle args = new Bundle();
        args.putString("grade", grade);
        // Restriction goes into the bundle as Serializable and InvoiceInfo as Parcelable, so each
        // type has to implement that interface.
        args.putSerializable("restriction", restriction);
        args.putParcelable("invoiceInfo", invoiceInfo);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments all three fields stay null: the text is blank, and a tap on copy only
        // closes the sheet.
        if (args != null) {
            grade = args.getString("grade");
            restriction = (Restriction) args.getSerializable("restriction");
            invoiceInfo = args.getParcelable("invoiceInfo");
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_invoice, container, false);
        TextView tvContent = view.findViewById(R.id.tvContent);
        // The shown text is InvoiceInfo.toString(), the same string that copyInvoice puts on the
        // clipboard.
        tvContent.setText(invoiceInfo == null ? "" : invoiceInfo.toString());
        view.findViewById(R.id.tvCopy).setOnClickListener(this::copyInvoice);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setWindowLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM, R.style.select_popupwindow_animation_down);
    }

    private void copyInvoice(View view) {
        // The restriction check comes first, so a limited member never gets the text copied, even
        // though it is displayed.
        if (restriction != null) {
            VipRestrictionUtils.showRestrictionDialog(requireActivity(), grade, restriction, true, null, null);
        } else if (invoiceInfo != null) {
            CommonUtils2.copyToClipboard(invoiceInfo.toString());
        }
        // The sheet closes on every branch, including when there is nothing to copy.
        dismiss();
    }
}
