/*
 * Shows a four-page guide in a ViewPager with one dot indicator per page, while a worker thread
 * uses the token from the extras to fetch user info. The reply is passed to the handler as a 1992
 * message. The handler saves the phone number and token through PrefsHelper and sets userLoaded.
 * The enter button on the last page opens MainActivity only once userLoaded is true; before that
 * it shows a toast. The page-change listener keeps the selected dot in step with the visible page.
 */
package com.renralio.voicebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renralio.voicebook.MainActivity;
import com.renralio.voicebook.R;
import com.renralio.voicebook.util.PrefsHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IntroduceActivity extends Activity {

    private ViewPager viewPager;
    private List<View> pages;//view数组
    private String token;
    /**
     * Written only by the handler on the UI thread and read by the enter button's click listener.
     * It stays false until PrefsHelper.savePhoneNumber returns true.
     */
    private boolean userLoaded;
    private GuidePagerAdapter adapter;
    /**
     * Holds one dot per entry in pages, at the same index, so onPageSelected can map a position
     * straight to its dot.
     */
    private ImageView[] indicators;
    private LinearLayout indicatorLayout;

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.guide_viewPager);
        indicatorLayout = (LinearLayout) findViewById(R.id.linearLayout);
        LayoutInflater li = LayoutInflater.from(this);
        pages = new ArrayList<>();
        // Pages are inflated without a parent; the adapter adds and removes them from the pager as
        // they are needed.
        pages.add(li.inflate(R.layout.guide_page_1, null));
        pages.add(li.inflate(R.layout.guide_page_2, null));
        pages.add(li.inflate(R.layout.guide_page_3, null));
        pages.add(li.inflate(R.layout.guide_page_4, null));

        adapter = new GuidePagerAdapter(this, pages);
        // The array is sized from pages and filled before the adapter is attached, so adding a
        // page layout above also adds a dot.
        indicators = new ImageView[pages.size()];
        initIndicators();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());
    }

    private void initIndicators() {
        int number = pages.size();
        for (int i = 0; i < number; i++) {
            indicators[i] = new ImageView(this);
            // Page 0 is shown first, so its dot starts with the selected image and all the others
            // start with the unselected one.
            if (i == 0) {
                indicators[i].setImageResource(R.drawable.icon_carousel_02);
            } else {
                indicators[i].setImageResource(R.drawable.icon_carousel_01);
            }
            indicators[i].setPadding(20, 20, 20, 20);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = 16;
            indicatorLayout.addView(indicators[i], layoutParams);
        }

    }

    private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Redraws every dot on each change. For example, selecting page 2 gives dot 2 the
            // selected image and dots 0, 1 and 3 the unselected one.
            for (int i = 0; i < indicators.length; i++) {
                if (arg0 != i) {
                    indicators[i].setImageResource(R.drawable.icon_carousel_01);
                } else {
                    indicators[arg0].setImageResource(R.drawable.icon_carousel_02);
                }
            }
        }
    }

    /**
     * Serves the fixed list of prebuilt views, so the same View objects are added and removed
     * again. That is why isViewFromObject can compare by identity.
     */
    class GuidePagerAdapter extends PagerAdapter {
        private List<View> views;
        private Activity activity;

        public GuidePagerAdapter(Activity activity, List<View> views) {
            this.views = views;
            this.activity = activity;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            // Only the last page gets the enter listener. The lookup searches the whole container,
            // and the listener is attached again each time that page is instantiated.
            if (position == views.size() - 1) {
                TextView btn = (TextView) container.findViewById(R.id.guide_enter);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the user info has not been saved yet, this toasts and stays on the
                        // guide so the user can tap again later.
                        if (userLoaded) {
                            Intent intent = new Intent(IntroduceActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "\u7f51\u7edc\u6545\u969c\uff0c\u8bf7\u7a0d\u7b49\u4e00\u4f1a\u540e\uff0c\u518d\u6b21\u5c1d\u8bd5\u8fdb\u5165APP", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    /**
     * The 1992 message carries the "user" object as a JSON string. The token is stored and
     * userLoaded set only when saving the phone number succeeds. A parse failure leaves userLoaded
     * false, so the enter button keeps showing its toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1992:
                    try {
                        String response = msg.obj.toString();
                        JSONObject obj = new JSONObject(response);
                        // 保存获取到的用户信息
                        if (PrefsHelper.savePhoneNumber(IntroduceActivity.this.getApplicationContext(), obj.getString("phonenumber"))) {
                            PrefsHelper.putString(IntroduceActivity.this.getApplicationContext(), "token", token);
                            userLoaded = true;
                        }
                    } catch (JSONException e) {
                        // 用户信息解析失败时忽略
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_introduce);
        initViews();

        // Reset before the request starts, so nothing can be marked loaded ahead of the handler.
        userLoaded = false;
        Bundle bundle = getIntent().getExtras();
        // Assigned before the thread starts, so the worker reads the token passed by the login or
        // bind screen.
        token = bundle.getString("token");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Use token to get the user info
                    JSONObject params = new JSONObject();
                    params.put("token", token);
                    String response = ApiClient.request(ApiClient.USER_INFO_URL, params);

                    JSONObject obj = new JSONObject(response);
                    // A non-200 code or an exception sends no message, which leaves userLoaded
                    // false for the life of this activity.
                    if (obj.getInt("errorCode") == 200) {
                        // 获取用户信息
                        JSONObject values = new JSONObject(obj.getString("values"));
                        handler.obtainMessage(1992, values.getString("user")).sendToTarget();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
