/*
 * Shows one full-screen guide image, chosen by the drawable id given to newInstance.
 */
package com.taltarel.find.fragment;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltarel.find.R;

/**
 * 引导页: 一张整页的背景图
 */
public class GuidePageFragment extends BaseFragment {
    private static final String ARG_IMAGE = "image";

    /**
     * The drawable id goes in the arguments Bundle, which survives the system recreating the
     * fragment. A plain field would be lost.
     */
    public static Fragment newInstance(@DrawableRes int imageRes) {
        GuidePageFragment fragment = new GuidePageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE, imageRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must itself be an ImageView, or this cast fails.
        ImageView imageView = (ImageView) inflater.inflate(R.layout.fr_guide_page, container, false);
        imageView.setImageResource(getArguments().getInt(ARG_IMAGE));
        return imageView;
    }
}
