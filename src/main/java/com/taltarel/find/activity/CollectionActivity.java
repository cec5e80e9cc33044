/*
 * Shows the user's saved collection entries from a local content provider in a list where each row
 * can be swiped open to a delete button or tapped to open a detail screen. A cursor loader keeps
 * the list in step with the provider. A one-off server pull fills the provider and is guarded by a
 * preference flag. Deleting removes the local row first and then sends a server delete whose
 * outcome is not reported. A tap copies the row's columns into intent extras for
 * CollectionDetailActivity.
 */
package com.taltarel.find.activity;

import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.taltarel.find.R;
import com.taltarel.find.adapter.CollectionAdapter;
import com.taltarel.find.database.CollectionProvider;
import com.taltarel.find.retrofit.request.collect.WKDeleteCollectRequest;
import com.taltarel.find.retrofit.request.collect.WKPullCollectRequest;
import com.taltarel.find.retrofit.response.WKPullCollectResponse;
import com.taltarel.find.retrofit.response.WKStringResponse;
import com.taltarel.find.utils.Prefs;

import io.rong.common.StringUtil;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CollectionActivity extends BaseActivity implements View.OnClickListener,
        SwipeMenuListView.OnMenuItemClickListener, AdapterView.OnItemClickListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    private TextView backTextView;

    private TextView titleTextView;

    private TextView optionTextView;

    private SwipeMenuListView listView;

    private CursorAdapter adapter;

    private View default_bg;

    /**
     * Columns read by both the direct query in initListView and the loader. onItemClick and
     * onMenuItemClick look columns up by these names, so a column dropped here would make
     * getColumnIndex return -1 there.
     */
    private static final String[] projection = {
            "_id",
            "collection_id",
            "type",
            "message_id",
            "author_id",
            "author_name",
            "author_remark",
            "author_avatar",
            "content",
            "date"
    };

    /**
     * Shared by the direct query and the loader so both cursors list rows in the same order, by
     * the date column descending.
     */
    private static final String sortOrder = "date DESC";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        initView();
        // Loader id 0 is the only loader here. onCreateLoader builds its query, and onLoadFinished
        // hands each result to the adapter.
        getLoaderManager().initLoader(0, null, this);
        // The flag is written only after a pull that returns result code 200. A rejected or failed
        // pull leaves it false, so the pull runs again on the next onCreate.
        if (!Prefs.getDefaultPrefs().getBoolean("iscollectionload", false)) {
            syncUserCollection();
        }
    }

    private void initView() {
        backTextView = (TextView) findViewById(R.id.btn_back_actionbar);
        titleTextView = (TextView) findViewById(R.id.tv_title_actionbar);
        optionTextView = (TextView) findViewById(R.id.btn_ok_actionbar);
        default_bg = findViewById(R.id.default_bg);

        backTextView.setOnClickListener(this);
        titleTextView.setText(R.string.my_collection);

        optionTextView.setVisibility(View.GONE);

        listView = (SwipeMenuListView) findViewById(R.id.list_view);
        initListView();
    }

    private void initListView() {
        // This direct query gives the adapter rows before the loader delivers its first cursor.
        // onLoadFinished then changes this cursor out and closes it.
        Cursor cursor = this.getContentResolver().query(
                CollectionProvider.CONTENT_URI,
                projection,
                null,
                null,
                sortOrder
        );
        adapter = new CollectionAdapter(this, cursor, true);
        listView.setAdapter(adapter);

        // Every row gets the same menu with a single delete item, so onMenuItemClick treats any
        // item index as delete and never checks it.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());

                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));

                // The width is given in dp and converted for the screen density, so the button
                // keeps the same physical size across devices.
                deleteItem.setWidth(dp2px(90));

                deleteItem.setTitle("删除");

                deleteItem.setTitleSize(18);

                deleteItem.setTitleColor(Color.WHITE);

                menu.addMenuItem(deleteItem);
            }
        };

        listView.setMenuCreator(creator);

        listView.setOnMenuItemClickListener(this);

        listView.setOnItemClickListener(this);
    }

    /**
     * Converts dp to pixels and rounds to the nearest whole pixel by adding 0.5 before the int
     * cast truncates. For example, 90 dp at density 1.75 gives 157.5 + 0.5 = 158.0, which becomes
     * 158.
     */
    private int dp2px(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_actionbar:
                finish();
                break;
        }
    }

    /**
     * Deletes the swiped row from the provider by its local _id, then asks the server to delete it
     * by collection_id. The local row is gone whether or not the server call succeeds, because
     * both callbacks are empty.
     */
    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // The item is the adapter's cursor moved to this position, so the column reads below must
        // finish before anything else moves it.
        Cursor cursor = (Cursor) listView.getAdapter().getItem(position);
        int _id = cursor.getInt(cursor.getColumnIndex("_id"));
        String collectionID = cursor.getString(cursor.getColumnIndex("collection_id"));
        Uri uri = ContentUris.withAppendedId(
                CollectionProvider.CONTENT_URI,
                _id
        );
        getContentResolver().delete(uri, null, null);
        WKDeleteCollectRequest.call(collectionID, new Callback<WKStringResponse>() {
            @Override
            public void success(WKStringResponse wkStringResponse, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
        return false;
    }

    /**
     * Copies the tapped row's columns into extras under CollectionDetailActivity's keys. For the
     * shown name it prefers the author's remark over the author's name.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = (Cursor) parent.getAdapter().getItem(position);
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        String content = cursor.getString(cursor.getColumnIndex("content"));
        String userID = cursor.getString(cursor.getColumnIndex("author_id"));
        String userRemark = cursor.getString(cursor.getColumnIndex("author_remark"));
        String userName = cursor.getString(cursor.getColumnIndex("author_name"));
        String userAvatar = cursor.getString(cursor.getColumnIndex("author_avatar"));
        String date = cursor.getString(cursor.getColumnIndex("date"));

        Intent intent = new Intent();
        intent.setClass(this, CollectionDetailActivity.class);
        intent.putExtra(CollectionDetailActivity.EXTRA_AUTHOR_ID, userID);
        // For example, a remark of "" with a name of "Li" passes "Li", and a remark of "Boss"
        // passes "Boss".
        if (StringUtil.isEmpty(userRemark)) {
            intent.putExtra(CollectionDetailActivity.EXTRA_AUTHOR_NAME, userName);
        } else {
            intent.putExtra(CollectionDetailActivity.EXTRA_AUTHOR_NAME, userRemark);
        }
        intent.putExtra(CollectionDetailActivity.EXTRA_AUTHOR_AVATAR, userAvatar);
        intent.putExtra(CollectionDetailActivity.EXTRA_DATE, date);
        intent.putExtra(CollectionDetailActivity.EXTRA_TYPE, type);
        intent.putExtra(CollectionDetailActivity.EXTRA_CONTENT, content);
        startActivity(intent);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Uses the same URI, projection and sort order as the direct query in initListView, so
        // swapping cursors keeps the same columns and order.
        return new CursorLoader(this, CollectionProvider.CONTENT_URI, projection, null, null, sortOrder);
    }

    /**
     * The empty-state background shows only when a non-null cursor has zero rows. A null cursor
     * hides it. changeCursor closes the previous cursor, including the one the direct query opened
     * in initListView.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data != null && data.getCount() == 0) {
            default_bg.setVisibility(View.VISIBLE);
        } else {
            default_bg.setVisibility(View.GONE);
        }
        adapter.changeCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // swapCursor, unlike changeCursor, does not close the old cursor, which the loader owns
        // and closes itself.
        adapter.swapCursor(null);
    }

    /**
     * Runs asynchronously. On result code 200 it sets the loaded flag and then inserts each
     * returned entry. On any other code it toasts the server's message. A network failure is
     * silent and leaves the flag false.
     */
    private void syncUserCollection() {
        WKPullCollectRequest request = new WKPullCollectRequest();
        request.call(new Callback<WKPullCollectResponse>() {
            @Override
            public void success(WKPullCollectResponse wkPullCollectResponse, Response response) {
                if (wkPullCollectResponse.getResultcode() == 200) {
                    // commit writes the flag synchronously, before any insert, so it is stored
                    // even if an insert later in the loop fails.
                    Prefs.getDefaultPrefs().edit().putBoolean("iscollectionload", true).commit();
                    List<WKPullCollectResponse.Info> list = wkPullCollectResponse.getData();
                    for (WKPullCollectResponse.Info info : list) {
                        insertCollection(info);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), wkPullCollectResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Maps one server entry onto provider columns. _id is not set here, and type is stored as an
     * Integer so that onItemClick can read it back with getInt.
     */
    private void insertCollection(WKPullCollectResponse.Info info) {
        ContentValues values = new ContentValues();
        values.put("collection_id", info.getId());
        values.put("author_id", info.getFromuserid());
        values.put("author_name", info.getFromusername());
        values.put("author_remark", info.getFromuserremark());
        values.put("author_avatar", info.getFromuserimage());
        values.put("date", info.getCreatetime());
        values.put("type", Integer.valueOf(info.getType()));
        // text entries store their content, all other types store a URL
        if (info.getType() == CollectionAdapter.ViewType.TEXT) {
            values.put("content", info.getContent());
        } else {
            values.put("content", info.getUrl());
        }
        getContentResolver().insert(CollectionProvider.CONTENT_URI, values);
    }
}
