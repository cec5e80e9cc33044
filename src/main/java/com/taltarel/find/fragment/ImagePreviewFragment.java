/*
 * Shows one image full screen with Fresco. newInstance stores the photo URI string in the
 * arguments, onCreateView builds a controller that loads it, and a tap finishes the host activity.
 */
package com.taltarel.find.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.taltarel.find.R;

/**
 * 全屏显示一张图片; 有缩略图时先显示缩略图
 */
public class ImagePreviewFragment extends BaseFragment {
    private static final String ARG_PHOTO = "photo";
    /**
     * Public and not set by newInstance. A caller that wants a thumbnail adds a Uri under this key
     * to the returned fragment's arguments before the fragment is shown.
     */
    public static final String ARG_THUMBNAIL = "thumbnail";

    public static ImagePreviewFragment newInstance(String photo) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PHOTO, photo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SimpleDraweeView view = (SimpleDraweeView) inflater.inflate(R.layout.fr_image_preview, container, false);
        Uri thumbnail = getArguments().getParcelable(ARG_THUMBNAIL);
        // With a thumbnail, Fresco shows it until the full image loads. With none, the low-res
        // request is null and only the full image loads. Passing the old controller lets Fresco
        // reuse it.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(thumbnail == null ? null : ImageRequest.fromUri(thumbnail))
                .setImageRequest(ImageRequest.fromUri(getArguments().getString(ARG_PHOTO)))
                .setOldController(view.getController())
                .build());
        // 点击关闭
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        return view;
    }
}
