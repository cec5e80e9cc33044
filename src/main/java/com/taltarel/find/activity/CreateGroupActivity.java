/*
 * Collects a new group's name, attribute, photo and location, then submits them in a create-group
 * request. The photo comes from a camera capture or a gallery pick. It is cropped square, scaled
 * to 200x200 and uploaded, and the URL that comes back fills photoUrl. Location arrives through
 * the Baidu listener after the locate button starts it. The form values live in public fields that
 * are saved and restored when the activity is recreated, and checkParams blocks submission until
 * all of them are set.
 */
package com.taltarel.find.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.soundcloud.android.crop.Crop;
import com.taltarel.find.R;
import com.taltarel.find.asynctasks.UploadImageTask;
import com.taltarel.find.asynctasks.UploadImageTask.UploadImageListener;
import com.taltarel.find.database.CacheService;
import com.taltarel.find.retrofit.request.group.WKCreateGroupRequest;
import com.taltarel.find.retrofit.response.WKCreateGroupResponse;
import com.taltarel.find.utils.BaiduLocation;
import com.taltarel.find.utils.Logger;
import com.taltarel.find.utils.PathUtils;
import com.taltarel.find.utils.Utils;
import com.taltarel.find.view.drawables.CircleImageView;
import com.taltarel.find.view.widgets.SimplePopup;

