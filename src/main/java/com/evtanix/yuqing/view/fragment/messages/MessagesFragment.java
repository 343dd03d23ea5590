/*
 * Inflates the messages layout as this fragment's view and adds nothing else; all other lifecycle
 * behavior comes from BaseFragment.
 */
package com.evtanix.yuqing.view.fragment.messages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.view.base.BaseFragment;

public class MessagesFragment extends BaseFragment {


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_messages, container, false);
    }
}
