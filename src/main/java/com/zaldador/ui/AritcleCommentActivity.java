/*
 * Lets the user write a comment on the article whose id arrives in the "id" extra, with a counter
 * showing how much room is left. The send button opens a dialog for choosing an account, and
 * lunTanDenglu then picks a stored account from DBHelper. With a bound account, or when binding is
 * not required, send posts the comment on a background thread and reports back through mHandler,
 * which updates the UI on the main thread. Otherwise the user is sent to a login or binding
 * screen.
 */
package com.zaldador.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fyjs.R;
import com.palmtrends.dao.ClientInfo;
import com.palmtrends.weibo.WeiboUserInfor;
import com.utils.Urls;
import com.utils.Utils;
import com.utils.cache.DBHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AritcleCommentActivity extends Activity {

  public static final String TAG = "CommentActivity";

  public String mArticleId;
  public EditText mEditText;
  public ImageView mBtnSend;
  public DBHelper db;
  WeiboUserInfor info;
  /**
   * The limit is in weighted units, where getChineseNum counts ASCII characters once and all
   * others twice. It therefore allows 280 ASCII characters or 140 Chinese ones, and the counter
   * divides by 2.
   */
  public int num = 280;
  public TextView zishu_textView;
  /**
   * Read from a resource in onCreate. When false, a user without an account still posts, under the
   * name "android客户端".
   */
  private boolean mCommentNeedBind = true;

@Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_comment);
    mCommentNeedBind = getResources().getBoolean(R.bool.comment_need_bind);
    send_btn =findViewById(R.id.send_btn);
	send_btn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			commit();
		}
	});
    init();
  }

  public void init() {
    mArticleId = getIntent().getStringExtra("id");
    db = DBHelper.getDBHelper();
    initLayout();
  }

  
  
  public void initLayout() {
    mEditText = (EditText) findViewById(R.id.comment_article);
    mBtnSend = (ImageView) findViewById(R.id.send_btn);
    zishu_textView = (TextView) findViewById(R.id.zishu_textView);
    mEditText.addTextChangedListener(new TextWatcher() {
        private CharSequence temp;
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            temp = s;

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Example: "ab中" weighs 2 + 2 = 4, so number is 276 and the counter shows 138. Integer
            // division makes any number of 0 or 1 show 0, which turns the counter red.
            int number = num
                    - getCharacterNum(mEditText.getText().toString());
            zishu_textView.setText("" + number / 2);
            if (number / 2 == 0) {
                zishu_textView.setTextColor(getResources()
                        .getColor(R.color.red));
            }
            selectionStart = mEditText.getSelectionStart();
            selectionEnd = mEditText.getSelectionEnd();
            // Because the check is >=, reaching 280 units removes the character before the cursor.
            // setText runs this watcher again, so the trimming repeats while the text is still at
            // or over the limit.
            if (getCharacterNum(mEditText.getText().toString()) >= num) {
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart - 1;
                mEditText.setText(s);
                mEditText.setSelection(tempSelection);
            }

        }
    });
  }

 View send_btn=null;
  

  /**
   * The positive button picks the forum account "fyjs" and the negative button picks "sina".
   */
  private void commit() {
  	new AlertDialog.Builder(this)
		.setTitle("选择账号")
		.setMessage("")
		.setPositiveButton("飞扬军事论坛", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				lunTanDenglu("fyjs");
			}
		})
		.setNegativeButton("新浪微博", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				lunTanDenglu("sina");
			}
		}).show();
  }
  
  private void lunTanDenglu(String sname) {
      // Tries the sina row first and falls back to qq when its userid is null or the string
      // "null". Choosing "fyjs" always replaces that with the fyjs row.
      info = db.select_one("sina");
      if (info.userid == null || "null".equals(info.userid)) { //新浪微博未登录情况下判定
        info = db.select_one("qq");
      }
      if ("fyjs".equals(sname)) {
    	  info = db.select_one("fyjs");
      }
      
      final String content = mEditText.getText().toString();
      if (TextUtils.isEmpty(content)) {
        Toast.makeText(this, R.string.data_not_null, Toast.LENGTH_SHORT)
                .show();
      } else if (info != null && info.userid != null
              && !"null".equals(info.userid)) {
        // The network call runs off the main thread, and its result returns through mHandler.
        new Thread() {
          @Override
          public void run() {
            send(mArticleId, info.username, content, mHandler);
          }
        }.start();
        Utils.showToast(R.string.setting_account_load);
      } else if (mCommentNeedBind) {
        Intent intent = new Intent();
        System.out.println(sname);
        if("fyjs".equals(sname)){
        	intent.setClass(this, LandedActivity.class);
        }else{
        	System.out.println("ssoo");
        	intent.setClass(this, WeiboGuanliActivity.class);
        }
        startActivity(intent);
        Utils.showToast("请先绑定新浪微博或者飞扬军事论坛账号，再进行评论");
      } else {
        new Thread() {
          @Override
          public void run() {
            send(mArticleId, "android客户端", content, mHandler);
          }
        }.start();
      }
  }

  /**
   * Reacts only to the comment_back view, which closes the screen; any other id does nothing.
   */
  public void onClick(View view) {
    int id = view.getId();

    if (id == R.id.comment_back) {
      finish();
    }

  }

  /**
   * Sends action=wzpl with the article id, name and text to Urls.main + "/api.php". A reply code
   * of "1" gives what=1, while any other code or any exception gives what=2. On an exception, obj
   * stays the empty string.
   */
  public void send(String id, String username, String comment, Handler mHandler) {
    String dataUrl = Urls.main + "/api.php";
    List<NameValuePair> param = new ArrayList<NameValuePair>();
    param.add(new BasicNameValuePair("action", "wzpl"));
    param.add(new BasicNameValuePair("id", id));
    param.add(new BasicNameValuePair("name", username));
    param.add(new BasicNameValuePair("content", comment));
    Message msg = new Message();
    String str = "";
    try {
      String json = ClientInfo.getinfo(dataUrl, param);
      JSONObject jo = new JSONObject(json);
      if (jo.getString("code").equals("1")) {
        str = jo.getString("msg");
        msg.what = 1;
      } else {
        str = jo.getString("msg");
        msg.what = 2;
      }
    } catch (Exception e) {
      msg.what = 2;
    }
    msg.obj = str;
    mHandler.sendMessage(msg);
  }

  public Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
      // Success clears the editor, which also resets the counter through the text watcher.
      case 1:// 发送成功
        mEditText.setText("");
        Utils.showToast(R.string.send_success);
        break;
      case 2:// 发送失败
        Utils.showToast(R.string.send_failure);
        break;
      default:
        break;
      }
    }

  };
  // 计算字数
  public static int getCharacterNum(final String content) {
	    // Weighted length: each character counts once, and non-ASCII characters count once more.
	    // For example, "ab中" gives 3 + 1 = 4.
	    return (content == null || "".equals(content)) ? 0
	            : (content.length() + getChineseNum(content));
	}

	// 计算中文的个数
	public static int getChineseNum(String s) {
	    int num = 0;
	    char[] myChar = s.toCharArray();
	    for (int i = 0; i < myChar.length; i++) {
	        // Casting to byte and back sign-extends, so only chars 0–127 come back unchanged. For
	        // example, 'é' (0xE9) becomes 0xFFE9 and is counted.
	        if ((char) (byte) myChar[i] != myChar[i]) {
	            num++;
	        }
	    }
	    return num;
	}
}
