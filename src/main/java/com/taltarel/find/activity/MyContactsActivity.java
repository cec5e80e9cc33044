/*
 * Lists the user's contacts from the local contacts provider and opens a private chat when one is
 * tapped. A CursorLoader feeds the ContactsAdapter and toggles an empty-state view. Swiping a row
 * left shows a delete item that removes the row locally and asks the server to delete the friend.
 * The action bar button opens the add-friend screen.
 */
package com.taltarel.find.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.taltarel.find.R;
import com.taltarel.find.adapter.ContactsAdapter;
import com.taltarel.find.database.BaseProvider;
import com.taltarel.find.retrofit.request.friend.WKDeleteFriendRequest;
import com.taltarel.find.retrofit.response.WKStringResponse;
import com.taltarel.find.utils.Logger;
import com.taltarel.find.utils.Utils;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyContactsActivity extends BaseFragmentActivity 
	implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, 
	AdapterView.OnItemClickListener {
	
	private SwipeMenuListView list_mContacts;
	
	private ContactsAdapter contactsAdapter;
	
	/**
	 * Empty-state view, shown only when the loaded cursor has no rows.
	 */
	private View default_bg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_contacts);
		default_bg = findViewById(R.id.default_bg);
		findViewById(R.id.btn_back_actionbar).setOnClickListener(this);
		findViewById(R.id.btn_ok_actionbar).setOnClickListener(this);
		((TextView) findViewById(R.id.btn_ok_actionbar)).setText(R.string.friends_add);
		findViewById(R.id.btn_ok_actionbar).setVisibility(View.VISIBLE);
		TextView title = (TextView) findViewById(R.id.tv_title_actionbar);
		title.setText("我的联系人");
		list_mContacts = (SwipeMenuListView) findViewById(R.id.list_mContacts);
		list_mContacts.setOnItemClickListener(this);
		// Starts without a cursor; onLoadFinished supplies one.
		contactsAdapter = new ContactsAdapter(this, null, 0);
		list_mContacts.setAdapter(contactsAdapter);
		initSwipeMenu(); 
		// Loader id 0 is the only loader, and the callbacks below create, deliver and reset it.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	private void initSwipeMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF6, 0x5A, 0x53)));
                deleteItem.setTitleSize(18);
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(Color.WHITE);
                // The width is 80 dp converted to pixels for this screen's density.
                deleteItem.setWidth(Utils.dpToPx(MyContactsActivity.this, 80));
                menu.addMenuItem(deleteItem);
            }
		};
		list_mContacts.setMenuCreator(creator);
        // The menu opens on a left swipe only.
        list_mContacts.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        list_mContacts.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                case 0:
                	// The local row is deleted first, whatever the server later returns. A failure
                	// or a code other than 200 shows its error, and the row stays gone either way.
                	Cursor cursor = (Cursor) list_mContacts.getAdapter().getItem(position);
            		// The row's "id" column is both the local delete key and the friend id sent to
            		// the server.
            		String friendId = cursor.getString(cursor.getColumnIndex("id"));
            		Logger.d("friend id " + friendId);
            		getContentResolver().delete(BaseProvider.CONTACTS_URI, "id = ?", new String[]{friendId});
            		WKDeleteFriendRequest.call(friendId, new retrofit.Callback<WKStringResponse>() {

						@Override
						public void failure(RetrofitError error) {
							Utils.toast(error.toString());
						}

						@Override
						public void success(WKStringResponse response, Response rawResponse) {
							if(response.getResultcode() == 200){
								Utils.toast("删除好友成功");
							} else {
								Utils.toast(response.getMessage());
							}
						}
					});
                break;
                default:break;
                }
                return false;
            }
        });
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new CursorLoader(this, BaseProvider.CONTACTS_URI,
				null, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// A null cursor also hides the empty view; only a cursor with zero rows shows it.
		if(data!=null && data.getCount() == 0) {
			default_bg.setVisibility(View.VISIBLE);
		} else {
			default_bg.setVisibility(View.GONE);
		}
		// swapCursor does not close the old cursor, leaving that to the loader.
		contactsAdapter.swapCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's cursor so it no longer uses one the loader is about to close.
		contactsAdapter.swapCursor(null);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_back_actionbar){
			finish();
		} else if(v.getId() == R.id.btn_ok_actionbar){
			startActivity(new Intent(this, AddFriendActivity.class));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Getting the item moves the adapter's cursor to that row, so the column reads below come
		// from the tapped contact.
		Cursor cursor = (Cursor) list_mContacts.getAdapter().getItem(position);
		if(cursor != null && cursor.getCount() > 0) {
			String friendId = cursor.getString(cursor.getColumnIndex("id"));
    		String friendName = cursor.getString(cursor.getColumnIndex("name"));
    		String friendRemark = cursor.getString(cursor.getColumnIndex("remark"));
    		// The chat title is the remark when one is set, otherwise the name. For example, an
    		// empty remark with name "X" opens the chat as "X".
    		if(TextUtils.isEmpty(friendRemark)){
    			RongIM.getInstance().startPrivateChat(this, friendId, friendName);
    		} else {
    			RongIM.getInstance().startPrivateChat(this, friendId, friendRemark);
    		}
		}
	}
}
