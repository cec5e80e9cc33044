/*
 * Shows the user's current group in a header and the other history groups in a swipe-refreshable
 * list, both read from the local content provider. Creating the fragment or pulling to refresh
 * starts WKFetchDataService with action_getHistoryGroups. When a GET_HISTORYGROUPS DataGotEvent
 * reaches the started fragment, updateCurrent picks the header group and loader 0 queries the
 * history table without it. currentGroupId is shared by the header buttons, the loader selection
 * and the list's visibility rule, so updateCurrent must run before the loader starts. Adapter
 * callbacks delete a history group, reopen its chat or open its footprints.
 */
package com.taltarel.find.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltarel.find.FindApp;
import com.taltarel.find.R;
import com.taltarel.find.activity.GroupFootPrintsActivity;
import com.taltarel.find.activity.TimeWallActivity;
import com.taltarel.find.adapter.HistoryGroupsAdapter;
import com.taltarel.find.database.BaseProvider;
import com.taltarel.find.entity.WKGroup;
import com.taltarel.find.event.DataGotEvent;
import com.taltarel.find.retrofit.request.group.WKDeleteGroupHistoryRequest;
import com.taltarel.find.retrofit.request.group.WKJoinHistoryGroupRequest;
import com.taltarel.find.retrofit.response.WKStringResponse;
import com.taltarel.find.service.WKFetchDataService;
import com.taltarel.find.utils.Logger;
import com.taltarel.find.utils.Utils;
import com.taltarel.find.view.widgets.SimpleAlterDialog;
import com.taltarel.find.view.widgets.SimpleProgressDialog;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FootprintFragment extends BaseFragment implements View.OnClickListener,
        LoaderManager.LoaderCallbacks<Cursor>, HistoryGroupsAdapter.HistoryGroupItemListener,
        SwipeRefreshLayout.OnRefreshListener {

    private SimpleDraweeView iv_mCurrentGroupBG;
    private TextView tv_mCurrentGroupName;
    private RecyclerView list_mHistoryGroups;
    /**
     * onLoadFinished shows either this list layout or tv_hintJoinGroup, never both.
     */
    private View layout_historyGroup;
    private View tv_hintJoinGroup;

    private HistoryGroupsAdapter historyGroupsAdapter;

    /**
     * Set by updateCurrent only while null and never cleared here, so the first group chosen stays
     * in the header for the fragment's lifetime; null means no group is known and disables the
     * header buttons.
     */
    private String currentGroupId = null;
    private String currentGroupName = null;

    private SwipeRefreshLayout container_refresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This only starts the service; the list is refreshed when a GET_HISTORYGROUPS
        // DataGotEvent later arrives in onEventMainThread.
        Intent intent = new Intent();
        intent.setAction("action_getHistoryGroups");
        intent.setClass(getActivity(), WKFetchDataService.class);
        getActivity().startService(intent);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so events posted while the fragment is
        // stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * EventBus delivers this on the main thread, so the view changes below are allowed; events of
     * any other type are ignored.
     */
    public void onEventMainThread(DataGotEvent event) {
        if (event.getType() == DataGotEvent.GET_HISTORYGROUPS) {
            if (container_refresh != null && container_refresh.isRefreshing())
                container_refresh.setRefreshing(false);
            // updateCurrent runs first so onCreateLoader sees the chosen id; if loader 0 already
            // exists, initLoader reuses it and its first selection is kept.
            updateCurrent();
            getLoaderManager().initLoader(0, null, this);
        }
    }
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment_foot = inflater.inflate(R.layout.fragment_footprint, container, false);
        layout_historyGroup = fragment_foot.findViewById(R.id.layout_historyGroup);
        tv_hintJoinGroup = fragment_foot.findViewById(R.id.tv_hintJoinGroup);

        // Only the shared action bar's title is used on this screen.
        fragment_foot.findViewById(R.id.btn_back_actionbar).setVisibility(View.GONE);
        fragment_foot.findViewById(R.id.btn_ok_actionbar).setVisibility(View.GONE);
        ((TextView) fragment_foot.findViewById(R.id.tv_title_actionbar)).setText(R.string.fragment_foot);

        iv_mCurrentGroupBG = (SimpleDraweeView) fragment_foot.findViewById(R.id.iv_mCurrentGroupBG);
        tv_mCurrentGroupName = (TextView) fragment_foot.findViewById(R.id.tv_mCurrentGroupName);
        fragment_foot.findViewById(R.id.tv_mStartCurrentChat).setOnClickListener(this);
        fragment_foot.findViewById(R.id.tv_mReviewFootPrint).setOnClickListener(this);
        fragment_foot.findViewById(R.id.tv_mTimeWall).setOnClickListener(this);

        container_refresh = (SwipeRefreshLayout) fragment_foot.findViewById(R.id.container_refresh);
        container_refresh.setOnRefreshListener(this);

        list_mHistoryGroups = (RecyclerView) fragment_foot.findViewById(R.id.list_mHistoryGroups);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list_mHistoryGroups.setLayoutManager(layoutManager);
        // Starts without a cursor; onLoadFinished supplies one.
        historyGroupsAdapter = new HistoryGroupsAdapter(getActivity(), null, 0);
        historyGroupsAdapter.setItemClickListener(this);
        list_mHistoryGroups.setAdapter(historyGroupsAdapter);

        // On a fresh view the loader starts at once only if a current group is found; otherwise it
        // waits for the history-groups event.
        updateCurrent();
        if(currentGroupId != null)
            getLoaderManager().initLoader(0, null, this);

        return fragment_foot;
    }

    /**
     * Fills the current id, name and header only while no group is chosen. A groups row with
     * iscurrent 1 wins; otherwise the first history row is used. If both tables are empty the id
     * stays null and the header is left unchanged.
     */
    private void updateCurrent() {
        if (currentGroupId == null) {
            Cursor currentCursor = getActivity().getContentResolver().query(
                    BaseProvider.GROUPS_URI,
                    null,
                    "iscurrent = ?",
                    new String[]{"1"},
                    null);
            // The two tables name their columns differently: groups uses groupname and groupimage,
            // history uses name and image.
            if (currentCursor.getCount() == 0) {
                // No current group: fall back to the first history group
                Cursor historyCursor = getActivity().getContentResolver().query(
                        BaseProvider.HISTORYGROUPS_URI,
                        null,
                        null,
                        null,
                        null);
                if (historyCursor != null && historyCursor.getCount() > 0) {
                    // The query gives no sort order, so the first row in the provider's default
                    // order becomes the header group.
                    historyCursor.moveToFirst();
                    currentGroupId = historyCursor.getString(historyCursor.getColumnIndex("groupid"));
                    currentGroupName = historyCursor.getString(historyCursor.getColumnIndex("name"));
                    String imageUrl = historyCursor.getString(historyCursor.getColumnIndex("image"));
                    // A history row without an image keeps the header's previous picture.
                    if (imageUrl != null)
                        iv_mCurrentGroupBG.setImageURI(Uri.parse(imageUrl));
                    tv_mCurrentGroupName.setText(currentGroupName);
                    historyCursor.close();
                }
            } else {
                currentCursor.moveToFirst();
                currentGroupId = currentCursor.getString(currentCursor.getColumnIndex("groupid"));
                currentGroupName = currentCursor.getString(currentCursor.getColumnIndex("groupname"));
                String imageUrl = currentCursor.getString(currentCursor.getColumnIndex("groupimage"));
                iv_mCurrentGroupBG.setImageURI(Uri.parse(imageUrl));
                tv_mCurrentGroupName.setText(currentGroupName);
            }
            currentCursor.close();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {

            case R.id.tv_mReviewFootPrint:
                if(currentGroupId == null)
                    break;
                intent = new Intent();
                // GroupFootPrintsActivity receives the id as a String under groupid.
                intent.putExtra("groupid", currentGroupId);
                intent.setClass(getActivity(), GroupFootPrintsActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_mStartCurrentChat:
                if(currentGroupId != null && currentGroupName != null) {
                    final SimpleProgressDialog progressDialog = Utils.showSpinnerDialog(getActivity());
                    // currentGroupId must hold a decimal integer, or Integer.valueOf throws
                    // NumberFormatException. The chat opens only when the server answers with
                    // result code 200 and this screen is still shown.
                    WKJoinHistoryGroupRequest.call(Integer.valueOf(currentGroupId), new Callback<WKStringResponse>() {
                        @Override
                        public void success(WKStringResponse wkStringResponse, Response response) {
                            progressDialog.dismiss();
                            if (wkStringResponse.getResultcode() == 200 && isAdded()) {
                                // Uses the fields as they are when the reply arrives, with the
                                // group id as chat target and its name as title.
                                RongIM.getInstance().startGroupChat(getActivity(), currentGroupId, currentGroupName);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            progressDialog.dismiss();
                        }
                    });
                }
                break;

            case R.id.tv_mTimeWall:
                if(currentGroupId == null)
                    break;
                intent = new Intent();
                intent.setClass(getActivity(), TimeWallActivity.class);
                // TimeWallActivity expects an Integer under group_id, unlike the String groupid
                // used for footprints; a non-numeric id throws NumberFormatException here.
                intent.putExtra("group_id", Integer.valueOf(currentGroupId));
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * With a known current group its row is left out, since the header already shows it: current
     * id 12 lists every history row except groupid 12. Without one, all history rows are loaded.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader;
        if(currentGroupId != null) {
            String selection = "groupid <> ?";
            String selectionArgs[] = new String[]{currentGroupId};
            loader = new CursorLoader(getActivity(), BaseProvider.HISTORYGROUPS_URI, null, selection, selectionArgs, null);
        } else {
            loader = new CursorLoader(getActivity(), BaseProvider.HISTORYGROUPS_URI, null, null, null, null);
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The hint replaces the list only when there are no other history groups and no current
        // group; with a current group and an empty list, the list layout stays visible.
        if ( (data == null || data.getCount() <= 0) && currentGroupId == null) {
            layout_historyGroup.setVisibility(View.GONE);
            tv_hintJoinGroup.setVisibility(View.VISIBLE);
        } else {
            layout_historyGroup.setVisibility(View.VISIBLE);
            tv_hintJoinGroup.setVisibility(View.GONE);
        }
        // The cursor stays owned by the CursorLoader, which closes it when replaced.
        historyGroupsAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader closes its cursor.
        historyGroupsAdapter.swapCursor(null);
    }

    /**
     * Asks for confirmation in a popup, then deletes the group on the server before removing its
     * local history row.
     */
    @Override
    public void onDelete(final WKGroup wkGroup) {
        final SimpleAlterDialog alterDialog = new SimpleAlterDialog(getActivity(), getView());

        View.OnClickListener negativeListener = new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                alterDialog.dismiss();
            }
        };

        View.OnClickListener positiveListener = new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The confirmation closes before the spinner opens, so one popup shows during the
                // request.
                alterDialog.dismiss();
                final SimpleProgressDialog progress = Utils.showSpinnerDialog(getActivity());
                WKDeleteGroupHistoryRequest.call(wkGroup.getId(), new retrofit.Callback<WKStringResponse>() {
                    @Override
                    public void success(WKStringResponse wkStringResponse, Response response) {
                        progress.dismiss();
                        if (wkStringResponse.getResultcode() == 200) {
                            // The local history row is removed only after the server confirms the
                            // deletion with code 200, also when this screen was left meanwhile.
                            FindApp.app.getContentResolver().delete(BaseProvider.HISTORYGROUPS_URI, "groupid = ?", new String[]{String.valueOf(wkGroup.getId())});
                        } else {
                            // On any other code the server's message is shown and the local row is
                            // kept, as it is on a network failure.
                            Utils.toast(wkStringResponse.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progress.dismiss();
                        Utils.toast("Sorry,服务器故障,请稍后重试");
                    }
                });
            }
        };

        PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener(){

            @Override
            public void onDismiss() {
                // getActivity() is null once the fragment is detached, so the window alpha is
                // restored only while attached.
                if(getActivity() != null) {
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getActivity().getWindow().setAttributes(lp);
                }
            }
        };

        alterDialog.setCallback(positiveListener, negativeListener, dismissListener);
        alterDialog.init("是否删除此历史现场?");
        alterDialog.show();
        // Called after show; the dismiss listener sets the window alpha back to 1.0.
        Utils.dimBackgroud(getActivity(), 1.0f, 0.8f);
    }

    @Override
    public void onStartChat(final WKGroup wkGroup) {
        final SimpleProgressDialog progress = Utils.showSpinnerDialog(getActivity());
        WKJoinHistoryGroupRequest.call(wkGroup.getId(), new retrofit.Callback<WKStringResponse>() {
            @Override
            public void success(WKStringResponse wkStringResponse, Response response) {
                progress.dismiss();
                if (wkStringResponse.getResultcode() == 200 && isAdded()) {
                    Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                            .appendPath("conversation").appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase())
                            .appendQueryParameter("targetId", String.valueOf(wkGroup.getId()))
                            .appendQueryParameter("title", wkGroup.getName())
                            .appendQueryParameter("isHistory", "true")
                            .build();
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    getActivity().startActivity(intent);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progress.dismiss();
            }
        });
    }

    @Override
    public void onViewFootprint(WKGroup wkGroup) {
        Intent intent = new Intent();
        // The int id is sent as a String, matching the groupid extra used for the current group.
        intent.putExtra("groupid", String.valueOf(wkGroup.getId()));
        intent.setClass(getActivity(), GroupFootPrintsActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        Logger.d("on refresh");
        Intent intent = new Intent();
        intent.setAction("action_getHistoryGroups");
        intent.setClass(getActivity(), WKFetchDataService.class);
        getActivity().startService(intent);
    }

}
