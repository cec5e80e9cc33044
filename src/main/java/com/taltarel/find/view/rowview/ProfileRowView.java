/*
 * Shows a user's profile in one row. initializeView inflates the profile layout and routes avatar
 * and QR-code taps to onClick, which reports fixed USERINFO and QRCODEVIEW actions to the stored
 * listener. notifyDataChanged fills the texts and the avatar from a ProfileRowDescriptor. It loads
 * the QR image from a per-user file in the image cache when that file exists. Otherwise it
 * downloads the image on a background AsyncTask that also writes it to that file.
 */
package com.taltarel.find.view.rowview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltarel.find.R;
import com.taltarel.find.retrofit.request.common.WKQRCodeRequest;
import com.taltarel.find.utils.PathUtils;
import com.taltarel.find.utils.Utils;

import java.io.File;

import retrofit.client.Response;

/**
 * rowview for profile
 */
public class ProfileRowView extends BaseRowView implements View.OnClickListener {
    private Context context;

    private SimpleDraweeView iv_mProfileAvatar;
    private TextView tv_mProfileFindId;
    private TextView tv_mProfileUserName;
    private TextView tv_mProfileLikes;
    private ImageView iv_mProfileQRCode;
    private RowClickListener listener;

    public ProfileRowView(Context context) {
        this(context, null);
    }

    public ProfileRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initializeView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void initializeView() {
        LayoutInflater.from(context).inflate(R.layout.widget_profile_rowview, this);
        iv_mProfileAvatar = (SimpleDraweeView) findViewById(R.id.iv_mProfileAvatar);
        tv_mProfileFindId = (TextView) findViewById(R.id.tv_mProfileUserId);
        tv_mProfileUserName = (TextView) findViewById(R.id.tv_mProfileUserName);
        tv_mProfileLikes = (TextView) findViewById(R.id.tv_mProfileLikes);
        iv_mProfileQRCode = (ImageView) findViewById(R.id.iv_mProfileQRCode);
        // Both image views share this row as their click listener; onClick tells them apart by
        // view id.
        iv_mProfileAvatar.setOnClickListener(this);
        iv_mProfileQRCode.setOnClickListener(this);
    }

    @Override
    protected void initializeData(BaseRowDescriptor descriptor, RowClickListener listener) {
        if (descriptor != null) {
            notifyDataChanged(descriptor, listener);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    protected void notifyDataChanged(BaseRowDescriptor descriptor, RowClickListener listener) {
        ProfileRowDescriptor profileRowDescriptor = (ProfileRowDescriptor) descriptor;
        // The cache path is the image cache directory string with findid appended, so the cached
        // image is keyed by findid alone, not by qrCodeUrl.
        final String qrImgPath = PathUtils.getImageCacheDir() + profileRowDescriptor.findid;
        File qrImg = new File(qrImgPath);
        // Without a qrCodeUrl, the QR image is left as it was and the cache file is not checked.
        if (profileRowDescriptor.qrCodeUrl != null){
            if (qrImg.exists()){
                iv_mProfileQRCode.setImageBitmap(BitmapFactory.decodeFile(qrImgPath));
            }else {
                // The download runs off the UI thread. doInBackground receives qrCodeUrl as
                // params[0], and onPostExecute applies the result on the UI thread.
                new AsyncTask<String,Void,Bitmap>(){

                    @Override
                    protected Bitmap doInBackground(String... params) {
                        Bitmap bitmap;
                        try {
                            Response response = WKQRCodeRequest.call(params[0]);
                            Utils.writeToFile(response.getBody().in(),qrImgPath);
                            bitmap = BitmapFactory.decodeStream(response.getBody().in());
                        } catch (Exception e) {
                            e.printStackTrace();
                            bitmap = null;
                        }
                        return bitmap;
                    }

                    @Override
                    protected void onPostExecute(Bitmap bitmap) {
                        super.onPostExecute(bitmap);
                        iv_mProfileQRCode.setImageBitmap(bitmap);
                    }
                }.execute(profileRowDescriptor.qrCodeUrl);
            }
        }
        if (profileRowDescriptor.thumbnailUrl != null) {
            iv_mProfileAvatar.setImageURI(Uri.parse(profileRowDescriptor.thumbnailUrl));
        }
        // A null listener keeps whatever listener an earlier bind stored.
        if (listener != null){
            this.listener = listener;
        }
        // The id is shown after a fixed label prefix.
        tv_mProfileFindId.setText("寻见号: " + profileRowDescriptor.findid);
        // likes is rendered as its decimal string, so 42 becomes "42"; passing the int straight to
        // setText would treat it as a resource id.
        tv_mProfileLikes.setText(String.valueOf(profileRowDescriptor.likes));
        tv_mProfileUserName.setText(profileRowDescriptor.userName);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two wired image views fall through and report nothing.
        switch (v.getId()){
            case R.id.iv_mProfileAvatar:
                listener.onRowClick(RowActionType.USERINFO);
                break;
            case R.id.iv_mProfileQRCode:
                listener.onRowClick(RowActionType.QRCODEVIEW);
                break;
        }
    }
}
