/*
 * Pages through a list of image paths passed as the "photoList" extra and shows a "current/total"
 * counter. The counter starts at 1/N, and the page listener rewrites it from the selected
 * position; for example, position 2 of 5 shows 3/5.
 */
package com.taltarel.find.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.taltarel.find.R;
import com.taltarel.find.adapter.MultiImageAdapter;

import java.util.List;

public class MultiImagePreviewActivity extends BaseFragmentActivity {

	private TextView tv_mHintCurrentPage;
	
	private ViewPager vp_multiPreview;
	
	private MultiImageAdapter adapter;
	
	private List<String> imageList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multipreview);
		tv_mHintCurrentPage= (TextView) findViewById(R.id.tv_mHintCurrentPage);
		adapter = new MultiImageAdapter(getSupportFragmentManager());
		if(getIntent().hasExtra("photoList")) {
			imageList = getIntent().getStringArrayListExtra("photoList");
		}
		tv_mHintCurrentPage.setText("1/"+imageList.size());
		vp_multiPreview = (ViewPager) findViewById(R.id.vp_multiPreview);
		// Keeps up to four pages on each side of the current one alive, so nearby images are not
		// rebuilt when swiping back.
		vp_multiPreview.setOffscreenPageLimit(4);
		vp_multiPreview.setAdapter(adapter);
		vp_multiPreview.addOnPageChangeListener(new ViewPager.OnPageChangeListener() { 
			
			@Override
			public void onPageSelected(int position) {
				tv_mHintCurrentPage.setText((position + 1)+"/"+imageList.size());
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		// The pages come from this list, which the adapter receives only after the pager and its
		// listener are set up.
		adapter.setPhotos(imageList);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
