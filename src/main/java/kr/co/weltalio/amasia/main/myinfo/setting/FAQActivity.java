/*
 * Shows the FAQ layout under a back-arrow action bar titled with the setting_faq string, with no
 * behavior of its own.
 */
package kr.co.weltalio.amasia.main.myinfo.setting;

import android.os.Bundle;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.util.AMActivity;

public class FAQActivity extends AMActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        setBackActionBarTitle(R.string.setting_faq);
    }
}
