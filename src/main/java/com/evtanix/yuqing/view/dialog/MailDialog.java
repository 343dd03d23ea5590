/*
 * Shows a dialog with a block of text and a tap target that copies that text to the system
 * clipboard and then closes. newInstance stores both strings in the fragment arguments. onCreate
 * reads them back into fields, and createContentView binds them to the layout and wires up the
 * copy handler.
 */
package com.evtanix.yuqing.view.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.view.base.BaseDialog;

public class MailDialog extends BaseDialog {

    /**
     * Text shown in tvContent and also the exact value put on the clipboard; it stays null when
     * the arguments lack it.
     */
    private String content;

    /**
     * Label for the copy target only; this string is never copied.
     */
    private String copyText;

    /**
     * If the clipboard service is unavailable, nothing is copied and no toast appears, but the
     * dialog still closes.
     */
    private void copyContent(View view) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            ClipData mClipData = ClipData.newPlainText("Simple text", content);
            cm.setPrimaryClip(mClipData);
            ToastUtils.showToast("复制成功");
        }
        dismissAllowingStateLoss();
    }

    /**
     * The caller's copyText is stored under the key clickTxt, so onCreate must read it back with
     * that same key.
     */
    public static MailDialog newInstance(String content, String copyText) {
        MailDialog fragment = new MailDialog();
        Bundle args = new Bundle();
        args.putString("content", content);
        args.putString("clickTxt", copyText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_mail, container, false);
        TextView tvContent = view.findViewById(R.id.tvContent);
        tvContent.setText(this.content);

        TextView tvCopy = view.findViewById(R.id.tvCopy);
        tvCopy.setText(this.copyText);
        tvCopy.setOnClickListener(this::copyContent);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            String content = args.getString("content");
            String copyText = args.getString("clickTxt");
            this.content = content;
            this.copyText = copyText;
        }
    }
}
