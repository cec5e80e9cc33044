/*
 * Uploads a single bitmap and returns the uploaded image's URL. onPreExecute shows a progress
 * dialog on the main thread, doInBackground uploads params[0], and onPostExecute dismisses the
 * dialog and calls the listener. The dialog field is set only in onPreExecute, so the task must be
 * started through execute.
 */
package com.taltarel.find.asynctasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.taltarel.find.R;
import com.taltarel.find.retrofit.request.common.WKUploadImageRequest;
import com.taltarel.find.retrofit.response.WKStringResponse;
import com.taltarel.find.utils.Logger;
import com.taltarel.find.view.widgets.SimpleProgressDialog;

public class UploadImageTask extends AsyncTask<Bitmap, Void, String> {

    private UploadImageListener listener;
    private Context context;
    private SimpleProgressDialog simpleProgressDialog;

    public UploadImageTask(Context context, UploadImageListener listener) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        simpleProgressDialog = new SimpleProgressDialog(context, R.string.uploadingImage);
        // Neither back nor an outside touch closes the dialog, so it ends only in onPostExecute.
        simpleProgressDialog.setCancelable(false);
        simpleProgressDialog.setCanceledOnTouchOutside(false);
        simpleProgressDialog.show();
    }

    @Override
    protected String doInBackground(Bitmap... params) {
        // Stays null when the call throws or returns a code other than 200, so the listener gets
        // null on any failure.
        String url = null;
        WKUploadImageRequest wkUploadImageRequest = new WKUploadImageRequest();
        wkUploadImageRequest.setBitmap(params[0]);
        WKStringResponse wkStringResponse = null;

        try {
            wkStringResponse = wkUploadImageRequest.call();
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }

        if (wkStringResponse.getResultcode() == 200) {
            url = wkStringResponse.getData();
        } else {
            Logger.d("upLoadImage: " + wkStringResponse.getMessage());
        }
        return url;
    }

    @Override
    protected void onPostExecute(String url) {
        simpleProgressDialog.dismiss();
        listener.onImageUpload(url);
        super.onPostExecute(url);
    }

    public interface UploadImageListener {
        void onImageUpload(String url);
    }
}
