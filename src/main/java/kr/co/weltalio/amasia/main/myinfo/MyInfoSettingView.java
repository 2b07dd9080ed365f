/*
 * Shows the settings grid at the bottom of the profile screen and reports which item was tapped.
 * The constructor inflates a male or female layout, depending on the session user's gender, binds
 * it, and registers this view as the click listener on its square items. A tap then maps the
 * item's string tag to a SettingItem and passes it to the listener given through
 * setListener(OnSettingItemListener).
 */
package kr.co.weltalio.amasia.main.myinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.util.AMSquareRelativeLayout;
import kr.co.weltalio.amasia.util.Gender;

import session.AppSession;

public class MyInfoSettingView extends LinearLayout implements View.OnClickListener {

    public enum SettingItem {
        BLOCK,
        CS,
        FAQ,
        GUIDE,
        NOTI,
        FREE,
        ETC,
        PIN_MANAGEMENT,
        PUSH,
        RECOMMEND,
        REPORT;

        /**
         * Matches tags exactly and returns null for any tag not listed, so callers must check the
         * result; the order of the enum constants plays no part.
         */
        public static SettingItem fromTag(String tag) {
            if(tag.equals("setting_block")) {
                return SettingItem.BLOCK;
            } else if(tag.equals("setting_cs")) {
                return SettingItem.CS;
            } else if(tag.equals("setting_faq")) {
                return SettingItem.FAQ;
            } else if(tag.equals("setting_guide")) {
                return SettingItem.GUIDE;
            } else if(tag.equals("setting_noti")) {
                return SettingItem.NOTI;
            } else if(tag.equals("setting_free")) {
                return SettingItem.FREE;
            } else if(tag.equals("setting_etc")) {
                return SettingItem.ETC;
            } else if(tag.equals("setting_pin_info")) {
                return SettingItem.PIN_MANAGEMENT;
            } else if(tag.equals("setting_push")) {
                return SettingItem.PUSH;
            } else if(tag.equals("setting_report")) {
                return SettingItem.REPORT;
            } else if(tag.equals("setting_recommend")) {
                return SettingItem.RECOMMEND;
            }

            return null;
        }
    }

    public interface OnSettingItemListener {
        void onSettingItemSelected(SettingItem item);
    }

    /**
     * Stays null until a listener is set; taps made before that are ignored.
     */
    private OnSettingItemListener listener;

    public MyInfoSettingView(Context context) {
        super(context);
        inflateSettingView();
    }

    private void inflateSettingView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View settingView = null;

        // Any gender other than MALE, including a missing one, gets the female layout.
        if(AppSession.getInstance().user.getGender() == (Gender.MALE)) {
            settingView = inflater.inflate(R.layout.view_myinfo_bottom_setting_male, this, false);
        } else {
            settingView = inflater.inflate(R.layout.view_myinfo_bottom_setting_female, this, false);
        }

        // The layout was inflated with attachToRoot false, so it has to be added here before this
        // view can show it.
        addView(settingView);
        ButterKnife.bind(this, settingView);
        setListener(settingView);
    }

    // Registers this view as click listener on the square items one level below the root's children
    private void setListener(View view) {

        // The root of the inflated layout is cast to ViewGroup, so both layouts need a container
        // at their root; squares nested deeper than the children of its children get no listener.
        for(int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
           View childView = ((ViewGroup)view).getChildAt(i);
           if(childView instanceof ViewGroup) {
                for(int j = 0; j < ((ViewGroup)childView).getChildCount(); j++) {
                    View childView1 = ((ViewGroup)childView).getChildAt(j);
                    if(childView1 instanceof AMSquareRelativeLayout) {
                        childView1.setOnClickListener(this);
                    }
                }
           }
        }
    }


    @Override
    public void onClick(View v) {

        // Views with no tag or a non-string tag fall through without calling the listener, which
        // also keeps fromTag from ever seeing null.
        if(v.getTag() instanceof String) {
            String tag = (String) v.getTag();
            final SettingItem item = SettingItem.fromTag(tag);

            if(item != null && listener != null) {
                listener.onSettingItemSelected(item);
            }
        }
    }

    public void setListener(OnSettingItemListener listener) {
        this.listener = listener;
    }
}
