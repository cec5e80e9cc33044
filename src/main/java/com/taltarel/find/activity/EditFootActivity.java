/*
 * Screen for writing a new footprint in a group or editing an existing one, with text, up to nine
 * photos and a public/private switch. onCreate reads the intent extras, then loads the group name
 * or the cached footprint from the content provider, then fills the views. The photos list is
 * shared by the grid adapter, the remove and picker handlers and PublishTask. PublishTask runs off
 * the main thread: it uploads local photos, sends the add or edit request, then writes the result
 * into the local cache. It returns null on success or an error message, and onPostExecute shows a
 * toast and either finishes or dismisses the waiting dialog.
 */
package com.taltarel.find.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.taltarel.find.R;
import com.taltarel.find.adapter.FootGridAdapter;
import com.taltarel.find.database.BaseProvider;
import com.taltarel.find.retrofit.request.common.WKUploadResourceRequest;
import com.taltarel.find.retrofit.request.foot.WKAddFootRequest;
import com.taltarel.find.retrofit.request.foot.WKEditFootRequest;
import com.taltarel.find.retrofit.response.WKStringResponse;
import com.taltarel.find.utils.BitmapUtils;
import com.taltarel.find.utils.Utils;
import com.taltarel.find.view.widgets.SimpleAlterDialog;
import com.taltarel.find.view.widgets.SimpleProgressDialog;
import com.taltarel.find.view.widgets.togglebutton.ToggleButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

