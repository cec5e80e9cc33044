/*
 * Shows a map location and, when none is passed in, lets the user pick one to share in a chat.
 * With a "location" extra the screen only displays that point. Without it, the location client
 * gets one fix and the map centers on it. Each pan then moves the marker to the map center and
 * reverse-geocodes it. Points are kept in two coordinate systems: gcj02 for the outgoing message
 * and bd09ll for the Baidu map, converted by a server request one way and by Utils.bdToGcj the
 * other. The send button's text doubles as its state, so sending only happens after a pan has
 * finished.
 */
package com.taltarel.find.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.taltarel.find.FindContext;
import com.taltarel.find.R;
import com.taltarel.find.retrofit.request.common.WKGcj02ToBd09llRequest;
import com.taltarel.find.retrofit.response.WKGcj02ToBd09llResponse;
import com.taltarel.find.utils.BaiduLocation;
import com.taltarel.find.utils.Logger;
import com.taltarel.find.utils.Utils;

import io.rong.message.LocationMessage;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 地图界面，主要作用是将位置分享给朋友
 */
public class MapActivity extends BaseActivity  
	implements BDLocationListener, BaiduMap.OnMapStatusChangeListener,
				View.OnClickListener, OnGetGeoCoderResultListener {
	
	/**
	 * True in view mode, when the intent carries a LocationMessage. False in pick mode, where the
	 * location client, send button and map-status listener are set up instead.
	 */
	private boolean hasLocationExtra;
	
	private TextView tv_mLocation;
	
	/**
	 * Created only in pick mode. Its text is wait_for_location while the map moves and
	 * send_location once it stops, and onClick compares against that text.
	 */
	private TextView btn_send;
	
	private MapView mMapView;
	
	/**
	 * One-shot location source: it is stopped and unregistered after the first fix it delivers.
	 */
	private LocationClient mLocClient;
	
	/**
	 * Address sent with the message. It is set from the fix's address string, then replaced by
	 * each reverse-geocode result.
	 */
	private String description;
	
	private BaiduMap mBaiduMap;
	
	private LocationMessage locationMessage;
	 
	private OverlayOptions options;
	
	/**
	 * Marker position in the map's own coordinates, used for the static image in
	 * sendLocationMessage.
	 */
	private LatLng bd09ll;
	
	/**
	 * The same point in gcj02, the coordinates put into the outgoing LocationMessage. Being
	 * non-null also marks that a position is known, which onResume checks.
	 */
	private LatLng gcj02;
	
	private GeoCoder mSearch;
	 
	/**
	 * One icon shared by every marker this activity adds.
	 */
	private BitmapDescriptor markerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_locate);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		findViewById(R.id.btn_back_actionbar).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_actionbar)).setText(R.string.location);
		hasLocationExtra = getIntent().hasExtra("location");
		tv_mLocation = (TextView) findViewById(R.id.tv_mLocation);
		mMapView = (MapView) findViewById(R.id.mapView);
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMaxAndMinZoomLevel(3f, 20f);
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mSearch = GeoCoder.newInstance();
		// Reverse-geocode results arrive in onGetReverseGeoCodeResult, which updates the address
		// label.
		mSearch.setOnGetGeoCodeResultListener(this);
		// init uses mBaiduMap and mSearch, directly or through showInBaiduMap, so it runs after
		// both are set.
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		// onPause stopped the location client: start it again while there is still no fix.
		if(mLocClient != null && gcj02 == null) {
			mLocClient.registerLocationListener(this);
			mLocClient.start();
		}
	}
	
	private void init() {
		if(hasLocationExtra) {
			locationMessage = getIntent().getParcelableExtra("location");
			// The message holds gcj02 coordinates, which showInBaiduMap converts before drawing.
			gcj02 = new LatLng(locationMessage.getLat(), locationMessage.getLng());
			showInBaiduMap(gcj02);
		} else {
			btn_send = (TextView) findViewById(R.id.btn_ok_actionbar);
			btn_send.setText(R.string.wait_for_location);
			btn_send.setVisibility(View.VISIBLE);
			btn_send.setOnClickListener(this);
			// Only pick mode follows map movement. In view mode the marker stays where
			// showInBaiduMap put it.
			mBaiduMap.setOnMapStatusChangeListener(this);
			mLocClient = BaiduLocation.getLocationClient();
			mLocClient.registerLocationListener(this);
			mLocClient.start();
		}
	}
	
	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		if(bdLocation != null && mMapView != null) {
			gcj02 = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
			description = bdLocation.getAddrStr();
			tv_mLocation.setText(description);
			showInBaiduMap(gcj02);
			// Stopping after the first fix keeps later fixes from calling showInBaiduMap again and
			// re-centering the map while the user pans.
			mLocClient.stop();
			mLocClient.unRegisterLocationListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_actionbar:
			finish();
			break;
		case R.id.btn_ok_actionbar:
			// Ignored while the text is wait_for_location, that is, before the first pan has
			// finished or while the map is moving.
			if(getResources().getString(R.string.send_location).equals(btn_send.getText().toString())){
				sendLocationMessage();
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
    protected void onPause() {
		super.onPause();
		mMapView.onPause();
		// mLocClient is only created in pick mode and stays null in view mode.
		if(mLocClient != null) {
			mLocClient.stop();
			mLocClient.unRegisterLocationListener(this);
		}
    }
	
	@Override
    protected void onDestroy() {
		super.onDestroy();
        mMapView.onDestroy();
        // Releases the geocoder created in onCreate.
        mSearch.destroy();
    }

	private void sendLocationMessage(){
		// The image URL puts longitude before latitude in both center and markers, and uses bd09ll
		// because that is the map's system. For example, bd09ll (39.9, 116.4) gives
		// center=116.4,39.9. It needs bd09ll and gcj02 already set by the map callbacks.
		Uri uri = Uri.parse("http://api.map.baidu.com/staticimage")
				.buildUpon()
				.appendQueryParameter("width", "480")
				.appendQueryParameter("height", "480")
				.appendQueryParameter("zoom", "18")
				.appendQueryParameter("center", bd09ll.longitude + "," + bd09ll.latitude)
				.appendQueryParameter("scale", "2")
				.appendQueryParameter("markers", bd09ll.longitude + "," + bd09ll.latitude)
				.build();
		locationMessage = LocationMessage.obtain(gcj02.latitude, gcj02.longitude, description, uri);
		// Hands the message to the callback held by FindContext and expects one to be registered
		// there.
		FindContext.getInstance().getLocationCallback().onSuccess(locationMessage);
	}

	/**
	 * 请求服务器将gcj02坐标转换为百度坐标，然后在地图上标出并反查地址
	 * @param gcj02
	 */
	private void showInBaiduMap(LatLng gcj02) {
		// The request runs asynchronously. The map is updated only on success with resultcode 200;
		// any other code toasts the server message, and a failure toasts the error.
		WKGcj02ToBd09llRequest.call(gcj02.latitude, gcj02.longitude, new Callback<WKGcj02ToBd09llResponse>() {
			@Override
			public void success(WKGcj02ToBd09llResponse response, Response response2) {
				if(response.getResultcode() == 200){
					WKGcj02ToBd09llResponse.Info info = response.getData();
					bd09ll = new LatLng(info.getNewlat(), info.getNewlng());
					// Zoom 15 lies within the 3 to 20 range set in onCreate.
					MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(bd09ll, 15f);
					mBaiduMap.animateMapStatus(update);
					options = new MarkerOptions().position(bd09ll).icon(markerBitmap).zIndex(10).draggable(true);
					mBaiduMap.addOverlay(options);			
					mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(bd09ll));
				} else {
					Utils.toast(response.getMessage());
				}
			}
			
			@Override
			public void failure(RetrofitError error) {
				Utils.toast(error.toString());
			}
		});
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
		// Overrides the address from the location fix, so the sent description matches the marker.
		String address = reverseGeoCodeResult.getAddress();
		tv_mLocation.setText(address);
		description = address;
	}

	/** 地图开始移动的时候回调 */
	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus) {
		// Blocks sending while the map moves, since onClick only sends when the text is
		// send_location.
		btn_send.setText(R.string.wait_for_location);
	}

	@Override
	public void onMapStatusChange(MapStatus mapStatus) {
		if(!hasLocationExtra){tv_mLocation.setText(R.string.wait_for_location);}
		LatLng latLng = mBaiduMap.getMapStatus().target;
		// Clearing first leaves a single marker at the current center instead of one per status
		// change.
		mBaiduMap.clear();
		bd09ll = latLng;
		options = new MarkerOptions().position(latLng).icon(markerBitmap).zIndex(10).draggable(true);
		mBaiduMap.addOverlay(options);
		// A new reverse geocode is issued on every change, and each result overwrites the label
		// and description.
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
		LatLng latLng = mBaiduMap.getMapStatus().target;
		Logger.d(latLng.toString());
		// Converts the final center back to gcj02, so the message coordinates match where the map
		// stopped.
		gcj02 = Utils.bdToGcj(latLng.latitude, latLng.longitude);
		btn_send.setText(R.string.send_location);
		Logger.d(gcj02.toString());
	}
}
