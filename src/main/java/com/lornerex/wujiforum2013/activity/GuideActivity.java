/*
 * Shows the first-launch guide. The enter button records that the guide was seen, opens
 * MainActivity, and finishes this screen so pressing back from the main screen does not return
 * here.
 */
package com.lornerex.wujiforum2013.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.util.SPUtils;

/**
 * 首次启动的引导页：点按钮后记下已看过引导，进入主界面。
 */
public class GuideActivity extends BaseAnalyticsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SplashActivity 读这个值决定是否再显示引导
                SPUtils.saveBoolean(GuideActivity.this, "is_guide_show", true);
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                // Finishing after startActivity takes the guide off the back stack, so it only
                // reappears if the stored flag is cleared.
                finish();
            }
        });
    }
}
