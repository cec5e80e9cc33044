/*
 * Fetches the group type list off the main thread and hands it to the listener from onPostExecute
 * on the main thread.
 */
package com.taltarel.find.asynctasks;

import android.os.AsyncTask;

import com.taltarel.find.entity.GroupAttr;
import com.taltarel.find.retrofit.request.group.WKGetGroupTypeRequest;
import com.taltarel.find.retrofit.response.WKGetGroupTypeResponse;

import java.util.List;

public class GetGroupTypeTask extends AsyncTask<Void, Void, List<GroupAttr>> {

    private GetGroupAttrListener listener;

    public GetGroupTypeTask(GetGroupAttrListener listener) {
        this.listener = listener;
    }

    @Override
    protected List<GroupAttr> doInBackground(Void... params) {
        WKGetGroupTypeResponse wkGetGroupTypeResponse = WKGetGroupTypeRequest.call();
        List<GroupAttr> types = null;
        // The result stays null for a null response or a result code other than 200, so the
        // listener must accept null.
        if (wkGetGroupTypeResponse != null && wkGetGroupTypeResponse.getResultcode() == 200) {
            types = wkGetGroupTypeResponse.getData();
        }
        return types;
    }


    @Override
    protected void onPostExecute(List<GroupAttr> groupTypes) {
        // The listener is called without a null check, so the constructor must receive a non-null
        // one.
        listener.onGroupAttrsGet(groupTypes);
        super.onPostExecute(groupTypes);
    }

    public interface GetGroupAttrListener {
        void onGroupAttrsGet(List<GroupAttr> groupAttrs);
    }
}
