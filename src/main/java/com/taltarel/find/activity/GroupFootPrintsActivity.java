/*
 * Shows one group's footprints in a RecyclerView fed by a CursorLoader over the local footprint
 * provider, and asks WKFetchDataService to refetch that group's footprints each time the screen
 * resumes. The group id string from the launching intent drives the loader's query, the service
 * request and the add-footprint screens. Each row's more-options popup offers share, edit and
 * delete. Delete asks for confirmation, calls the server, and removes the local row only after a
 * 200 result code. Weibo share callbacks arrive through onResponse.
 */
package com.taltarel.find.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.taltarel.find.R;
import com.taltarel.find.adapter.GroupFootprintAdapter;
import com.taltarel.find.database.BaseProvider;
import com.taltarel.find.retrofit.request.footprint.WKRemoveFootprintRequest;
import com.taltarel.find.retrofit.response.WKStringResponse;
import com.taltarel.find.service.WKFetchDataService;
import com.taltarel.find.utils.Utils;
import com.taltarel.find.view.widgets.MultiOptionsPop;
import com.taltarel.find.view.widgets.SimpleAlterDialog;
import com.taltarel.find.view.widgets.SimpleProgressDialog;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GroupFootPrintsActivity extends BaseFragmentActivity implements
        LoaderManager.LoaderCallbacks<Cursor>, GroupFootprintAdapter.FootprintItemListener, View.OnClickListener,
