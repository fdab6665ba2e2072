/*
 * Adds a row of page dots and a share button to the picture viewer. onBeginCreate binds the dot
 * container. update rebuilds one dot per entry in pics before the base update runs, and
 * changeIndex highlights the dot for the shown index. The share button, wired in findview, sends
 * the current picture's title, description and icon address to the share screen.
 */
package com.zaldador.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fyjs.R;
import com.palmtrends.ui.AbsImageDetailActivity;
import com.palmtrends.weibo.WeibofenxiangActivity;
import com.utils.Utils;

/**
 * @description 图片显示
 */
public class ImageDetailActivity extends AbsImageDetailActivity {

    LinearLayout point_count;
    /**
     * Dot count from the last update. changeIndex loops only this far, so it stays within
     * imageids.
     */
    int imgcount = 0;
    ImageView[] imageids = null;
    View draw_forward=null;
    public void onBeginCreate() {
        super.onBeginCreate();
        point_count = (LinearLayout) findViewById(R.id.point_count);
    }
    
    public void update() {

        // 获取整个数据集的数量
        imgcount = pics.size();
        // Old dots are removed first, so repeated updates do not stack rows or leave stale
        // entries.
        point_count.removeAllViews();
        // imageids is rebuilt alongside the views, so index i always refers to the i-th dot shown.
        imageids = new ImageView[imgcount];
        // 绘制LinearLayout集合

        for (int i = 0; i < imgcount; i++) {
            ImageView iv = new ImageView(this);
            iv.setImageResource(R.drawable.point);
            iv.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            iv.setPadding(5, 5, 5, 5);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            point_count.addView(iv);
            imageids[i] = iv;
        }
        // 通知改变数
        super.update();
    }

    /**
     * Only the dot at index is highlighted and the rest are reset. An index outside 0..imgcount-1
     * leaves every dot unselected. Before the first update imgcount is 0, so no dot is touched,
     * and super.changeIndex always runs.
     */
    public void changeIndex(int index) {
        try {
            for (int i = 0; i < imgcount; i++) {
                // 判断当前选择的是第几个item
                if (i == index) {
                    // 是否是当前的
                    imageids[i]
                            .setImageResource(R.drawable.point_select);
                } else {
                    // 重置为未选择状态
                    imageids[i]
                            .setImageResource(R.drawable.point);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.changeIndex(index);
    }

    @Override
    public void findview() {
        super.findview();
        draw_forward=findViewById(R.id.draw_forward);
        draw_forward.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The network is checked before pics is read at all.
                if (!Utils.isNetworkAvailable(ImageDetailActivity.this)) {
                    Utils.showToast(R.string.network_error);
                    return;
                }
                if (pics !=null) {
                    // currents is the base class's index of the picture on screen.
                    if (pics.get(currents) != null) {
                        String[] wblist=getResources().getStringArray(R.array.wb_list_name);
                        if (!Utils.isNetworkAvailable(ImageDetailActivity.this)) {
                            Utils.showToast(R.string.network_error);
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setClass(ImageDetailActivity.this, WeibofenxiangActivity.class);
                        intent.putExtra("sname", "sina");
                        // shortID carries the share text. With a non-empty title it is two spaces,
                        // the title, two spaces and the description; otherwise it is two spaces
                        // alone.
                        if (pics!=null && pics.get(currents).title != null && !"".equals(pics.get(currents).title)) {
                            intent.putExtra("shortID", "  "+pics.get(currents).title+ "  " +pics.get(currents).des);
                        }else {
                            intent.putExtra("shortID", "  "+"");
                        }
                        // The aid comes from the base class's current_item, not from the picture.
                        intent.putExtra("aid",  current_item.nid);
                        intent.putExtra("title",pics.get(currents).title );
                        intent.putExtra("shareURL", pics.get(currents).icon);
                        startActivity(intent);                   
                    }
                }
            }
        });
    }
}
