/*
 * Shows the current user's QR code image. onResume runs on every return to the screen and loads a
 * cached file named by the user's find id in the image cache dir. If that file is missing, it
 * downloads the image on a background thread, writes it to that path and displays it.
 */
package com.taltarel.find.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltarel.find.FindApp;
import com.taltarel.find.R;
import com.taltarel.find.retrofit.request.common.WKQRCodeRequest;
import com.taltarel.find.utils.PathUtils;
import com.taltarel.find.utils.Utils;

import java.io.File;

import retrofit.client.Response;

public class QRCodeActivity extends Activity {
    private ImageView iv_mQRCode;
    /**
     * Base address; the find id is appended when the download starts.
     */
    String url = "http://qrcode-host.example:8080/app/findid/qrcode?id=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        iv_mQRCode = (ImageView) findViewById(R.id.iv_mQRCode);
        TextView tv_mTitleActionbar = (TextView) findViewById(R.id.tv_title_actionbar);
        tv_mTitleActionbar.setText("二维码");
        findViewById(R.id.btn_back_actionbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QRCodeActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The path is the cache dir string with the find id appended directly, with no separator
        // added.
        final String qrImgPath = PathUtils.getImageCacheDir() + FindApp.currentUser.getFindid();
        File qrImg = new File(qrImgPath);
        if (qrImg.exists()) {
            iv_mQRCode.setImageBitmap(BitmapFactory.decodeFile(qrImgPath));
        } else {
            //缓存文件中没有二维码图片，就去网络获取并显示，并写入缓存文件
            new AsyncTask<String, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(String... url) {
                    // Any exception is printed and swallowed. The bitmap then stays null, and
                    // onPostExecute sets a null image.
                    Response response = null;
                    Bitmap bitmap = null;
                    try {
                        // A synchronous call, so it runs only inside doInBackground and off the UI
                        // thread.
                        response = WKQRCodeRequest.call(url[0]);
                        Utils.writeToFile(response.getBody().in(), qrImgPath);
                        bitmap = BitmapFactory.decodeStream(response.getBody().in());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return bitmap;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    super.onPostExecute(bitmap);
                    // Runs on the UI thread, which makes touching the ImageView allowed here.
                    iv_mQRCode.setImageBitmap(bitmap);
                }
            }.execute(url + FindApp.currentUser.getFindid());
        }
    }
}
