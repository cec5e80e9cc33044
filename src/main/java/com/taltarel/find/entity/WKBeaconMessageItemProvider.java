/*
 * Renders WKBeaconNotification messages as centred chat items without a portrait, showing title,
 * subtitle, image, two prices and an optional button. newView inflates the layout and stores a
 * ViewHolder as the view's tag, and bindView reads that tag, so bindView must only receive views
 * made by newView. Tapping the image or the button opens LoadUrlActivity with a url taken from the
 * message; onItemClick and onItemLongClick do nothing.
 */
package com.taltarel.find.entity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltarel.find.R;
import com.taltarel.find.activity.LoadUrlActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(centerInHorizontal = true, messageContent = WKBeaconNotification.class, showPortrait = false)
public class WKBeaconMessageItemProvider extends IContainerItemProvider.MessageProvider<WKBeaconNotification> {
    /**
     * Caches the child views found once in newView, so each bindView call avoids repeated lookups.
     */
    class ViewHolder {
        TextView tv_mTitle;
        TextView tv_mSubTitle;
        SimpleDraweeView iv_mImage;
        TextView tv_mFirePrice;
        TextView tv_mOrignPrice;
        TextView tv_mGetCoupon;
    }

    @Override
    public void bindView(View v, int position, final WKBeaconNotification content, UIMessage message) {
        // Relies on the tag set in newView; a view without that tag gives a null holder, and the
        // next line fails.
        ViewHolder holder = (ViewHolder) v.getTag();
        holder.tv_mTitle.setText(content.getTitle());// 标题
        holder.tv_mSubTitle.setText(content.getSubtitle());// 描述
        holder.iv_mImage.setImageURI(content.getImage());// 图片

        holder.tv_mFirePrice.setText(content.getFirmprice());// 正品价格
        // setFlags replaces every flag on this paint, so the original price is drawn struck
        // through and anti-aliased, and any other flag on it is cleared.
        holder.tv_mOrignPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.tv_mOrignPrice.setText(content.getPrice());// 原价格

        // Only null hides the button; an empty btntext still shows it, with no text.
        if (content.getBtntext() != null) {
            // 按钮文字
            holder.tv_mGetCoupon.setText(content.getBtntext());
            holder.tv_mGetCoupon.setVisibility(View.VISIBLE);
        } else {
            holder.tv_mGetCoupon.setVisibility(View.GONE);
        }

        // ***** 点击事件
        holder.iv_mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are replaced on each bind and capture this message's content, so a
                // reused view opens the current message's url. An empty or null detailsurl makes
                // the tap do nothing.
                if (TextUtils.isEmpty(content.getDetailsurl())) {
                    return;
                }
                // Passes the url and the header text to LoadUrlActivity as the extras extra_url
                // and extra_header.
                Intent intent = new Intent();
                intent.setClass(v.getContext(), LoadUrlActivity.class);
                intent.putExtra("extra_url", content.getDetailsurl());
                intent.putExtra("extra_header", "详情");
                v.getContext().startActivity(intent);
            }
        });

        // A type of "1" opens the coupon url; any other type, or none, opens the details url.
        holder.tv_mGetCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling equals on the constant needs no null check, so a message without a type
                // takes the details branch.
                if ("1".equals(content.getType())) {
                    String couponUrl = content.getCouponurl();
                    // Unlike the other branch, a missing coupon url does not fall back to the
                    // details url; the tap is ignored.
                    if(TextUtils.isEmpty(couponUrl)){
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(v.getContext(), LoadUrlActivity.class);
                    intent.putExtra("extra_url", couponUrl);
                    intent.putExtra("extra_header", "系统");
                    v.getContext().startActivity(intent);
                } else {
                    if (TextUtils.isEmpty(content.getDetailsurl())) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(v.getContext(), LoadUrlActivity.class);
                    intent.putExtra("extra_url", content.getDetailsurl());
                    intent.putExtra("extra_header", "系统");
                    v.getContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    public Spannable getContentSummary(WKBeaconNotification data) {
        // The summary is the title alone; with no title this returns null rather than an empty
        // summary.
        if (data.getTitle() != null) {
            return new SpannableString(data.getTitle());
        }
        return null;
    }


    @Override
    public void onItemClick(View view, int position, WKBeaconNotification content, UIMessage message) {

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wkbeacon_message, group, false);
        ViewHolder holder = new ViewHolder();
        holder.tv_mTitle = (TextView) view.findViewById(R.id.tv_mTitle);
        holder.tv_mSubTitle = (TextView) view.findViewById(R.id.tv_mSubTitle);
        holder.iv_mImage = (SimpleDraweeView) view.findViewById(R.id.iv_mImage);
        holder.tv_mFirePrice = (TextView) view.findViewById(R.id.tv_mFirePrice);
        holder.tv_mOrignPrice = (TextView) view.findViewById(R.id.tv_mOrignPrice);
        holder.tv_mGetCoupon = (TextView) view.findViewById(R.id.tv_mGetCoupon);
        view.setTag(holder);
        return view;
    }

    @Override
    public void onItemLongClick(View view, int position, WKBeaconNotification content, UIMessage message) {

    }

}