IWeiboHandler.Response {

    /**
     * Holds the loader's current cursor through swapCursor; it starts with none until the first
     * load finishes.
     */
    private GroupFootprintAdapter groupFootprintAdapter;
    /**
     * Set once in onCreate from the "groupid" extra, and used as the loader's query argument and
     * in every outgoing intent.
     */
    private String groupId;
    /**
     * Anchor view for the more-options popup.
     */
    private View root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_footprints);


        findViewById(R.id.btn_back_actionbar).setOnClickListener(this);

        root = findViewById(R.id.root);
        ImageView btn_other_actionbar = (ImageView)findViewById(R.id.btn_other_actionbar);
        btn_other_actionbar.setOnClickListener(this);
        btn_other_actionbar.setImageResource(R.drawable.ic_add_friend);
        ((TextView)findViewById(R.id.tv_title_actionbar)).setText("当前足记");


        RecyclerView list_mGroupFootprints = (RecyclerView) findViewById(R.id.list_mGroupFootprints);
        // The adapter starts with a null cursor; rows appear only after onLoadFinished swaps in
        // the loader's result.
        groupFootprintAdapter = new GroupFootprintAdapter(this, null, 0);
        groupFootprintAdapter.setFootprintItemListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list_mGroupFootprints.setLayoutManager(layoutManager);
        list_mGroupFootprints.setAdapter(groupFootprintAdapter);

        // This must be read before initLoader, because onCreateLoader builds its selection
        // argument from this field.
        groupId = getIntent().getStringExtra("groupid");

        // With no group id the screen closes at once; finishing inside onCreate skips onStart and
        // onResume, so no fetch is started with a null id.
        if (groupId == null) {
            finish();
        } else {
            getSupportLoaderManager().initLoader(0, null, this);
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Runs on every return to the foreground, so the server fetch repeats each time rather than
     * only on first launch.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //立即获取所有群足记
        Intent getGroupFootprintIntent = new Intent(this, WKFetchDataService.class);
        // The service picks its job from this action string and reads the group id from the extra
        // of the same "groupid" key.
        getGroupFootprintIntent.setAction("action_getGroupFootprints");
        getGroupFootprintIntent.putExtra("groupid", groupId);
        startService(getGroupFootprintIntent);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects only rows whose group_id equals this screen's group, with no projection and no
        // sort order, so all columns come back in the provider's default order.
        return new CursorLoader(this, BaseProvider.GROUPFOOTPRINTS_URI, null, "group_id = ?", new String[]{groupId}, null);
    }

    /**
     * Called for each cursor the loader delivers, including the first one. The empty-state guide
     * is shown or hidden from that cursor's row count.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        groupFootprintAdapter.swapCursor(data);
        // Zero rows shows the guide panel and wires its button to open the editor for this group;
        // otherwise the guide is hidden.
        if (data.getCount() == 0){
            findViewById(R.id.guide_footprint).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_mGuideAddFootprint).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent addFootprintIntent = new Intent();
                    addFootprintIntent.setClass(GroupFootPrintsActivity.this, EditFootActivity.class);
                    // The editor takes the group id as an Integer, so the string id is parsed
                    // here.
                    addFootprintIntent.putExtra("group_id", Integer.valueOf(groupId));
                    startActivity(addFootprintIntent);
                }
            });
        } else{
            findViewById(R.id.guide_footprint).setVisibility(View.GONE);
        }
    }

    /**
     * Drops the adapter's cursor so it holds none once the loader releases its data.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        groupFootprintAdapter.swapCursor(null);
    }


    /**
     * Builds a fresh three-option popup for the tapped footprint. Each option dismisses the popup
     * before acting, and footprintId is captured by all three handlers.
     */
    @Override
    public void onMoreOptionsClick(final String footprintId) {
        final MultiOptionsPop multiOptionsPop = new MultiOptionsPop(this, root);
        Utils.dimBackgroud(this, 1, 0.8f);

        View.OnClickListener share = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiOptionsPop.dismiss();
                Intent intent = new Intent(GroupFootPrintsActivity.this, ThirdPartyShareActivity.class);
                intent.putExtra("extra_url", "http://share.example:8080/app/share/foot?id=" + footprintId);
                startActivity(intent);
            }
        };
        View.OnClickListener edit = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiOptionsPop.dismiss();
                Intent editFootprintIntent = new Intent();
                editFootprintIntent.setClass(getApplicationContext(), EditFootActivity.class);
                // The editor and the detail screen expect a long foot_id, so the string id is
                // parsed to a Long.
                editFootprintIntent.putExtra("foot_id", Long.valueOf(footprintId));
                editFootprintIntent.putExtra("type", EditFootActivity.TYPE_EDIT);
                startActivity(editFootprintIntent);
            }
        };
        View.OnClickListener delete = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiOptionsPop.dismiss();
                // The confirm dialog dims the background again, and its own dismiss listener
                // restores it through Utils.restoreBackground.
                final SimpleAlterDialog deleteConfirmdialog = new SimpleAlterDialog(GroupFootPrintsActivity.this, v);
                Utils.dimBackgroud(GroupFootPrintsActivity.this, 1, 0.8f);
                deleteConfirmdialog.setAlertMessage("确定删除此条足记?");

                // The first listener confirms, the second cancels, and the third runs whenever the
                // dialog closes.
                deleteConfirmdialog.setCallback(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteConfirmdialog.dismiss();

                        final SimpleProgressDialog progressDialog = Utils.showSpinnerDialog(GroupFootPrintsActivity.this);

                        // The spinner stays up until either callback runs, and both callbacks
                        // dismiss it.
                        WKRemoveFootprintRequest.call(footprintId, new retrofit.Callback<WKStringResponse>() {
                            @Override
                            public void success(WKStringResponse wkStringResponse, Response response) {
                                progressDialog.dismiss();
                                // Only result code 200 counts as success. The local row is then
                                // deleted by footprint_id, which leaves the loader's cursor to
                                // reflect the removal.
                                if (wkStringResponse.getResultcode() == 200) {
                                    getContentResolver().delete(BaseProvider.GROUPFOOTPRINTS_URI,
                                            "footprint_id = ?", new String[]{footprintId});
                                    Utils.toast("删除成功");
                                } else {
                                    Utils.toast("删除失败");
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // A transport failure closes the spinner and shows the same
                                // failure toast.
                                progressDialog.dismiss();
                                Utils.toast("删除失败");
                            }
                        });


                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteConfirmdialog.dismiss();
                    }
                }, new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Utils.restoreBackground(GroupFootPrintsActivity.this);
                    }
                });

                deleteConfirmdialog.show();
            }
        };

        // Undoes the dimming when the options popup closes by putting the window alpha back to
        // fully opaque.
        PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        };
        multiOptionsPop.init(share, edit, delete, dismissListener, R.string.share, R.string.edit, R.string.delete);
        multiOptionsPop.show(Gravity.CENTER);
    }

    /**
     * Opens the detail screen in its personal mode, passing the footprint id parsed to a long.
     */
    @Override
    public void onViewDetailClick(String footprintId) {
        Intent intent = new Intent();
        intent.setClass(this, FootprintDetailActivity.class);
        intent.putExtra("type", FootprintDetailActivity.TYPE_PERSONAL);
        intent.putExtra("foot_id", Long.valueOf(footprintId));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_actionbar:
                finish();
                break;
            // The action-bar add button opens the editor in new-footprint mode for this group.
            case R.id.btn_other_actionbar:
                Intent addFootprintIntent = new Intent();
                addFootprintIntent.setClass(this, EditFootActivity.class);
                addFootprintIntent.putExtra("group_id", Integer.valueOf(groupId));
                addFootprintIntent.putExtra("type", EditFootActivity.TYPE_NEW);
                startActivity(addFootprintIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Only error code 2 produces feedback, a toast of the SDK's message; every other code is
     * ignored.
     */
    @Override
    public void onResponse(BaseResponse baseResponse) {
        switch (baseResponse.errCode) {
            // share failed
            case 2:
                Utils.toast(baseResponse.errMsg);
                break;
            default:
                break;
        }
    }
}
