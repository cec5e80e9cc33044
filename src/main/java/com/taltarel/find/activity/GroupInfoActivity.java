/*
 * Shows a group's details and member list, taking the int group id from the EXTRA_GROUP_ID extra.
 * onCreate creates a main-thread Handler, reads the id, then calls initView, which wires the views
 * and fires two asynchronous Retrofit requests, one for the group's info and one for its members.
 * Tapping the option button starts a background thread that makes a blocking ad-nav request. On a
 * 200 result that thread posts the data to the Handler, and handleMessage, back on the main
 * thread, shows a two-item popup menu. Each menu item opens LoadUrlActivity with that item's URL
 * and title.
 */
package com.taltarel.find.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltarel.find.R;
import com.taltarel.find.adapter.GroupUserAdapter;
import com.taltarel.find.retrofit.request.common.WKGetGroupAdNavRequest;
import com.taltarel.find.retrofit.request.group.WKGetGroupInfoRequest;
import com.taltarel.find.retrofit.request.group.WKGetGroupUserRequest;
import com.taltarel.find.retrofit.response.WKGetGroupAdBNavResponse;
import com.taltarel.find.retrofit.response.WKGetGroupInfoResponse;
import com.taltarel.find.retrofit.response.WKGetGroupUserResponse;
import com.taltarel.find.retrofit.response.WKUserInfo;
import com.taltarel.find.utils.Utils;
import com.taltarel.find.view.widgets.archorpop.MenuItem;
import com.taltarel.find.view.widgets.archorpop.PopMenu;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 群组信息Activity
 */
