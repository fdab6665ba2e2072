/*
 * Shows one article from the shared list ShareApplication.items in the base class's web view and
 * handles its toolbar: comments, favorites, share, font size, and moving to the previous or next
 * article. onfindView binds the views, picks a title background from the item's cid and replays
 * the stored font size by pressing the small or big button in code; onPageFinish later aligns the
 * size slider to that same stored value. The font size lives in PerfHelper under set_text as s, m
 * or b, and each size button moves it one step and saves the new value. Previous and next change
 * current_index, skip items flagged as ads by calling onArticle_MenuClick again with the same
 * button, and load the new item through initData. A double tap shows or hides the bottom bar and
 * the arrow buttons.
 */
package com.zaldador.ui;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fyjs.R;
import com.palmtrends.app.ShareApplication;
import com.palmtrends.entity.Listitem;
import com.palmtrends.ui.AbsArticleActivity;
import com.palmtrends.weibo.WeibofenxiangActivity;
import com.utils.AnimationUtils;
import com.utils.Utils;
import com.utils.cache.PerfHelper;

import java.util.Date;

/**
 * @content 网页显示
 */

public class ArticleActivity extends AbsArticleActivity {
    /**
     * Text-size panel. Its tag is "b" while shown and "a" while hidden, and onArticle_MenuClick
     * reads it with equals, so the tag must be non-null before the first menu click.
     */
    View text = null;

    /**
     * Arrow buttons that the double-tap handler fades out, and later slides back in from the
     * sides.
     */
    View article_preve_btn = null;

    View article_next_btn = null;
    /**
     * Overlay icon flashed after a favorite is added or removed; its id selects the fade-in path
     * in fade.
     */
    ImageView draw_sc = null;

    /**
     * Slider knob that textHuaDong moves to the left, middle or right stop of
     * big_text_huakuai_LinearLayout for sizes s, m and b.
     */
    ImageView imageView = null;

    /**
     * Track of the font-size slider. Its width gives the knob offsets, and onPageFinish sets its
     * gravity.
     */
    View big_text_huakuai_LinearLayout = null;

    /**
     * Both comment buttons pass the current article's nid under the extra "id". The base handler
     * then runs for every view, these two included.
     */
    @Override
    public void onArticle_Click(View v) {
        if (v.getId() == R.id.article_comments_btn) {
            Intent intent = new Intent();
            intent.putExtra("id", current_item.nid);
            intent.setClass(ArticleActivity.this,
                    ArticleCommentsActivity.class);
            this.startActivity(intent);
        } else if (v.getId() == R.id.article_xiepinglun) {
            Intent intent = new Intent();
            intent.putExtra("id", current_item.nid);
            intent.setClass(ArticleActivity.this,
                    AritcleCommentActivity.class);
            this.startActivity(intent);
        }
        super.onArticle_Click(v);
    }

    @Override
    public void onfindView() {
        super.onfindView();
        text = findViewById(R.id.text);
        draw_sc = (ImageView) findViewById(R.id.draw_sc);
        big_text_huakuai_LinearLayout = findViewById(R.id.big_text_huakuai_LinearLayout);
        imageView = (ImageView) findViewById(R.id.big_text_huakuai_ImageView);

        article_preve_btn = findViewById(R.id.article_preve_btn);

        article_next_btn = findViewById(R.id.article_next_btn);

        View wangye_title = findViewById(R.id.wangye_title);
        // Each known channel cid maps to its own title background. Any other cid keeps the
        // background set by the layout.
        if (current_item != null) {

            System.out.println(current_item.cid);

            if ("xwsd".equals(current_item.cid)) {
                wangye_title.setBackgroundResource(R.drawable.article_title_news);
            } else if ("ldkb".equals(current_item.cid)) {
                wangye_title.setBackgroundResource(R.drawable.article_title_ldkb);
            } else if ("yjck".equals(current_item.cid)) {
                wangye_title.setBackgroundResource(R.drawable.article_title_yjck);
            } else if ("qjth".equals(current_item.cid)) {
                wangye_title.setBackgroundResource(R.drawable.article_title_qjth);
            } else if ("swkj".equals(current_item.cid)) {
                wangye_title.setBackgroundResource(R.drawable.article_title_swkj);
            } else if ("cgjt".equals(current_item.cid)) {
                wangye_title.setBackgroundResource(R.drawable.article_title_cgjt);
            } else if ("skzm".equals(current_item.cid)) {
                wangye_title.setBackgroundResource(R.drawable.article_title_skzm);
            } else if ("chqs".equals(current_item.cid)) {
                wangye_title.setBackgroundResource(R.drawable.article_title_chqs);
            } else if ("hqjc".equals(current_item.cid)) {
                wangye_title.setBackgroundResource(R.drawable.article_title_hqjc);
            } else if ("sjzs".equals(current_item.cid)) {
                wangye_title.setBackgroundResource(R.drawable.article_title_sjzs);
            } else if ("wxzl".equals(current_item.cid)) {
                wangye_title.setBackgroundResource(R.drawable.article_title_wxzl);
            }
        }

        // The stored size is replayed by pressing a button in code. With "s" stored, the small
        // button finds neither m nor b, so it falls into its else branch, which only reloads s
        // through JavaScript and writes s again without moving the knob. With "b" stored, the big
        // button does the same for b. With "m" stored nothing is needed.
        String strFontSize = PerfHelper.getStringData("set_text");
        if ("s".equals(strFontSize)) {
            onArticle_MenuClick(findViewById(R.id.small_text_btn));
        } else if ("m".equals(strFontSize)) {
        } else if ("b".equals(strFontSize)) {
            onArticle_MenuClick(findViewById(R.id.big_text_btn));
        }
    }

