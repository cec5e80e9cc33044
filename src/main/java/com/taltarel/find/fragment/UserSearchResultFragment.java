/*
 * Shows users from a search in a list and opens a chat when one is tapped. The adapter gets its
 * data only through notifyDataChanged. A tap reads the WKUserInfo at that row and starts a RongIM
 * private chat using that user's id and name.
 */
package com.taltarel.find.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taltarel.find.R;
import com.taltarel.find.adapter.SearchUserResultAdapter;
import com.taltarel.find.retrofit.response.WKUserInfo;
import com.taltarel.find.utils.Logger;

import io.rong.imkit.RongIM;

import java.util.List;

/**
 * 展示搜索结果的列表
 */
public class UserSearchResultFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private SearchUserResultAdapter resultAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d("on create");
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("on create view");
        View fr_user_searchresult = inflater.inflate(R.layout.fr_user_searchresult, container, false);
        ListView list_mUserSearchResult = (ListView) fr_user_searchresult.findViewById(R.id.list_mUserSearchResult);
        list_mUserSearchResult.setOnItemClickListener(this);
        resultAdapter = new SearchUserResultAdapter();
        list_mUserSearchResult.setAdapter(resultAdapter);

        return fr_user_searchresult;
    }

    /**
     * resultAdapter is created in onCreateView, so call this only once the view exists; before
     * that the field is null.
     */
    public void notifyDataChanged(List<WKUserInfo> userInfos){
        resultAdapter.updateResult(userInfos);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes straight from the adapter, so every row must hold a WKUserInfo for this
        // cast to succeed.
        WKUserInfo userinfo = (WKUserInfo) parent.getAdapter().getItem(position);
        RongIM.getInstance().startPrivateChat(getActivity(),userinfo.getId(),userinfo.getName());
    }
}
