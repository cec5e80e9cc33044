/*
 * Shows the signed-in user's profile from FindApp.currentUser and lets them change avatar,
 * nickname, sex, area and signature. Each row click opens a picker or an editor screen, and
 * onActivityResult dispatches the result by request code, sends a WKSetUserInfoRequest, and on
 * result code 200 writes the new value into currentUser and, for four of the five fields, into
 * CacheService. An avatar change runs in three steps: the photo picker, a square crop, then
 * UploadImageTask, whose URL arrives in onImageUpload and is then saved on the server. Nickname
 * and signature labels change before the server answers and are restored from currentUser when a
 * change fails. Sex and area labels change only after the server accepts.
 */
package com.taltarel.find.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.facebook.drawee.view.SimpleDraweeView;
import com.soundcloud.android.crop.Crop;
import com.taltarel.find.FindApp;
import com.taltarel.find.R;
import com.taltarel.find.asynctasks.UploadImageTask;
import com.taltarel.find.database.CacheService;
import com.taltarel.find.retrofit.request.account.WKSetUserInfoRequest;
import com.taltarel.find.retrofit.response.WKStringResponse;
import com.taltarel.find.utils.Logger;
import com.taltarel.find.utils.PathUtils;
import com.taltarel.find.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AboutMeActivity extends BaseActivity implements View.OnClickListener, UploadImageTask.UploadImageListener {
    private TextView tv_mMeNick;
    /**
     * Nickname last shown on screen. It is passed to the editor as origin_content and is reset
     * from currentUser when a change fails.
     */
    private String nick;
    private TextView tv_mMeSex;
    private TextView tv_mMeArea;
    private TextView tv_mMeSign;
    /**
     * Signature last shown on screen. It is passed to the editor as origin_content and is reset
     * from currentUser when a change fails.
     */
    private String signature;
    private SimpleDraweeView iv_mMeAvatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutme);
        ((TextView) findViewById(R.id.tv_title_actionbar)).setText("个人信息");
        findViewById(R.id.btn_back_actionbar).setOnClickListener(this);
        iv_mMeAvatar = (SimpleDraweeView) findViewById(R.id.iv_mMeAvatar);
        tv_mMeNick = (TextView) findViewById(R.id.tv_mMeNick);
        tv_mMeSex = (TextView) findViewById(R.id.tv_mMeSex);
        tv_mMeArea = (TextView) findViewById(R.id.tv_mMeArea);
        tv_mMeSign = (TextView) findViewById(R.id.tv_mMeSign);
        findViewById(R.id.row0_mMe).setOnClickListener(this);
        findViewById(R.id.row1_mMe).setOnClickListener(this);
        findViewById(R.id.row2_mMe).setOnClickListener(this);
        findViewById(R.id.row3_mMe).setOnClickListener(this);
        findViewById(R.id.row4_mMe).setOnClickListener(this);
        // initData reads FindApp.currentUser. When it is null, every label keeps its layout text.
        initData();
    }

    private void initData() {
        if (FindApp.currentUser != null) {
            nick = FindApp.currentUser.getName();
            tv_mMeNick.setText(nick);
            // Province and city are joined with no separator, so province A and city B show as AB.
            tv_mMeArea.setText(FindApp.currentUser.getProvince() + FindApp.currentUser.getCity());
            signature = FindApp.currentUser.getOwnsign();
            // An empty or null signature shows the 请编辑 placeholder instead of a blank label.
            tv_mMeSign.setText(TextUtils.isEmpty(signature) ? "请编辑" : FindApp.currentUser.getOwnsign());
            // Only sex 2 shows 女. Every other value, including 0, shows 男.
            tv_mMeSex.setText(FindApp.currentUser.getSex() == 2 ? "女" : "男");
            iv_mMeAvatar.setImageURI(Uri.parse(FindApp.currentUser.getHeaderimage()));
        }
    }

    private void startCrop(String photoFilePath) {
        Uri source = Uri.fromFile(new File(photoFilePath));
        // 目标Uri
        String outPutFilePath = PathUtils.getAvatarTmpPath() + System.currentTimeMillis() + ".png";
        Uri destination = Uri.fromFile(new File(outPutFilePath));
        // Crop starts its own activity. Its result comes back to onActivityResult under
        // Crop.REQUEST_CROP and reaches handleCrop.
        Crop.of(source, destination).asSquare().start(this);
    }

    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            Uri output = Crop.getOutput(result);
            iv_mMeAvatar.setImageURI(output);
            // The cropped file is decoded at full size and then scaled to 150 by 150 before the
            // upload. UploadImageTask reports the resulting URL through onImageUpload.
            Bitmap avatarBitmap = BitmapFactory.decodeFile(output.getPath());

            // 上传新的Bitmap
            new UploadImageTask(this, this).execute(Bitmap.createScaledBitmap(avatarBitmap, 150, 150, true));
        } else if (resultCode == Crop.RESULT_ERROR) {
            Logger.e(Crop.getError(result).getMessage());
        }
    }

    /**
     * Each province_city entry is a comma list: the first item is the province and the rest are
     * its cities. For example, "A,B,C" gives province A with cities [B, C]. cities is indexed by
     * province position, so both lists must stay aligned.
     */
    private void showAreaPick(View v) {
        String[] province_city = getResources().getStringArray(R.array.province_city);
        final ArrayList<String> provinces = new ArrayList<>();
        final ArrayList<ArrayList<String>> cities = new ArrayList<>();

        for (String s_province_city : province_city) {
            ArrayList<String> city = new ArrayList<>();
            Collections.addAll(city, s_province_city.split(","));
            provinces.add(city.get(0));
            city.remove(0);
            cities.add(city);
        }

        final OptionsPopupWindow pickerview = new OptionsPopupWindow(this);
        pickerview.setPicker(provinces, cities, true);
        pickerview.setCyclic(true);

        pickerview.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int position, int option2, int options3) {
                final String province = provinces.get(position);
                // option2 indexes into the city list of the province chosen by position.
                final String city = cities.get(position).get(option2);
                WKSetUserInfoRequest request = new WKSetUserInfoRequest();
                request.setProvince(province);
                request.setCity(city);
                request.call(new Callback<WKStringResponse>() {
                    @Override
                    public void success(WKStringResponse wkStringResponse, Response response) {
                        // Only result code 200 updates currentUser, the cache and the label. Any
                        // other code just shows the server message.
                        if (wkStringResponse.getResultcode() == 200) {
                            Utils.toast("修改地区成功");
                            FindApp.currentUser.setProvince(province);
                            FindApp.currentUser.setCity(city);
                            CacheService.updateCurrentUser(FindApp.currentUser);
                            tv_mMeArea.setText(province + city);
                        } else {
                            Utils.toast(wkStringResponse.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        Utils.toast(retrofitError.toString());
                    }
                });
            }
        });
        // The popup is anchored to the bottom of the window that holds the clicked row.
        pickerview.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.row0_mMe:
                // The photo picker allows one photo and offers the camera. Request code 21 routes
                // its result to the photo branch of onActivityResult.
                PhotoPickerIntent intent = new PhotoPickerIntent(this);
                intent.setPhotoCount(1);
                intent.setShowCamera(true);
                startActivityForResult(intent, 21);
                break;
            case R.id.row1_mMe:
                Intent nickIntent = new Intent();
                nickIntent.setClass(this, ModifyTextActivity.class);
                // ModifyTextActivity is told which field to edit and its current text. Code 17
                // routes its result to the nickname branch, and row4 uses 18 for the signature.
                nickIntent.putExtra("modify_type", "nick");
                nickIntent.putExtra("origin_content", nick);
                startActivityForResult(nickIntent, 17);
                break;
            case R.id.row2_mMe:
                Intent intentSex = new Intent(this, ModifySexActivity.class);
                // Request code 20 routes the chosen value to the sex branch.
                startActivityForResult(intentSex, 20);
                break;
            case R.id.row3_mMe:
                //地区
                showAreaPick(v);
                break;
            case R.id.row4_mMe:
                Intent signIntent = new Intent();
                signIntent.setClass(this, ModifyTextActivity.class);
                signIntent.putExtra("modify_type", "sign");
                signIntent.putExtra("origin_content", signature);
                startActivityForResult(signIntent, 18);
                break;
            case R.id.btn_back_actionbar:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored for every request, so the labels stay as they
        // were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Crop.REQUEST_CROP:
                    handleCrop(resultCode, data);
                    break;

                case 17:
                    //修改名字
                    nick = data.getStringExtra("modify_content");
                    // The label changes before the server answers. currentUser and the cache
                    // change only on result code 200; otherwise the saved name comes back.
                    tv_mMeNick.setText(nick);
                    WKSetUserInfoRequest wkSetUserInfoRequest = new WKSetUserInfoRequest();
                    wkSetUserInfoRequest.setUsername(nick);
                    wkSetUserInfoRequest.call(new Callback<WKStringResponse>() {
                        @Override
                        public void success(WKStringResponse wkStringResponse, Response response) {
                            if (wkStringResponse.getResultcode() == 200) {
                                Utils.toast("修改昵称成功");
                                FindApp.currentUser.setName(nick);
                                CacheService.updateCurrentUser(FindApp.currentUser);
                            } else {
                                Utils.toast(wkStringResponse.getMessage());
                                nick = FindApp.currentUser.getName();
                                tv_mMeNick.setText(nick);
                            }
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            Utils.toast(retrofitError.toString());
                            nick = FindApp.currentUser.getName();
                            tv_mMeNick.setText(nick);
                        }
                    });
                    break;
                case 18:
                    // As in the nickname branch, the label shows the new signature at once. If the
                    // call fails or returns another code, it is restored from currentUser, with
                    // the placeholder for an empty value.
                    signature = data.getStringExtra("modify_content");
                    tv_mMeSign.setText(signature);
                    WKSetUserInfoRequest wkSetUserSignRequest = new WKSetUserInfoRequest();
                    wkSetUserSignRequest.setOwnsign(signature);
                    wkSetUserSignRequest.call(new Callback<WKStringResponse>() {
                        @Override
                        public void success(WKStringResponse wkStringResponse, Response response) {
                            if (wkStringResponse.getResultcode() == 200) {
                                Utils.toast("修改签名成功");
                                FindApp.currentUser.setOwnsign(signature);
                                CacheService.updateCurrentUser(FindApp.currentUser);
                            } else {
                                Utils.toast(wkStringResponse.getMessage());
                                signature = FindApp.currentUser.getOwnsign();
                                tv_mMeSign.setText(TextUtils.isEmpty(signature) ? "请编辑" : signature);
                            }
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            Utils.toast(retrofitError.toString());
                            signature = FindApp.currentUser.getOwnsign();
                            tv_mMeSign.setText(TextUtils.isEmpty(signature) ? "请编辑" : signature);
                        }
                    });
                    break;
                case 20:
                    // A missing extra gives 0, which maps to the unknown label below.
                    final int sex = data.getIntExtra("modify_sex", 0);//性别默认为0
                    WKSetUserInfoRequest request = new WKSetUserInfoRequest();
                    request.setSex(sex);
                    request.call(new Callback<WKStringResponse>() {
                        @Override
                        public void success(WKStringResponse wkStringResponse, Response response) {
                            if (wkStringResponse.getResultcode() == 200) {
                                Utils.toast("修改性别成功");
                                // Unlike the nickname and signature branches, nothing on screen
                                // changes until the server accepts. A value other than 0, 1 or 2
                                // updates currentUser but leaves the label as it was.
                                FindApp.currentUser.setSex(sex);//现改系统数据后改界面
                                CacheService.updateCurrentUser(FindApp.currentUser);
                                switch (sex) {
                                    case 0:
                                        tv_mMeSex.setText(R.string.unknown);
                                        break;
                                    case 1:
                                        tv_mMeSex.setText(R.string.activity_userInfo_male);
                                        break;
                                    case 2:
                                        tv_mMeSex.setText(R.string.activity_userInfo_female);
                                        break;

                                }

                            }
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            Utils.toast(retrofitError.toString());
                        }
                    });
                    break;
                case 21:
                    ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    // A null or empty list ends the method without cropping.
                    if (photos == null || photos.isEmpty()) {
                        return;
                    }
                    // Only the first path is used, matching the photo count of one set in onClick.
                    String photoFilePath = photos.get(0);
                    // 进入编辑头像页面
                    startCrop(photoFilePath);
                    break;

            }
        }

    }

    @Override
    public void onImageUpload(final String url) {
        // A null URL means the upload produced no address. In that case only the failure text is
        // shown and no request is sent.
        if (url != null) {
            WKSetUserInfoRequest request = new WKSetUserInfoRequest();
            request.setHeaderimage(url);
            request.call(new Callback<WKStringResponse>() {
                @Override
                public void success(WKStringResponse wkBaseResponse, Response response) {
                    if (wkBaseResponse.getResultcode() == 200) {
                        // On 200, currentUser takes the new URL. The view already shows the
                        // cropped file, set in handleCrop.
                        FindApp.currentUser.setHeaderimage(url);
                        Utils.toast(getResources().getString(R.string.uploadingImage_success));
                    } else {
                        Utils.toast(wkBaseResponse.getMessage());
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    Utils.toast(retrofitError.toString());
                }
            });
        } else {
            Utils.toast(getResources().getString(R.string.uploadingImage_failed));
        }
    }
}
