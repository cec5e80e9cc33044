/*
 * Shows nearby groups in a horizontal list and lets the user switch the current group. The parent
 * fragment pushes rows in through updateCursor, which also shows or hides a hint view. Tapping an
 * item opens a confirm dialog over a dimmed window, and confirming calls joinAndQuitGroup. That
 * method sends a quit request for the group cached in CacheService, if there is one, and a join
 * request for the tapped group. A successful join caches the new group, tells the parent through
 * CurrentGroupChangeListener and opens the group chat; onCreateView must run before updateCursor,
 * since it creates the adapter and the hint view.
 */
package com.taltarel.find.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.taltarel.find.R;
import com.taltarel.find.adapter.LocalGroupsAdapter;
import com.taltarel.find.database.CacheService;
import com.taltarel.find.entity.WKGroup;
import com.taltarel.find.retrofit.request.group.WKJoinGroupRequest;
import com.taltarel.find.retrofit.request.group.WKQuitGroupRequest;
import com.taltarel.find.retrofit.response.WKStringResponse;
import com.taltarel.find.utils.Logger;
import com.taltarel.find.utils.Utils;
import com.taltarel.find.view.widgets.SimpleAlterDialog;
import com.taltarel.find.view.widgets.SimpleProgressDialog;

import io.rong.imkit.RongIM;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LocalGroupsFragment extends BaseFragment implements LocalGroupsAdapter.GroupItemClickListener{

    /**
     * Parent fragment, set in onCreate. It is notified after a successful join so it can react to
     * the new current group.
     */
    private CurrentGroupChangeListener listener;
    private LocalGroupsAdapter groupsAdapter;
    /**
     * Hint that is visible only when more than three groups are listed; updateCursor toggles it.
     */
    private View layout_mHintMoreGroups;
    /**
     * Spinner shown while leaving the old group. It is created only when a current group exists,
     * so the join callbacks check it for null before dismissing.
     */
    SimpleProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try{
            // Resolved before super.onCreate. A parent that is not a CurrentGroupChangeListener
            // makes the cast fail, and the failure is rethrown as a ClassCastException whose
            // message names the requirement.
            listener = (CurrentGroupChangeListener) getParentFragment();
        }catch (Exception e){
            throw new ClassCastException("parent fragment must implement OnCurrentGroup");
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("on create view ");
        View fragment_local_groups = inflater.inflate(R.layout.fragment_local_groups, container, false);
        layout_mHintMoreGroups = fragment_local_groups.findViewById(R.id.layout_mHintMoreGroups);
        RecyclerView list_mLocalGroups = (RecyclerView)fragment_local_groups.findViewById(R.id.list_mLocalGroups);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Horizontal orientation lays the groups out as a side-scrolling row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        list_mLocalGroups.setLayoutManager(layoutManager);
        // The adapter starts with no cursor, so rows appear only once updateCursor supplies one.
        groupsAdapter = new LocalGroupsAdapter(getActivity(), null, 0);
        groupsAdapter.setOnItemClickListener(this);
        list_mLocalGroups.setAdapter(groupsAdapter);
        return fragment_local_groups;
    }

    /**
     * Called by the owner with fresh group rows, and relies on onCreateView having run. A null
     * cursor, or one with at most three rows, hides the hint: 3 rows give GONE and 4 rows give
     * VISIBLE. The cursor is then handed to the adapter.
     */
    public void updateCursor(Cursor cursor){
        if(cursor == null || cursor.getCount() <= 3){
            layout_mHintMoreGroups.setVisibility(View.GONE);
        }else{
            layout_mHintMoreGroups.setVisibility(View.VISIBLE);
        }
        groupsAdapter.swapCursor(cursor);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onGroupItemClick(final WKGroup wkGroup) {
        // Confirm dialog anchored to this fragment's view. OK dismisses it and starts the join;
        // Cancel only dismisses.
        final SimpleAlterDialog simpleAlterDialog = new SimpleAlterDialog(getActivity(), getView());
        View.OnClickListener positiveCallback = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpleAlterDialog.dismiss();
                joinAndQuitGroup(wkGroup);
            }
        };

        View.OnClickListener negativeCallback = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpleAlterDialog.dismiss();
            }
        };
        // Undoes the dimming done below by setting the window alpha back to 1. It is skipped when
        // the fragment is no longer attached to an activity.
        PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(getActivity() != null){
                    WindowManager.LayoutParams lp= getActivity().getWindow().getAttributes();
                    lp.alpha=1f;
                    getActivity().getWindow().setAttributes(lp);
                }
            }
        };
        simpleAlterDialog.setCallback(positiveCallback, negativeCallback, dismissListener);
        simpleAlterDialog.setAlertMessage("确定加入当前现场?");
        // Dims the window from alpha 1 to 0.8 while the dialog is up; dismissListener restores it.
        Utils.dimBackgroud(getActivity(), 1f, 0.8f);
        simpleAlterDialog.show();
    }

    public interface CurrentGroupChangeListener{
        public void onCurrentGroupChange();
    }

    /**
     * Tapping the group that is already current does nothing. Otherwise the quit request for the
     * old group and the join request for the new one are sent one after the other. The join does
     * not wait for the quit reply, and the quit result is only logged.
     */
    private void joinAndQuitGroup(final WKGroup wkGroup){
        if(CacheService.getCurrentGroup() != null){
            if(CacheService.getCurrentGroup().getId() == wkGroup.getId()) return;

            if(getActivity() != null){
                progressDialog = Utils.showSpinnerDialog(getActivity(), R.string.hint_wait);
            }
            WKQuitGroupRequest.call(CacheService.getCurrentGroup().getId(), new Callback<WKStringResponse>() {
                @Override
                public void success(WKStringResponse wkStringResponse, Response response) {
                    if(wkStringResponse.getResultcode() == 200){
                        Logger.d("退群成功");
                    }
                }
                @Override
                public void failure(RetrofitError error) {
                }
            });
        }

        // On a join reply with result code 200, the group becomes the cached current group even if
        // the screen is gone. The spinner is dismissed whatever the code.
        WKJoinGroupRequest.call(wkGroup.getId(), new Callback<WKStringResponse>() {
            @Override
            public void success(WKStringResponse wkStringResponse, Response response) {
                Logger.d("加群成功");
                Logger.d(wkGroup.toString());
                if(wkStringResponse.getResultcode() == 200){

                    CacheService.cacheCurrentGroup(wkGroup);
                    // 界面已离开(或已被新列表替换)时只记下当前现场
                    if(isAdded()){
                        listener.onCurrentGroupChange();

                        // Opens the chat for the joined group, using its numeric id as text for
                        // the chat target and its name as the title.
                        RongIM.getInstance().startGroupChat(getParentFragment().getActivity(),
                                String.valueOf(wkGroup.getId()),
                                wkGroup.getName());
                    }
                }
                if(progressDialog != null){
                    progressDialog.dismiss();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On a network or server failure the cached current group stays unchanged and the
                // user is asked to retry.
                Utils.toast("服务器故障,请稍后重试..");
                if(progressDialog != null){
                    progressDialog.dismiss();
                }
            }
        });
    }

}
