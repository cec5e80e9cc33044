/*
 * Lists the users passed in the serializable "love_users" extra and opens PersonalActivity with
 * the tapped user's id under "extra_id". The list is read once in onCreate and serves as both the
 * adapter's data and the lookup for clicks, so adapter positions and click positions refer to the
 * same users.
 */
package com.taltarel.find.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltarel.find.R;
import com.taltarel.find.retrofit.response.WKTimeWallDetailResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 喜欢这条足记的人: 头像、名字、签名和地区; 点一个人看他的资料
 */
public class LoveUserListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private List<WKTimeWallDetailResponse.User> users;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_user_list);
        findViewById(R.id.btn_back_actionbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title_actionbar)).setText(R.string.love_users);
        users = (List<WKTimeWallDetailResponse.User>) getIntent().getSerializableExtra("love_users");
        // A missing extra becomes an empty list, so the adapter and the click handler never see
        // null.
        if (users == null) {
            users = new ArrayList<>();
        }
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(new UserAdapter());
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PersonalActivity.class);
        // position indexes the same list the adapter shows, and no header view is added here.
        intent.putExtra("extra_id", users.get(position).getId());
        startActivity(intent);
    }

    private class UserAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int i) {
            return users.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A row is inflated only when the list has no view to recycle; a reused view is
            // refilled below.
            if (view == null) {
                view = LayoutInflater.from(LoveUserListActivity.this).inflate(R.layout.item_love_user, viewGroup, false);
            }
            // The area line reads "province city". With no province it is blank even if a city
            // exists, and a null city gives just the province and a trailing space, for example "A
            // ".
            WKTimeWallDetailResponse.User user = users.get(i);
            if (!TextUtils.isEmpty(user.getImage())) {
                ((SimpleDraweeView) view.findViewById(R.id.avatar)).setImageURI(Uri.parse(user.getImage()));
            }
            ((TextView) view.findViewById(R.id.name)).setText(user.getName());
            ((TextView) view.findViewById(R.id.sign)).setText(user.getOwnsign());
            ((TextView) view.findViewById(R.id.area)).setText(TextUtils.isEmpty(user.getProvince()) ? ""
                    : user.getProvince() + " " + (user.getCity() == null ? "" : user.getCity()));
            return view;
        }
    }
}