public class EditFootActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * TYPE_NEW creates a footprint in EXTRA_GROUP_ID's group; TYPE_EDIT updates the one named by
     * EXTRA_FOOT_ID. Any other type only gets a toast in getDetail, and PublishTask then takes the
     * edit branch.
     */
    public static final int TYPE_NEW = 0, TYPE_EDIT = 1;
    public static final String EXTRA_TYPE = "type", EXTRA_FOOT_ID = "foot_id", EXTRA_GROUP_ID = "group_id";
    /**
     * Matched in onActivityResult to pick up the photo picker's result.
     */
    public static final int REQUEST_CODE_PHOTO = 1;
    private TextView backTextView, titleTextView, publishTextView;
    private EditText editText;
    private GridView gridView;
    private FootGridAdapter adapter;
    private List<String> photos = new ArrayList<>();
    private int groupId, type;
    private String content, groupName;
    private TextView locationTextView, pubTextView, priTextView;
    private ToggleButton toggleButton;
    /**
     * Stays true for a new footprint; in edit mode it comes from the cached "type" column.
     */
    private boolean isPublic = true;
    private long footId;
    private SimpleProgressDialog waitingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_foot);
        // Order matters: getDetail uses type, groupId and footId from getExtra, and initView shows
        // what getDetail loaded.
        getExtra();
        getDetail();
        initView();
    }

    private void getExtra() {
        // Missing extras fall back to TYPE_NEW and ids of 0.
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_NEW);
        groupId = getIntent().getIntExtra(EXTRA_GROUP_ID, 0);
        footId = getIntent().getLongExtra(EXTRA_FOOT_ID, 0);
    }

    private void getDetail() {
        if (type == TYPE_NEW) {
            // In new mode only the group name is needed, found by groupId in the groups table;
            // with no matching row groupName stays null.
            Cursor cursor = getContentResolver().query(BaseProvider.GROUPS_URI, null, "groupid = ?", new String[] { String.valueOf(groupId) }, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                groupName = cursor.getString(cursor.getColumnIndex("groupname"));
            }
            if (cursor != null)
                cursor.close();
        } else if (type == TYPE_EDIT) {
            Cursor cursor = getContentResolver().query(BaseProvider.GROUPFOOTPRINTS_URI, null, "footprint_id = ?", new String[] { String.valueOf(footId) }, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex("group_id");
                // In edit mode groupId is replaced by the cached row's value, stored as a string
                // and parsed here.
                groupId = Integer.valueOf(cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex("group_name");
                groupName = cursor.getString(columnIndex);
                columnIndex = cursor.getColumnIndex("content");
                content = cursor.getString(columnIndex);
                columnIndex = cursor.getColumnIndex("images");
                String images = cursor.getString(columnIndex);
                // The cached images column is ";"-joined, so "p1;p2" becomes two entries; a null
                // or blank value leaves the list empty.
                if (images != null && !images.trim().isEmpty()) {
                    Collections.addAll(photos, images.split(";"));
                }
                columnIndex = cursor.getColumnIndex("type");
                // "0" in the cached type means public, the same encoding PublishTask writes.
                isPublic = cursor.getString(columnIndex).equals("0");
            }
            if (cursor != null)
                cursor.close();
        } else {
            Toast.makeText(this, "only support type 0 and 1", Toast.LENGTH_SHORT).show();
        }

    }

    private void initView() {
        backTextView = (TextView) findViewById(R.id.btn_back_actionbar);
        titleTextView = (TextView) findViewById(R.id.tv_title_actionbar);
        publishTextView = (TextView) findViewById(R.id.btn_ok_actionbar);
        backTextView.setOnClickListener(this);
        publishTextView.setText(R.string.publish);
        publishTextView.setVisibility(View.VISIBLE);
        publishTextView.setOnClickListener(this);
        if (type == TYPE_NEW)
            titleTextView.setText(R.string.add_foot);
        else
            titleTextView.setText(R.string.edit_foot);

        editText = (EditText) findViewById(R.id.edit_text);
        gridView = (GridView) findViewById(R.id.grid_view);
        locationTextView = (TextView) findViewById(R.id.location);
        pubTextView = (TextView) findViewById(R.id.pub);
        priTextView = (TextView) findViewById(R.id.pri);
        toggleButton = (ToggleButton) findViewById(R.id.toggle_button);
        toggleButton.setOnCheckedChangeListener(this);

        locationTextView.setText(groupName);
        if (content != null) {
            editText.setText(content);
            // Puts the cursor after the loaded text.
            editText.setSelection(content.length());
        }
        if (photos != null)
            adapter = new FootGridAdapter(this, photos);
        else
            adapter = new FootGridAdapter(this);
        adapter.setOnRemoveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The remove button's tag carries the photo's position in the list.
                int pos = (int) view.getTag();
                photos.remove(pos);
                adapter.updatePhotos(photos);
            }
        });
        toggleButton.setChecked(isPublic);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        waitingDialog = new SimpleProgressDialog(this, R.string.publishing);
        // Not cancelable, so the dialog stays up until onPostExecute dismisses it or the screen
        // finishes.
        waitingDialog.setCancelable(false);
    }

    /**
     * Returns null when everything succeeded, otherwise the text to toast; the first failure stops
     * the remaining steps.
     */
    private class PublishTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            List<String> photoUrls = new ArrayList<>(); // 返回自服务器的图片url
            if (photos != null) {
                // One request object is reused, with filename and data set again for each photo.
                WKUploadResourceRequest request = new WKUploadResourceRequest();
                for (String photo : photos) {
                    if (photo.startsWith("http://")) {
                        photoUrls.add(photo);
                    } else {
                        request.setFilename(getFileName(photo));
                        request.setData(getBytes(photo));
                        // A photo that can't be read is not uploaded empty.
                        if (request.getData() == null)
                            return getString(R.string.uploadingImage_failed);
                        try {
                            WKStringResponse response = request.call();
                            // A non-200 result returns the server message and aborts; URLs already
                            // uploaded in this run are not used.
                            if (response.getResultcode() != 200)
                                return response.getMessage();
                            photoUrls.add(response.getData());
                        } catch (Exception e) {
                            return e.toString();
                        }
                    }
                }
            }
            // Joins the URLs with ";", e.g. [u1, u2, u3] gives "u1;u2;u3"; no photos gives an
            // empty string.
            StringBuilder builder = new StringBuilder();
            if (!photoUrls.isEmpty()) {
                builder.append(photoUrls.get(0));
                for (int i = 1; i < photoUrls.size(); ++i) {
                    builder.append(";").append(photoUrls.get(i));
                }
            }

            if (type == TYPE_NEW) {
                WKAddFootRequest addFootRequest = new WKAddFootRequest();
                addFootRequest.setGroupid(groupId);
                addFootRequest.setContent(editText.getText().toString());
                addFootRequest.setImages(builder.toString());
                // Checked toggle sends 0 (public), unchecked sends 1.
                int publicType = toggleButton.isChecked() ? 0 : 1;
                addFootRequest.setPublictype(publicType);
                WKStringResponse response = addFootRequest.call();
                if (response.getResultcode() != 200)
                    return response.getMessage();
                // 缓存结果
                ContentValues cv = new ContentValues();
                cv.put("group_id", groupId);
                // The server returns the new footprint's id as the response data, used as the
                // cache row's footprint_id.
                cv.put("footprint_id", response.getData());
                cv.put("group_name", groupName);
                cv.put("content", editText.getText().toString());
                cv.put("images", builder.toString());
                cv.put("type", publicType);
                // The cache stores the local time of this publish, not a time returned by the
                // server.
                String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                cv.put("time", date);
                getContentResolver().insert(BaseProvider.GROUPFOOTPRINTS_URI, cv);
            } else {
                WKEditFootRequest editFootRequest = new WKEditFootRequest();
                editFootRequest.setGroupid(groupId);
                editFootRequest.setId(footId);
                editFootRequest.setContent(editText.getText().toString());
                editFootRequest.setImages(builder.toString());
                int publicType = toggleButton.isChecked() ? 0 : 1;
                editFootRequest.setPublictype(publicType);
                WKStringResponse response = editFootRequest.call();
                if (response.getResultcode() != 200)
                    return response.getMessage();
                // 缓存结果
                ContentValues cv = new ContentValues();
                cv.put("group_id", groupId);
                cv.put("group_name", groupName);
                cv.put("content", editText.getText().toString());
                cv.put("images", builder.toString());
                cv.put("type", publicType);
                String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                cv.put("time", date);
                // Rewrites the cached group footprint row in place, matched by footprint_id.
                getContentResolver().update(BaseProvider.GROUPFOOTPRINTS_URI, cv, "footprint_id = ?", new String[] { String.valueOf(footId) });
                // 更新我的足迹页数据
                ContentValues cv_myfoot = new ContentValues();
                cv_myfoot.put("footprint_type", publicType);
                cv_myfoot.put("createtime", date);
                cv_myfoot.put("footprint_info", editText.getText().toString());
                // The "my footprints" cache uses other column names and is keyed by footprintid,
                // so it is updated separately.
                getContentResolver().update(BaseProvider.MYFOOTPRINTS_URI, cv_myfoot, "footprintid = ?", new String[] { String.valueOf(footId) });
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // null means success: toast and close the screen; otherwise the message is shown and
            // the dialog removed so the user can retry.
            if (s == null) {
                Utils.toast(R.string.publish_success);
                finish();
            } else {
                Utils.toast(s);
                if (waitingDialog != null && waitingDialog.isShowing())
                    waitingDialog.dismiss();
            }
        }

        /**
         * Decodes the file, scales it with width 500, rotates it when readPictureDegree reports a
         * non-zero angle, and encodes it as JPEG at quality 100. Any exception yields null, which
         * doInBackground treats as a failed upload.
         */
        private byte[] getBytes(String filePath){
            byte[] buffer = null;
            try {
                Bitmap preBitmap = BitmapFactory.decodeFile(filePath);
                Bitmap scaledBitmap = BitmapUtils.scaleByWidth(preBitmap, 500);
                int angle = BitmapUtils.readPictureDegree(filePath);
                if (angle != 0) {
                    scaledBitmap = BitmapUtils.rotateImageView(angle, scaledBitmap);
                }
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                buffer = bos.toByteArray();
                preBitmap.recycle();
                scaledBitmap.recycle();
                bos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return buffer;
        }

        private String getFileName(String filePath) {
            // Only the last path segment is sent as the upload filename.
            return new File(filePath).getName();
        }
    }

    private void publishFoot() {
        // Each call starts a new task.
        new PublishTask().execute();
    }


    private void showQuitConfirmDialog() {
        // Dims the window behind the dialog; the dismiss listener sets the alpha back to 1.
        Utils.dimBackgroud(this, 1, 0.8f);
        final SimpleAlterDialog dialog = new SimpleAlterDialog(this, backTextView);
        dialog.setAlertMessage(R.string.sure_to_quit);
        dialog.setCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Leaves without saving anything.
                EditFootActivity.this.finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        }, new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first down event of a held key, so only one
        // dialog opens.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 提示
            showQuitConfirmDialog();
            // Consumed, so the key's release does not close the screen behind the dialog.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back_actionbar:
                showQuitConfirmDialog();
                break;
            case R.id.btn_ok_actionbar:
                // Publishing needs non-empty text; photos alone are refused, while whitespace-only
                // text passes this check.
                if (editText.getText().toString().isEmpty())
                    Toast.makeText(this, R.string.foot_content_empty, Toast.LENGTH_SHORT).show();
                else {
                    publishFoot();
                    // The dialog is shown right after the task is started and stays until
                    // onPostExecute.
                    waitingDialog.show();
                }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // An Integer item opens the photo picker; a String item is a photo path or URL to preview.
        Object obj = adapterView.getItemAtPosition(position);
        if (obj instanceof Integer) {
            PhotoPickerIntent intent = new PhotoPickerIntent(this);
            // The picker is limited to what is left of nine, e.g. with 3 photos it allows 6 more.
            intent.setPhotoCount(9 - photos.size());
            intent.setShowCamera(true);
            intent.setShowGif(false);
            startActivityForResult(intent, REQUEST_CODE_PHOTO);
        } else if (obj instanceof String) {
            // 预览图片
            String s = (String) obj;
            Intent intent = new Intent(this, ImagePreviewActivity.class);
            // Strings starting with "http" are remote and parsed as a URI; anything else is a
            // local file.
            if (s.startsWith("http"))
                intent.putExtra("photo", Uri.parse(s));
            else
                intent.putExtra("photo", Uri.fromFile(new File(s)));
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PHOTO && data != null) {
            // The picked file paths are appended after the existing photos.
            photos.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
            adapter.updatePhotos(photos);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The selected side's label gets the title bar color and the other turns black.
        if (isChecked) {
            pubTextView.setTextColor(getResources().getColor(R.color.color_title_bar));
            priTextView.setTextColor(getResources().getColor(R.color.base_black));
        } else {
            priTextView.setTextColor(getResources().getColor(R.color.color_title_bar));
            pubTextView.setTextColor(getResources().getColor(R.color.base_black));
        }
    }
}
