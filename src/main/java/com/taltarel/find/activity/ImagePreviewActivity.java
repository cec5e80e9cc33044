/*
 * Shows one image by hosting an ImagePreviewFragment in container_preview.
 */
package com.taltarel.find.activity;

import android.net.Uri;
import android.os.Bundle;

import com.taltarel.find.R;
import com.taltarel.find.fragment.ImagePreviewFragment;

/**
 * 图片预览: extra "photo" (Uri) 为图片, 可选 "thumbnail" (Uri) 为缩略图
 */
public class ImagePreviewActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        // Adds the fragment only on a fresh start, because after recreation the fragment manager
        // restores it and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Uri photo = getIntent().getParcelableExtra("photo");
            ImagePreviewFragment fragment = ImagePreviewFragment.newInstance(String.valueOf(photo));
            // The thumbnail goes into the arguments bundle that newInstance created, so it has to
            // be added before the commit.
            fragment.getArguments().putParcelable(ImagePreviewFragment.ARG_THUMBNAIL, getIntent().getParcelableExtra("thumbnail"));
            getSupportFragmentManager().beginTransaction().add(R.id.container_preview, fragment).commit();
        }
    }
}