    @Override
    public void onArticle_MenuClick(View v) {
        final int resID = v.getId();

        // Any menu click except the two size buttons closes the text panel while it is open, and
        // the panel is hidden only when the slide-out ends. Because this test comes first,
        // pressing article_txt while the panel is open closes it.
        if (text.getTag().equals("b") && resID != R.id.big_text_btn
                && resID != R.id.small_text_btn) {
            text.setTag("a");
            // down_ta_out is also used for the bottom bar in the double-tap handler. This listener
            // stays attached to it, so it also fires when the bar slides out.
            down_ta_out.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    text.setVisibility(View.GONE);

                }
            });
            text.startAnimation(down_ta_out);

        } else if (v.getId() == R.id.article_txt) {// 文字按钮 动画出现
            text.setVisibility(View.VISIBLE);
            text.setTag("b");
            text.startAnimation(down_ta);
        }

        // Toggles the favorite by looking up the nid in the listitemfa table. If it is absent, the
        // item is inserted and the faved icon is shown; if it is present, the row is deleted and
        // the plain icon is shown.
        if (v.getId() == R.id.article_favorite_btn) {
            Object current_fav = null;

            try {
                // Single quotes are doubled so the nid can sit inside the quoted SQL literal. The
                // delete below uses a bound argument instead.
                String nid = current_item.nid == null ? null
                        : current_item.nid.replace("'", "''");
                current_fav = db.select_Obj_1("listitemfa",
                        Listitem.class, "nid='" + nid + "'");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if (current_fav == null) {
                favorite_image.setImageResource(R.drawable.article_faved_btn);

                try {

                    db.insertObject(current_item, "listitemfa");
                    draw_sc.setImageResource(R.drawable.draw_shouc_1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (current_fav != null) {
                favorite_image
                        .setImageResource(R.drawable.article_favorites_btn);
                db.delete_fav("listitemfa", "nid=?",
                        new String[] { current_item.nid });
                draw_sc.setImageResource(R.drawable.draw_shouc_2);
            }
            // draw_sc shows the added or removed icon briefly through fade().
            draw_sc.setVisibility(View.VISIBLE);
            fade(draw_sc);
        } else if (v.getId() == R.id.big_text_btn) {
            // Moves the size up one step and slides the knob from its old stop to its new one.
            // Offsets are relative to the knob's laid-out left edge. With a 300 px track and the
            // knob at left 0, the 36 px knob stops at 0, 300/2-18=132 and 300-36=264, so going
            // from m to b animates from 132 to 264.
            String strFontSize = PerfHelper.getStringData("set_text");

            if ("s".equals(strFontSize)) {
                wv.loadUrl("javascript:fontSize('m')");
                PerfHelper.setInfo("set_text", "m");
                textHuaDong(
                        imageView,
                        0 - imageView.getLeft(),
                        big_text_huakuai_LinearLayout.getWidth() / 2
                                - 36 / 2 - imageView.getLeft());
            } else if ("m".equals(strFontSize)) {
                wv.loadUrl("javascript:fontSize('b')");
                PerfHelper.setInfo("set_text", "b");
                textHuaDong(
                        imageView,
                        big_text_huakuai_LinearLayout.getWidth() / 2
                                - 36 / 2 - imageView.getLeft(),
                        big_text_huakuai_LinearLayout.getWidth() - 36
                                - imageView.getLeft());
            } else {
                // Any other stored value, b or unset included, just reapplies b without moving the
                // knob.
                wv.loadUrl("javascript:fontSize('b')");
                PerfHelper.setInfo("set_text", "b");
            }

            if ("b".equals(PerfHelper.getStringData("set_text"))) {

            }
        } else if (v.getId() == R.id.small_text_btn) {
            // Mirrors the big button: b goes to m and m goes to s, each with a knob slide. Any
            // other value, s included, just reapplies s.
            String strFontSize = PerfHelper.getStringData("set_text");

            if ("m".equals(strFontSize)) {
                wv.loadUrl("javascript:fontSize('s')");
                PerfHelper.setInfo("set_text", "s");
                textHuaDong(
                        imageView,
                        big_text_huakuai_LinearLayout.getWidth() / 2 - 36 / 2
                                - imageView.getLeft(), 0 - imageView.getLeft());

            } else if ("b".equals(strFontSize)) {
                wv.loadUrl("javascript:fontSize('m')");
                PerfHelper.setInfo("set_text", "m");
                textHuaDong(
                        imageView,
                        big_text_huakuai_LinearLayout.getWidth() - 36
                                - imageView.getLeft(),
                        big_text_huakuai_LinearLayout.getWidth() / 2 - 36 / 2
                                - imageView.getLeft());
            } else {
                wv.loadUrl("javascript:fontSize('s')");
                PerfHelper.setInfo("set_text", "s");
            }

            if ("s".equals(PerfHelper.getStringData("set_text"))) {

            }
        } else if (v.getId() == R.id.content_return) {
            finish();
        } else if (v.getId() == R.id.article_share_btn) {
            // Sharing requires a network. shortID and shareURL come from the base class.
            if (!Utils.isNetworkAvailable(ArticleActivity.this)) {
                Utils.showToast(R.string.network_error);
                return;
            }
            Intent intent = new Intent();
            intent.setClass(ArticleActivity.this, WeibofenxiangActivity.class);
            intent.putExtra("sname", "sina");
            intent.putExtra("shortID", shortID);
            intent.putExtra("aid", current_item.nid);
            intent.putExtra("title", current_item.title);
            intent.putExtra("shareURL", shareURL);
            intent.putExtra("comment", current_item.des);
            startActivity(intent);
        }
        else if (v.getId() == R.id.article_preve_btn) {
            try {

                // At the first index only the toast is shown. If the current item there is an ad,
                // this ends a chain of ad skips: current_index becomes 1 and the loading view is
                // hidden, without calling initData.
                if (current_index == 0) {
                    Utils.showToast(R.string.no_more_data);
                    if (current_item.isad != null
                            && current_item.isad.endsWith("true")) {
                        current_index = 1;
                        current_item = (Listitem) ShareApplication.items.get(current_index);
                        load.setVisibility(View.GONE);
                    }
                } else {
                    // Records the time spent on the article being left, before the index changes.
                    time.up_end_time(start_time, new Date(), current_item.nid,
                            "0");
                    current_index--;
                    if (current_index >= 0) {
                        load.setVisibility(View.VISIBLE);
                        current_item = (Listitem) ShareApplication.items.get(current_index);
                        // An ad is skipped by running this handler again with the same button,
                        // which steps back once more. initData runs only for the first non-ad item
                        // reached.
                        if (current_item.isad != null
                                && current_item.isad.endsWith("true")) {
                            this.onArticle_MenuClick(v);
                        } else {
                            initData();
                        }
                    } else {
                        initData();
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else if (v.getId() == R.id.article_next_btn) {

            // At the last index the toast is shown and nothing changes. A chain of ad skips also
            // ends here, and steps back to the article shown.
            if (current_index == ShareApplication.items.size() - 1) {
                Utils.showToast(R.string.no_more_data);
                return;
            } else {
                // Records the reading time for the article being left, then advances.
                time.up_end_time(start_time, new Date(), current_item.nid, "0");
                current_index++;
                try {
                    load.setVisibility(View.VISIBLE);
                    current_item = (Listitem) ShareApplication.items.get(current_index);
                    if (current_item.isad != null
                            && current_item.isad.endsWith("true")) {
                        this.onArticle_MenuClick(v);
                        // Each frame of an ad chain undoes its own step here when the item is
                        // still an ad after the nested call. The index therefore walks back frame
                        // by frame until it reaches a non-ad item.
                        if (current_item.isad != null
                                && current_item.isad.endsWith("true")) {
                            current_item = (Listitem) ShareApplication.items.get(--current_index);
                            load.setVisibility(View.GONE);
                        }
                    } else {
                        initData();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    @Override
    public void addListener() {
        // The double tap acts only when showbotton is true. Hiding the bar also hides the text
        // panel and resets its tag to "a", so the next menu click does not try to slide it out
        // again. The arrow buttons fade out on hide and slide in from their sides on show.
        mGestureDetector = new GestureDetector(
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {

                        if (bottom.getVisibility() == View.VISIBLE) {
                            if (showbotton) {
                                bottom.startAnimation(down_ta_out);
                                bottom.setVisibility(View.GONE);
                                text.setVisibility(View.GONE);
                                text.setTag("a");
                                fade(article_preve_btn);
                                fade(article_next_btn);

                            }
                        } else {
                            if (showbotton) {
                                bottom.startAnimation(down_ta);
                                bottom.setVisibility(View.VISIBLE);
                                article_preve_btn.setVisibility(View.VISIBLE);
                                article_next_btn.setVisibility(View.VISIBLE);
                                article_preve_btn
                                        .startAnimation(AnimationUtils.inFromLeftAnimation());
                                article_next_btn.startAnimation(AnimationUtils.inFromRightAnimation());

                            }
                        }
                        return super.onDoubleTapEvent(e);
                    }
                });
        super.addListener();
    }

    /**
     * After each page load, the knob track is aligned to the stored size: left for s, center for
     * m, right for b. Any other value leaves the gravity unchanged. This matters because
     * textHuaDong offsets are measured from the knob's laid-out position.
     */
    @Override
    public void onPageFinish() {
        super.onPageFinish();
        if ("s".equals(PerfHelper.getStringData("set_text"))) {
            ((LinearLayout) big_text_huakuai_LinearLayout).setGravity(Gravity.LEFT);
        } else if ("m".equals(PerfHelper.getStringData("set_text"))) {
            ((LinearLayout) big_text_huakuai_LinearLayout).setGravity(Gravity.CENTER);
        } else if ("b".equals(PerfHelper.getStringData("set_text"))) {
            ((LinearLayout) big_text_huakuai_LinearLayout).setGravity(Gravity.RIGHT);
        }
    }

    /**
     * Has two modes keyed on the view id. draw_sc fades in over 400 ms, and its end listener
     * starts a fade-out that waits 1000 ms and lasts 1100 ms. Any other view fades out over 1000
     * ms. In both cases the view is set to GONE when the first animation ends.
     */
    private void fade(final View v) {
        AlphaAnimation alphaAnimation;
        if (v.getId() == R.id.draw_sc) {
            alphaAnimation = new AlphaAnimation(0f, 1f);
            alphaAnimation.setDuration(400);
        } else {
            alphaAnimation = new AlphaAnimation(1f, 0f);
            alphaAnimation.setDuration(1000);
        }
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (v.getId() == R.id.draw_sc) {
                    AlphaAnimation fadeOut;
                    fadeOut = new AlphaAnimation(1f, 0f);
                    fadeOut.setStartOffset(1000);
                    fadeOut.setDuration(1100);
                    v.startAnimation(fadeOut);
                }
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(alphaAnimation);
    }

    /**
     * Slides the knob horizontally between two offsets over 400 ms. fillAfter keeps it drawn at
     * toXDelta, because the view's laid-out position itself does not change.
     */
    public void textHuaDong(ImageView imageView, int fromXDelta, int toXDelta) {
        TranslateAnimation tAnimation = new TranslateAnimation(fromXDelta,
                toXDelta, 0, 0);
        tAnimation.setDuration(400);
        tAnimation.setFillAfter(true);
        imageView.startAnimation(tAnimation);
    }

}
