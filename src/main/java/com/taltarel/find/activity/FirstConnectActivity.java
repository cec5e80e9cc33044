/*
 * Connecting screen shown after login: it stores "hasLogIn", shows a progress dialog and, on each
 * resume, starts the contact and current-group fetches in WKFetchDataService. It listens for
 * DataGotEvent between onStart and onStop. Once events of two different types have arrived it
 * stores "hasUsed", opens MainActivity and finishes.
 */
package com.taltarel.find.activity;

import android.content.Intent;
import android.os.Bundle;

import com.taltarel.find.FindApp;
import com.taltarel.find.R;
import com.taltarel.find.event.DataGotEvent;
import com.taltarel.find.service.WKFetchDataService;
import com.taltarel.find.utils.Logger;
import com.taltarel.find.utils.Prefs;
import com.taltarel.find.view.widgets.SimpleProgressDialog;

import de.greenrobot.event.EventBus;

public class FirstConnectActivity extends  BaseFragmentActivity{

    SimpleProgressDialog simpleProgressDialog;
    /**
     * Counts down the expected events.
     */
    private int count=2;
    /**
     * The type of the event last counted: the same type again (fetches started by another resume)
     * is not counted.
     */
    private int countedType=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        FindApp.getCurrentUser();

        simpleProgressDialog =new SimpleProgressDialog(this,R.string.connecting_server);
        simpleProgressDialog.setCanceledOnTouchOutside(false);
        simpleProgressDialog.setCancelable(false);

        // commit() writes the flag before onCreate goes on.
        Prefs.getDefaultPrefs().edit().putBoolean("hasLogIn", true).commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Not cancelable, so the user waits until both fetches report back.
        simpleProgressDialog.show();

        Intent getContactsIntent = new Intent();
        getContactsIntent.setClass(this, WKFetchDataService.class);
        getContactsIntent.setAction("action_getContacts");
        // Both fetches start again on every resume; the repeated event types are filtered in
        // onEventMainThread.
        startService(getContactsIntent);

        Intent getCurGroupIntent = new Intent();
        getCurGroupIntent.setClass(this, WKFetchDataService.class);
        getCurGroupIntent.setAction("action_getCurGroup");
        startService(getCurGroupIntent);

    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The first event lowers count from 2 to 1. The next one of the other type launches MainActivity
     * and finishes.
     */
    public void onEventMainThread(DataGotEvent event) {

        Logger.d("data got event:"+event.getType());
        // Events arriving while the screen is already finishing are ignored, so MainActivity
        // starts only once.
        if(isFinishing() || event.getType()==countedType){
            return;
        }
        countedType=event.getType();
        // Trace: type A arrives, countedType -1 differs, count 2 goes to 1; A again is skipped;
        // type B then finds count 1 and moves on.
        if(count==1){
            Prefs.getDefaultPrefs().edit().putBoolean("hasUsed", true).commit();
            startActivity(new Intent(this,MainActivity.class));
            simpleProgressDialog.dismiss();
            this.finish();
            return;
        }
        count--;
    }
}
