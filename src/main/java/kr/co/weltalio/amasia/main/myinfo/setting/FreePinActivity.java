/*
 * Shows the free pin layout under a back-arrow action bar titled with the setting_free string,
 * with no behavior of its own.
 */
package kr.co.weltalio.amasia.main.myinfo.setting;

import android.os.Bundle;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.util.AMActivity;

public class FreePinActivity extends AMActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_pin);
        setBackActionBarTitle(R.string.setting_free);
    }
}
