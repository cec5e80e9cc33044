/*
 * Inflates the empty-group layout and sends its create button to CreateGroupActivity.
 */
package com.taltarel.find.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltarel.find.R;
import com.taltarel.find.activity.CreateGroupActivity;

/**
 * 附近没有现场时显示: 引导用户创建现场
 */
public class EmptyGroupFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_empty_group, container, false);
        // startActivityForResult is called on the activity, not the fragment. The result then
        // reaches the activity's onActivityResult with request code 19 unchanged, whereas the
        // fragment's own call would route it back here with an altered code.
        view.findViewById(R.id.btn_createGroup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity 以请求码 19 接收建组结果
                getActivity().startActivityForResult(new Intent(getActivity(), CreateGroupActivity.class), 19);
            }
        });
        return view;
    }
}
