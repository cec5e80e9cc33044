/*
 * Shows the user's current group (name, image and unread count) above a child area. That area
 * holds either a list of other joined local groups or an empty placeholder. Each time the cursor
 * loader on the groups provider delivers, it picks which child to show and then refreshes the
 * current-group header. The header is also refreshed on resume, on the child's change callback and
 * on EventBus group events. Tapping the current group clears its unread status and opens its group
 * chat through RongIM. Each resume starts Baidu location, and the first fix is passed to
 * WKFetchDataService so it can refresh local groups.
 */
package com.taltarel.find.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.taltarel.find.R;
import com.taltarel.find.database.BaseProvider;
import com.taltarel.find.database.CacheService;
import com.taltarel.find.entity.WKGroup;
import com.taltarel.find.event.GroupEvent;
import com.taltarel.find.event.NewMessageEvent;
import com.taltarel.find.service.WKFetchDataService;
import com.taltarel.find.utils.BaiduLocation;
import com.taltarel.find.utils.Logger;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 *  用来处理本地现场、空现场的切换，以及点击当前现场跳转到聊天界面的操作
 */
public class GroupFragment extends BaseFragment implements LocalGroupsFragment.CurrentGroupChangeListener ,View.OnClickListener,LoaderManager.LoaderCallbacks<Cursor>,BDLocationListener{
    private TextView tv_mCurrentGroupName;

    /**
     * Kept from onAttach and used to start the service when a location fix arrives.
     */
    private Activity parentAc;
    /**
     * The child fragments are added under these tags, so onLoaderReset can look up the list child
     * later.
     */
    private static final String EmptyGroupTag = "EmptyGroup";

    private static final String LocalGroupTag = "LocalGroups";

    private SimpleDraweeView iv_mCurrentGroup;

    private TextView tv_mUnreadBadge;
    private TextView tv_hint_in_conversation;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        parentAc= activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses loader id 0, and its results arrive in onLoadFinished.
        getLoaderManager().initLoader(0, null, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment_group = inflater.inflate(R.layout.fragment_group,container,false);

        //设置标题栏内容
        ((TextView) fragment_group.findViewById(R.id.tv_title_actionbar)).setText("现场");
        View btn_navback = fragment_group.findViewById(R.id.btn_back_actionbar);
        btn_navback.setVisibility(View.GONE);

        iv_mCurrentGroup = (SimpleDraweeView) fragment_group.findViewById(R.id.iv_mCurrentGroup);
        iv_mCurrentGroup.setOnClickListener(this);

        tv_mCurrentGroupName = (TextView) fragment_group.findViewById(R.id.tv_mCurrentGroupName);
        tv_hint_in_conversation = (TextView) fragment_group.findViewById(R.id.tv_hint_in_conversation);


        tv_mUnreadBadge = (TextView) fragment_group.findViewById(R.id.tv_mUnreadBadge);

        return fragment_group;
    }

    @Override
    public void onResume() {
        super.onResume();

        updateCurrentGroup();
        // Location starts on every resume and is stopped again in onReceiveLocation after the
        // first fix.
        BaiduLocation.start(this);
    }



    @Override
    public void onStart() {
        super.onStart();
        // Because registration runs from onStart to onStop, the onEventMainThread handlers fire
        // only while the fragment is started.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }




    /**
     * 更新当前现场的显示内容
     */
    public void updateCurrentGroup(){
        //获取当前现场
        final WKGroup wkGroup = CacheService.getCurrentGroup();

        // The header reads the current group from CacheService on each call, not from the loader
        // cursor.
        if(wkGroup != null) {//当前现场不为空
            tv_mCurrentGroupName.setText(wkGroup.getName());
            iv_mCurrentGroup.setImageURI(Uri.parse(wkGroup.getImage()));
            tv_hint_in_conversation.setVisibility(View.VISIBLE);

            // Fetches the unread count for the group conversation, keyed by the group id as a
            // string, without waiting. A count above zero shows the badge, and zero or less hides
            // it.
            RongIM.getInstance().getRongIMClient().getUnreadCount(Conversation.ConversationType.GROUP, String.valueOf(wkGroup.getId()), new RongIMClient.ResultCallback<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    if (integer>0){
                        tv_mUnreadBadge.setText(String.valueOf(integer));
                        tv_mUnreadBadge.setVisibility(View.VISIBLE);

                    }else{
                        tv_mUnreadBadge.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    // On error the badge text becomes 0, but its visibility stays as it was.
                    tv_mUnreadBadge.setText("0");
                }
            });

        }else{//当前现场为空,根据本地现场情况，显示不同的文字提示
            tv_mUnreadBadge.setVisibility(View.GONE);
            // Counts every type-1 row, current or not, to pick the prompt: one or more rows asks
            // the user to choose a group, none asks them to create one.
            Cursor localGroupCursor = getActivity().getContentResolver().query(BaseProvider.GROUPS_URI,null,"type = ?",new String[]{"1"},null);
            int localGroupCount = localGroupCursor.getCount();
            localGroupCursor.close();
            if(localGroupCount>0){//有本地现场，可供选中
                tv_mCurrentGroupName.setText("快选择一个加入吧!");
            }else{
                tv_mCurrentGroupName.setText("请创建现场");
            }
            tv_hint_in_conversation.setVisibility(View.GONE);
            iv_mCurrentGroup.setImageURI((Uri) null);//置空
        }
    }

