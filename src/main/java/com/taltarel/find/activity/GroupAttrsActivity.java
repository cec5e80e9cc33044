/*
 * Lets the user pick one group attribute and returns its id to the caller. Each onStart runs
 * GetGroupTypeTask; onGroupAttrsGet caches each result and rebuilds a FlowLayout of tag views.
 * Tapping a tag highlights it and unhighlights the previous one. OK returns "groupattrid" with
 * RESULT_OK, or a toast when nothing is picked; back returns RESULT_CANCELED.
 */
package com.taltarel.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltarel.find.R;
import com.taltarel.find.asynctasks.GetGroupTypeTask;
import com.taltarel.find.database.CacheService;
import com.taltarel.find.entity.GroupAttr;
import com.taltarel.find.utils.Utils;
import com.taltarel.find.view.layout.FlowLayout;

import java.util.List;

public class GroupAttrsActivity extends BaseActivity implements View.OnClickListener,GetGroupTypeTask.GetGroupAttrListener{
    private FlowLayout flowLayout;
    private int padding,horizontalSpacing;
    private GroupAttr currentChecked;

    private float textSize;
    private TextView preChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_attrs);

        View btn_ok_actionbar = findViewById(R.id.btn_ok_actionbar);
        btn_ok_actionbar.setOnClickListener(this);
        btn_ok_actionbar.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_back_actionbar).setOnClickListener(this);

        // Converts dp to pixels by screen density, e.g. density 2.0 gives 8px padding, 16px text
        // and 20px spacing; the int casts truncate.
        padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());


        horizontalSpacing = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

        flowLayout=(FlowLayout)findViewById(R.id.flow_mAttrs);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the attributes reload whenever the screen comes back into
        // view.
        new GetGroupTypeTask(this).execute();
    }

    private void addViews(List<GroupAttr> attrs){
        for (GroupAttr attr:attrs) {
            TextView textView=new TextView(this);
            textView.setText(attr.getName());
            // textSize is already in pixels (8dp), so it is not scaled again.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // The tag carries the GroupAttr that onClick reads on selection.
            textView.setTag(attr);
            textView.setBackgroundResource(R.drawable.bg_group_attrs_normal);
            textView.setPadding(padding,padding,padding,padding);
            FlowLayout.LayoutParams params=new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setHorizontalSpacing(horizontalSpacing);
            flowLayout.addView(textView, params);
            // The tags have no view id, so their clicks land in onClick's default branch.
            textView.setOnClickListener(this);
        }
        flowLayout.requestLayout();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back_actionbar:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_ok_actionbar:
                if(currentChecked==null)
                    Utils.toast("请选择现场属性");
                else{
                    Intent it =new Intent();
                    it.putExtra("groupattrid", currentChecked.getId());
                    setResult(RESULT_OK,it);
                    finish();
                }
                break;
            default:
                // Only the tag TextViews reach this branch.
                if(!(v instanceof  TextView))
                    break;
                currentChecked=(GroupAttr)v.getTag();
                // preChecked tracks the highlighted tag so only one stays selected at a time.
                if(preChecked==null){
                    preChecked=(TextView)v;
                    v.setBackgroundResource(R.drawable.bg_group_attrs_selected);
                }else{
                    preChecked.setBackgroundResource(R.drawable.bg_group_attrs_normal);
                    v.setBackgroundResource(R.drawable.bg_group_attrs_selected);
                    preChecked=(TextView)v;
                }

        }
    }

    @Override
    public void onGroupAttrsGet(List<GroupAttr> attrs) {

        // On null the toast appears and any tags already shown stay as they are.
        if(attrs==null)
            Utils.toast("获取群属性失败");
        else{
            for(GroupAttr attr:attrs){
                CacheService.cacheGroupAttr(attr);
            }
            // Clears the tags from an earlier onStart so a reload does not duplicate them.
            flowLayout.removeAllViews();
            addViews(attrs);
        }
    }
}
