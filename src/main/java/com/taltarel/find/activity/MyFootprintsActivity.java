/*
 * Lists the user's own footprints from a CursorLoader on BaseProvider.MYFOOTPRINTS_URI, and asks
 * WKFetchDataService for new data with the "action_getMyFootprints" action. A fetch is started on
 * the first onResume, on pull-to-refresh and when EndlessScrollListener reports the end of the
 * list. A DataGotEvent of type GET_MYFOOTPRINTS, received over EventBus while the activity is
 * started, hides the loading footer and stops the refresh spinner. The hasRefreshed flag is kept
 * in the saved state, so a recreated activity does not repeat the first fetch. A placeholder entry
 * is shown whenever the loader's cursor is null or empty.
 */
package com.taltarel.find.activity;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taltarel.find.R;
import com.taltarel.find.adapter.MyFootprintsAdapter;
import com.taltarel.find.database.BaseProvider;
import com.taltarel.find.event.DataGotEvent;
import com.taltarel.find.interfaces.EndlessScrollListener;
import com.taltarel.find.service.WKFetchDataService;

import de.greenrobot.event.EventBus;

public class MyFootprintsActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        MyFootprintsAdapter.MyFootprintClickListener ,SwipeRefreshLayout.OnRefreshListener {

    private MyFootprintsAdapter adapter;
    private SwipeRefreshLayout container_refresh;
    private View default_footprint;
    private EndlessScrollListener endlessScrollListener;
    /**
     * True once the first fetch has been started, which stops onResume from starting it again.
     */
    private boolean hasRefreshed =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfootprints);
        hasRefreshed =false;
        if (savedInstanceState != null){
            // Restores the flag on recreation, so a rotation does not start a second first fetch.
            hasRefreshed = savedInstanceState.getBoolean("hasRefreshed",false);
        }
        findViewById(R.id.btn_back_actionbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.tv_title_actionbar)).setText("我的足记");

        container_refresh = (SwipeRefreshLayout) findViewById(R.id.container_refresh);
        container_refresh.setOnRefreshListener(this);
        RecyclerView list_myFootprints = (RecyclerView) findViewById(R.id.list_myFootprints);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list_myFootprints.setLayoutManager(layoutManager);
        // The adapter starts with no cursor; onLoadFinished swaps in the loaded one.
        adapter = new MyFootprintsAdapter(this,null,0);
        adapter.setOnMyFootprintClickListener(this);
        list_myFootprints.setAdapter(adapter);
        // For each page the listener asks for, this shows the footer and starts the service with
        // that page number in the "page" extra; the footer stays until a matching DataGotEvent
        // arrives.
        endlessScrollListener = new EndlessScrollListener(layoutManager){
            @Override
            public void onLoadMore(int current_page) {
                adapter.setHasFooter(true);
                Intent getMyFootprintIntent = new Intent(MyFootprintsActivity.this, WKFetchDataService.class);
                getMyFootprintIntent.putExtra("page",current_page);
                getMyFootprintIntent.setAction("action_getMyFootprints");
                startService(getMyFootprintIntent);
            }
        };
        list_myFootprints.addOnScrollListener(endlessScrollListener);

        default_footprint = findViewById(R.id.default_footprint);
        // The placeholder reuses the footprint item layout, so its bottom timeline segment is
        // hidden.
        default_footprint.findViewById(R.id.timeline_bottom).setVisibility(View.INVISIBLE);
        ((TextView)default_footprint.findViewById(R.id.tv_mFootprintInfo)).setText("赶紧开启你专属的足记之旅吧!");
        ((TextView)default_footprint.findViewById(R.id.tv_mFootprintDate)).setText("自己一生的真实写照就从此刻开始了...");
        // Tapping the placeholder opens the detail screen in TYPE_EMPTY mode, with no footprint
        // id.
        default_footprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(MyFootprintsActivity.this, FootprintDetailActivity.class);
                intent.putExtra("type",FootprintDetailActivity.TYPE_EMPTY);
                startActivity(intent);
            }
        });
        // There is a single loader, id 0, and this activity supplies its callbacks.
        getLoaderManager().initLoader(0,null,this);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The subscription is paired with unregister in onStop, so an event posted while the
        // activity is stopped is not delivered here.
        EventBus.getDefault().register(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
    @SuppressWarnings("unused")
    public void onEventMainThread(DataGotEvent dataGotEvent){
        // Events of any other type are ignored.
        if (dataGotEvent.getType()== DataGotEvent.GET_MYFOOTPRINTS){
            adapter.setHasFooter(false);
            if (container_refresh.isRefreshing()){
                container_refresh.setRefreshing(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!hasRefreshed){
            Intent getMyFootprintIntent = new Intent(this, WKFetchDataService.class);
            // This first request carries no "page" extra, unlike the ones from onLoadMore.
            getMyFootprintIntent.setAction("action_getMyFootprints");
            startService(getMyFootprintIntent);
            hasRefreshed =true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before super so the flag is part of the saved bundle.
        outState.putBoolean("hasRefreshed",hasRefreshed);
        super.onSaveInstanceState(outState);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A null projection, selection and sort order query all columns and rows in the provider's
        // default order.
        return new CursorLoader(this,BaseProvider.MYFOOTPRINTS_URI,null,null,null,null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null cursor or a count of 0 shows the placeholder; a count of 3, for example, hides
        // it.
        if (data!=null && data.getCount()>0){
            default_footprint.setVisibility(View.GONE);
        }else{
            default_footprint.setVisibility(View.VISIBLE);
        }
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor once the loader's data is no longer valid.
        adapter.swapCursor(null);
    }

    @Override
    public void onMyfootprintClick(final String footprintId, final String type) {

        Intent intent = new Intent();
        // Long.valueOf throws NumberFormatException if the id is not numeric.
        intent.putExtra("foot_id", Long.valueOf(footprintId));
        intent.putExtra("type",FootprintDetailActivity.TYPE_SELF);
        // Type "0" marks the footprint public; any other number, for example "1", marks it not
        // public.
        if (Integer.valueOf(type)==0){
            intent.putExtra("self_is_public",true);
        }else{
            intent.putExtra("self_is_public",false);
        }
        intent.setClass(this,FootprintDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        Intent getMyFootprintIntent = new Intent(this, WKFetchDataService.class);
        getMyFootprintIntent.setAction("action_getMyFootprints");
        startService(getMyFootprintIntent);
        // Resets the scroll listener right after requesting a fresh fetch, which has no "page"
        // extra.
        endlessScrollListener.reset();
    }
}