    @Override
    public void onCurrentGroupChange() {
        //当前的现场已经改变
        updateCurrentGroup();
    }


    //点击当前现场时打开现场对话
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_mCurrentGroup:
                //如果当前已经有现场了,跳转到聊天界面
                if(CacheService.getCurrentGroup()!=null){
                    // Unread status is cleared before the chat opens, and the badge is hidden at
                    // once instead of waiting for a new count.
                    RongIM.getInstance().getRongIMClient().clearMessagesUnreadStatus(Conversation.ConversationType.GROUP,String.valueOf(CacheService.getCurrentGroup().getId()));
                    tv_mUnreadBadge.setVisibility(View.GONE);
                    tv_mUnreadBadge.setText("");
                    RongIM.getInstance().startGroupChat(getActivity(),String.valueOf(CacheService.getCurrentGroup().getId()),CacheService.getCurrentGroup().getName());
                }
                break;
        }
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        //获取已经加入的所有现场 type=1 and iscurrent = 0
        return new CursorLoader(getActivity(),BaseProvider.GROUPS_URI,null, "type = ? and iscurrent = ? ", new String[]{"1","0"},null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        Logger.d("group load finished");

        // This query has no iscurrent filter, so it can disagree with the loader's rows. For
        // example, if the only joined group is the current one, the loader cursor is empty but the
        // list child is still shown.
        Cursor type_1_cursor = getActivity().getContentResolver().query(BaseProvider.GROUPS_URI,new String[]{"groupid"},"type = ?",new String[]{"1"},null);

        if(type_1_cursor != null && type_1_cursor.getCount()>0){//有本地现场，切换到本地现场显示
            type_1_cursor.close();

            LocalGroupsFragment localGroupsFragment= new LocalGroupsFragment();
            // A new child replaces the old one on every delivery. commitAllowingStateLoss lets the
            // swap go through even after state has been saved, but then the swap may be lost on
            // restore.
            getChildFragmentManager().beginTransaction().replace(R.id.container_groupFragment,localGroupsFragment,LocalGroupTag).commitAllowingStateLoss();
            // Running the transaction at once attaches the new child before it is given the
            // cursor.
            getChildFragmentManager().executePendingTransactions();
            localGroupsFragment.updateCursor(data);

        }else{//没有本地现场，切换到空现场显示
            if(type_1_cursor != null){
                type_1_cursor.close();
            }
            EmptyGroupFragment emptyGroupFragment =new EmptyGroupFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.container_groupFragment,emptyGroupFragment,EmptyGroupTag).commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
        }
        // Runs after the swap so the header prompt matches the same provider data.
        updateCurrentGroup();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Only the list child receives the loader's cursor, so only it is told to drop it.
        LocalGroupsFragment localGroupsFragment= (LocalGroupsFragment) getChildFragmentManager().findFragmentByTag(LocalGroupTag);

        if (localGroupsFragment!=null){
            localGroupsFragment.updateCursor(null);
        }
    }


    public void onEventMainThread(NewMessageEvent newMessageEvent) {
        // Only group messages for an existing current group matter, and the count is fetched again
        // rather than incremented.
        if (newMessageEvent.getType().equals(Conversation.ConversationType.GROUP) && CacheService.getCurrentGroup() != null) {
            WKGroup wkGroup = CacheService.getCurrentGroup();
            RongIM.getInstance().getRongIMClient().getUnreadCount(Conversation.ConversationType.GROUP, String.valueOf(wkGroup.getId()), new RongIMClient.ResultCallback<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    if (integer > 0) {
                        tv_mUnreadBadge.setText(String.valueOf(integer));
                        tv_mUnreadBadge.setVisibility(View.VISIBLE);

                    } else {
                        tv_mUnreadBadge.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    tv_mUnreadBadge.setText("0");
                }
            });
        }
    }


    public void onEventMainThread(GroupEvent groupEvent) {

        // Only UPDATE_CURRENT is handled; other group event types are ignored.
        switch (groupEvent.getType()){
            case GroupEvent.UPDATE_CURRENT:
                updateCurrentGroup();
                break;
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Unregisters and stops on the first fix, so further fixes need another onResume.
        BaiduLocation.removeRegister(this);
        BaiduLocation.stop();
        //更新本地现场
        Intent intent = new Intent();
        intent.setAction("action_getLocalGroups");
        // The whole BDLocation goes to the service as the bdlocation extra under the
        // action_getLocalGroups action.
        intent.putExtra("bdlocation",bdLocation);
        Logger.d("set local location:"+bdLocation.getLocationDescribe());
        // An explicit intent built from parentAc, the activity kept in onAttach.
        intent.setClass(parentAc, WKFetchDataService.class);
        parentAc.startService(intent);
    }
}
