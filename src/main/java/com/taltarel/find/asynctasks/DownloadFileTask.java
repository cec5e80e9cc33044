/*
 * Downloads the image at the URL in params[1], decodes it into a Bitmap, and passes params[0], the
 * URL and the bitmap to the listener. There is no onPostExecute, so the listener runs on the
 * background thread.
 */
package com.taltarel.find.asynctasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class DownloadFileTask extends AsyncTask<String, Void, Void> {

    private DownLoadListener downLoadListener;

    public DownloadFileTask(DownLoadListener downLoadListener) {
        this.downLoadListener = downLoadListener;
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            // Callers must pass at least two strings. An IOException is printed and the listener
            // is not called, and the bitmap can be null when decoding fails.
            URL url = new URL(params[1]);
            InputStream in = url.openStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (downLoadListener != null) downLoadListener.onSuccess(params[0], params[1], bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public interface DownLoadListener {
        void onSuccess(String path, String fileName, Bitmap bitmap);
    }
}