import java.io.File;
import java.io.IOException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CreateGroupActivity extends BaseFragmentActivity implements
		OnClickListener, BDLocationListener, UploadImageListener {

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult to route each
	 * returning result.
	 */
	public static final int REQUESTCAPTURE = 17;
	public static final int REQUESTGROUPATTR = 18;
	/**
	 * Extra key under which the attribute picker returns the chosen attribute id.
	 */
	public static final String GROUPATTRId = "groupattrid";

	private TextView et_mGroupName; // 群名称
	private CircleImageView iv_mGroupPhoto; // 群头像
	private TextView tv_mGroupAttr; // 群属性
	private TextView tv_mLocation; // 当前位置

	private TextView btn_locate;
	/**
	 * Stops a second location request from starting while one is pending; it becomes true again
	 * only when onReceiveLocation gets a non-null location.
	 */
	private boolean btn_locate_clickable = true;

	private View mask_dim;
	private SimplePopup simplePopup;

	/**
	 * Form state of this screen. A value of -1 means "not chosen yet".
	 */
	public String groupname, province, city, address, photoUrl;
	public double latitude, longitude;
	/**
	 * Stays -1 until the attribute picker returns an id, and checkParams rejects any negative
	 * value.
	 */
	public int groupAttrs = -1;
	/**
	 * File the camera app writes into. It is kept in saved state because the activity may be
	 * recreated while the camera runs, and the REQUESTCAPTURE result needs it to find the photo.
	 */
	public Uri tempPhotoUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_group);

		// Restores the form after recreation. Coordinates default to -1, so a missing value fails
		// the negative check in checkParams.
		if (savedInstanceState != null) {
			tempPhotoUri = savedInstanceState.getParcelable("tempPhotoUri");
			groupname = savedInstanceState.getString("groupname");
			province = savedInstanceState.getString("province");
			city = savedInstanceState.getString("city");
			groupAttrs = savedInstanceState.getInt("groupAttrs", -1);
			photoUrl = savedInstanceState.getString("photoUrl");
			// These key spellings must match the ones written in onSaveInstanceState exactly, or
			// the restore silently falls back to -1.
			longitude = savedInstanceState.getDouble("longitute", -1);
			latitude = savedInstanceState.getDouble("latitute", -1);
			address = savedInstanceState.getString("address", null);
		}

		findViewById(R.id.btn_back_actionbar).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_actionbar)).setText("创建现场");

		et_mGroupName = (TextView) findViewById(R.id.et_mGroupName);

		iv_mGroupPhoto = (CircleImageView) findViewById(R.id.iv_mGroupPhoto);
		iv_mGroupPhoto.setOnClickListener(this);

		tv_mLocation = (TextView) findViewById(R.id.tv_mLocation);

		btn_locate = (TextView) findViewById(R.id.btn_locate);
		btn_locate.setOnClickListener(this);

		findViewById(R.id.btn_mCreateGroup).setOnClickListener(this);
		findViewById(R.id.btn_mChooseGroupAttr).setOnClickListener(this);

		tv_mGroupAttr = (TextView) findViewById(R.id.tv_mGroupAttr);
		mask_dim = findViewById(R.id.mask_dim);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("groupname", groupname);
		outState.putString("province", province);
		outState.putString("city", city);
		outState.putInt("groupAttrs", groupAttrs);
		outState.putString("photoUrl", photoUrl);
		// Keys must stay identical to those read back in onCreate.
		outState.putDouble("longitute", longitude);
		outState.putDouble("latitute", latitude);
		outState.putString("address", address);
		outState.putParcelable("tempPhotoUri", tempPhotoUri);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_actionbar:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.iv_mGroupPhoto:
			// A new popup is built on each tap. The dim mask shows behind it, and the dismiss
			// listener hides the mask however the popup closes, including after either option
			// runs.
			simplePopup = new SimplePopup(this, v);
			if (!mask_dim.isShown())
				mask_dim.setVisibility(View.VISIBLE);
			OnClickListener openCamera = new OnClickListener() {
				@Override
				public void onClick(View v) {
					simplePopup.dismiss();
					capture();
				}
			};
			OnClickListener openGallery = new OnClickListener() {
				@Override
				public void onClick(View v) {
					simplePopup.dismiss();
					Crop.pickImage(CreateGroupActivity.this);
				}
			};
			OnDismissListener dismissListener = new OnDismissListener() {
				@Override
				public void onDismiss() {
					mask_dim.setVisibility(View.GONE);
				}
			};
			simplePopup
					.init(openCamera, openGallery, dismissListener, 
							R.string.opencamera, R.string.opengarelly);
			simplePopup.show(Gravity.CENTER);
			break;
		case R.id.btn_locate:
			// Greys out the button and ignores further taps until a location is received.
			if (btn_locate_clickable) {
				BaiduLocation.start(this);
				btn_locate.setText("定位中...");
				btn_locate.setBackgroundResource(R.drawable.round_shape_grey);
				btn_locate_clickable = false;
			}
			break;
		case R.id.btn_mCreateGroup:
			// The request is built only after validation and sends the attribute id as its decimal
			// string, e.g. 3 becomes "3".
			if (checkParams()) {
				WKCreateGroupRequest wkCreateGroupRequest = new WKCreateGroupRequest();
				wkCreateGroupRequest.setLat(latitude);
				wkCreateGroupRequest.setLng(longitude);
				wkCreateGroupRequest.setImg(photoUrl);
				wkCreateGroupRequest.setName(groupname);
				wkCreateGroupRequest.setType(String.valueOf(groupAttrs));
				wkCreateGroupRequest.setAddr(address);
				wkCreateGroupRequest.setProvince(province);
				wkCreateGroupRequest.setCity(city);

				wkCreateGroupRequest.call(new Callback<WKCreateGroupResponse>() {
					@Override
					public void success(WKCreateGroupResponse wkCreateGroupResponse, Response response) {
						// Retrofit's success only means a response body arrived; the body's own
						// result code must be 200 to count as created, otherwise the server's
						// message is shown.
						if (wkCreateGroupResponse.getResultcode() == 200) {
							Utils.toast("现场创建成功");
							setResult(RESULT_OK);
							finish();
						} else
							Utils.toast(wkCreateGroupResponse.getMessage());
					}
					@Override
					public void failure(RetrofitError error) {
						// Network or parsing failures show a generic server error and keep the
						// form open for retry.
						Utils.toast(getResources().getString(R.string.server_error));
					}
				});
			}
			break;
		case R.id.btn_mChooseGroupAttr:
			Intent intent = new Intent(this, GroupAttrsActivity.class);
			startActivityForResult(intent, REQUESTGROUPATTR);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are routed; cancelled pickers leave the form unchanged.
		if (resultCode == RESULT_OK)
			switch (requestCode) {
			case REQUESTCAPTURE:
				// The camera was given EXTRA_OUTPUT, so the photo is read from tempPhotoUri rather
				// than from the result intent.
				doCrop(tempPhotoUri);
				break;
			case REQUESTGROUPATTR:
				// 选择群属性
				groupAttrs = data.getIntExtra(GROUPATTRId, -1);
				// The label is updated only for positive ids. A missing extra stores -1, which
				// checkParams later rejects.
				if (groupAttrs > 0)
					tv_mGroupAttr.setText(CacheService
							.getGroupAttrById(groupAttrs));
				break;
			case Crop.REQUEST_PICK:
				doCrop(data.getData());
				break;
			case Crop.REQUEST_CROP:
				handleCrop(resultCode, data);
				break;
			default:
				break;
			}
	}

	private void capture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Returns without any feedback when no app can handle image capture.
		if (intent.resolveActivity(getPackageManager()) == null)
			return;
		File photoFile = null;
		try {
			photoFile = PathUtils.createTmpImageFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If the temp file could not be created, the camera is not launched and tempPhotoUri keeps
		// its previous value.
		if (photoFile != null) {
			tempPhotoUri = Uri.fromFile(photoFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, tempPhotoUri);
			startActivityForResult(intent, CreateGroupActivity.REQUESTCAPTURE);
		}
	}

	/**
	 * Crops the given image to a square into the group image directory.
	 */
	private void doCrop(Uri source) {
		// The millisecond timestamp gives each crop its own file, such as groupImageDir plus a
		// millis value plus ".png", so earlier crops are not overwritten.
		String fileName = PathUtils.getGroupImageDir() + System.currentTimeMillis() + ".png";
		Uri dest = Uri.fromFile(new File(fileName));
		Crop.of(source, dest).asSquare().start(this);
	}

	private void handleCrop(int resultCode, Intent result) {
		if (resultCode == RESULT_OK) {
			Uri output = Crop.getOutput(result);
			iv_mGroupPhoto.setImageURI(output);
			Logger.d("crop output path: " + output.getPath());
			// The cropped image is shown at once. Its file is then decoded, scaled to 200x200 with
			// filtering and uploaded in the background, and the result comes back through
			// onImageUpload.
			new UploadImageTask(this, this).execute(Bitmap.createScaledBitmap(
					BitmapFactory.decodeFile(output.getPath()), 200, 200, true));
		} else if (resultCode == Crop.RESULT_ERROR) {
			Logger.e(Crop.getError(result).getMessage());
		}
	}

	private boolean checkParams() {
		groupname = et_mGroupName.getText().toString().trim();
		// Length is measured after trimming. For example, "  abc  " becomes "abc" with 3
		// characters and is rejected, while names of 4 to 15 characters pass.
		if (groupname.length() < 4 || groupname.length() > 15) {
			Utils.toast("现场名字需在4-15字之间");
			return false;
		}
		// Negative coordinates count as unset, matching the -1 restore default; the other values
		// count as unset while null.
		if (groupAttrs < 0 || city == null || province == null
				|| photoUrl == null || latitude < 0 || longitude < 0
				|| address == null) {
			Utils.toast("请补全现场信息");
			return false;
		}
		return true;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Location updates stop on the first callback, so each press of the locate button yields
		// at most one fix.
		BaiduLocation.stop();
		if (location != null) {
			province = location.getProvince();
			city = location.getCity();

			latitude = location.getLatitude();
			longitude = location.getLongitude();
			address = location.getAddrStr();

			tv_mLocation.setText(address);
			btn_locate.setText("定位");
			btn_locate.setBackgroundResource(R.drawable.round_shape_cyan);
			btn_locate_clickable = true;
		}
	}

	@Override
	public void onImageUpload(String imageurl) {
		// A null URL means the upload failed. photoUrl keeps any earlier successful upload, while
		// the preview already shows the new crop.
		if (imageurl == null)
			Utils.toast(getResources().getString(R.string.uploadingImage_failed));
		else {
			photoUrl = imageurl;
			Utils.toast(getResources().getString(R.string.uploadingImage_success));
		}
	}

}