public class GroupInfoActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    private static final String TAG = GroupInfoActivity.class.getSimpleName();
    /**
     * Message code that handleMessage recognizes for showing the options menu. It only needs to
     * differ from any other what value sent to mHandler.
     */
    private static final int MSG_UPDATE_MENU = 0xc2;
    /**
     * Key under which callers pass the group id as an int.
     */
    public static final String EXTRA_GROUP_ID = "group_id";

    /**
     * Built in onCreate on the main thread, so messages sent to it from the worker thread are
     * handled on the UI thread.
     */
    private Handler mHandler;

    /**
     * Overwritten in onCreate; Bundle.getInt returns 0, not -1, when the key is absent.
     */
    private int groupID = -1;

    private TextView backTextView;
    private TextView titleTextView;
    private TextView optionTextView;

    private SimpleDraweeView groupImage;
    private TextView groupNameTextView;
    private TextView locationTextView;
    private ListView listView;

    private GroupUserAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        // The handler must exist before any option click, because the worker thread sends to it.
        mHandler = new Handler(this);
        // This must run before initView, since initView starts requests that read groupID.
        groupID = getIntent().getExtras().getInt(EXTRA_GROUP_ID);

        initView();
    }

    private void initView() {
        backTextView = (TextView) findViewById(R.id.btn_back_actionbar);
        backTextView.setOnClickListener(this);

        titleTextView = (TextView) findViewById(R.id.tv_title_actionbar);
        titleTextView.setText(R.string.group_info);

        optionTextView = (TextView) findViewById(R.id.btn_ok_actionbar);
        optionTextView.setBackgroundResource(R.drawable.ic_option);
        // The option button shows only its background icon, with its text cleared.
        optionTextView.setText("");
        optionTextView.setVisibility(View.VISIBLE);
        optionTextView.setOnClickListener(this);

        groupImage = (SimpleDraweeView) findViewById(R.id.group_image);
        groupNameTextView = (TextView) findViewById(R.id.group_name);
        locationTextView = (TextView) findViewById(R.id.location);
        listView = (ListView) findViewById(R.id.list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Relies on each row's tag being a GroupUserAdapter.Holder, whose id becomes the
                // profile screen's extra_id.
                GroupUserAdapter.Holder holder = (GroupUserAdapter.Holder) view.getTag();
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), PersonalActivity.class);
                intent.putExtra("extra_id", holder.id);
                startActivity(intent);

            }
        });

        httpRequest();
    }

    /**
     * Starts both network calls once, from initView. Their callbacks write straight to views found
     * in initView, so those fields must already be assigned.
     */
    private void httpRequest() {
        // The info and member requests are independent and may complete in either order. Each
        // updates only its own views, and a failure shows its error in a toast.
        WKGetGroupInfoRequest.call(groupID, new Callback<WKGetGroupInfoResponse>() {
            @Override
            public void success(WKGetGroupInfoResponse wkGetGroupInfoResponse, Response response) {
                if (wkGetGroupInfoResponse.getResultcode() == 200) {
                    WKGetGroupInfoResponse.Info info = wkGetGroupInfoResponse.getData();

                    groupImage.setImageURI(Uri.parse(info.getImage()));
                    groupNameTextView.setText(info.getName());
                    // Shown as province, a hyphen and city, so "Zhejiang" and "Hangzhou" read
                    // "Zhejiang-Hangzhou"; a null part appears as "null" through string
                    // concatenation.
                    locationTextView.setText(info.getProvince() + "-" + info.getCity());
                } else {
                    Toast.makeText(getApplicationContext(), wkGetGroupInfoResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Toast.makeText(getApplicationContext(), retrofitError.toString(), Toast.LENGTH_SHORT).show();
            }
        });

        WKGetGroupUserRequest.call(groupID, new Callback<WKGetGroupUserResponse>() {
            @Override
            public void success(WKGetGroupUserResponse wkGetGroupUserResponse, Response response) {
                if (wkGetGroupUserResponse.getResultcode() == 200) {
                    List<WKUserInfo> list = wkGetGroupUserResponse.getData();
                    // Each successful response replaces the adapter with a new one built over the
                    // returned list.
                    adapter = new GroupUserAdapter(getApplicationContext(), list);
                    listView.setAdapter(adapter);
                } else {

                    Toast.makeText(getApplicationContext(), wkGetGroupUserResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Toast.makeText(getApplicationContext(), retrofitError.toString(), Toast.LENGTH_SHORT).show();
            }
        });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back_actionbar:
                finish();
                break;
            case R.id.btn_ok_actionbar:
                // The ad-nav call blocks, so it runs on a new thread each time the button is
                // tapped rather than on the UI thread.
                new Thread(new UpdateMenuRunnable()).start();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the menu from the fetched labels: action id 1 is the left entry and 2 the right, and
     * onMenuClick maps each id back to that side's URL and text.
     */
    private void showOptions(final View view, final WKGetGroupAdBNavResponse.AdNavBean adNavBean) {
        Utils.dimBackgroud(this, 1, 0.8f);

        PopMenu popMenu = new PopMenu(this, view);

        MenuItem leftItem = new MenuItem(1, adNavBean.getLefttext());
        MenuItem rightItem = new MenuItem(2, adNavBean.getRighttext());

        List<MenuItem> itemList = new ArrayList<>();
        itemList.add(leftItem);
        itemList.add(rightItem);

        popMenu.addItems(itemList);
        popMenu.setMenuItemClickListener(new PopMenu.MenuItemClickListener() {
            @Override
            public void onMenuClick(int actionId) {
                switch (actionId) {
                    case 1:
                        Intent leftIntent = new Intent();
                        leftIntent.putExtra("extra_url", adNavBean.getLefturl());
                        leftIntent.putExtra("extra_header", adNavBean.getLefttext());
                        leftIntent.setClass(GroupInfoActivity.this, LoadUrlActivity.class);
                        startActivity(leftIntent);
                        break;
                    // With no break here, execution falls into default, which only breaks.
                    case 2:
                        Intent rightIntent = new Intent();
                        rightIntent.putExtra("extra_url", adNavBean.getRighturl());
                        rightIntent.putExtra("extra_header", adNavBean.getRighttext());
                        rightIntent.setClass(GroupInfoActivity.this, LoadUrlActivity.class);
                        startActivity(rightIntent);
                    default:
                        break;
                }

            }
        });

        // Restores full window opacity when the menu closes, undoing the dimming applied on entry.
        popMenu.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        popMenu.show();
    }

    /**
     * Runs off the main thread. The response reaches the UI only through mHandler or
     * runOnUiThread, since views may only be touched on the main thread.
     */
    private class UpdateMenuRunnable implements Runnable {

        @Override
        public void run() {
            try {
                // A non-200 code just ends the thread, so no menu is shown. An exception (e.g.
                // offline) is shown in a toast on the main thread.
                WKGetGroupAdBNavResponse response = WKGetGroupAdNavRequest.call(String.valueOf(groupID));
                if (response.getResultcode() == 200) {
                    WKGetGroupAdBNavResponse.AdNavBean adNavBean = response.getData();

                    // Message.obtain reuses a pooled message; the nav data rides in obj and is
                    // cast back in handleMessage.
                    Message msg = Message.obtain();
                    msg.what = MSG_UPDATE_MENU;
                    msg.obj = adNavBean;
                    mHandler.sendMessage(msg);
                }
            } catch (final Exception e) {
                e.printStackTrace();
                // Toasts must be shown from the main thread, so the exception text is posted
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Returns true only for MSG_UPDATE_MENU, whose payload is shown as a menu anchored to the
     * option button. Any other message returns false, so it counts as not handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean ret = false;
        if (msg.what == MSG_UPDATE_MENU) {
            WKGetGroupAdBNavResponse.AdNavBean adNavBean = (WKGetGroupAdBNavResponse.AdNavBean) msg.obj;
            showOptions(optionTextView, adNavBean);
            ret = true;
        }
        return ret;
    }
}
