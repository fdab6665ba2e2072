/*
 * Lists the comments of one article, whose id arrives in the "id" extra. onCreate places an
 * ArticleCommentListFragment for that id into R.id.content, and the count label shows (0) until
 * the fragment reports a total through mOnReflashTotal. The comment image opens the write-comment
 * screen with the same id, and onClick closes the screen when the comment_back view is pressed.
 */
package com.zaldador.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fyjs.R;
import com.palmtrends.entity.Data;
import com.zaldador.fragment.ArticleCommentListFragment;

/**
 * @description 文章评论列表
 */
public class ArticleCommentsActivity extends FragmentActivity {
    private String mId;
    public TextView how_text;
    public ImageView comment_view;
    public FragmentManager fragmentManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // mId is null if the extra is missing. It is passed on unchanged to both the fragment and
        // the write screen.
        mId = getIntent().getStringExtra("id");
        setContentView(R.layout.article_comments);
        comment_view = (ImageView) findViewById(R.id.article_comment_img);
        how_text = (TextView) findViewById(R.id.how_comments);
        how_text.setText("(0)");
        comment_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("id", mId);
                intent.setClass(ArticleCommentsActivity.this,
                        AritcleCommentActivity.class);
                ArticleCommentsActivity.this.startActivity(intent);

            }
        });
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        ArticleCommentListFragment frag = ArticleCommentListFragment
                .newInstance(mId);
        // Sets the string resource the fragment is given for an empty list.
        frag.setNotDataCoast(R.string.article_comments_nodata);
        frag.setOnReflashTotal(mOnReflashTotal);
        fragmentTransaction.add(R.id.content, frag);
        fragmentTransaction.commit();
    }

    /**
     * Rewrites the count label each time the fragment reports. The field named date on Data is
     * what is shown between the brackets.
     */
    private ArticleCommentListFragment.OnReflashTotal mOnReflashTotal = new ArticleCommentListFragment.OnReflashTotal() {
        @Override
        public void onReflash(Data data) {
            how_text.setText("(" + data.date + ")");
        }
    };

    public void onClick(View v) {
        int vid = v.getId();
        if (R.id.comment_back == vid) {
            finish();
        }
    }
}
