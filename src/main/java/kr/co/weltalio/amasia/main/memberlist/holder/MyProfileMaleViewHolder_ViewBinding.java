/*
 * Extends the base profile binding: after the parent constructor binds its views, this constructor
 * also requires the pin_textview view in source to exist as a TextView.
 */
package kr.co.weltalio.amasia.main.memberlist.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ahing.korean.R;

public class MyProfileMaleViewHolder_ViewBinding extends MyProfileBaseHolder_ViewBinding {
    @UiThread
    public MyProfileMaleViewHolder_ViewBinding(MyProfileMaleViewHolder target, View source) {
        super(target, source);
        Utils.findRequiredViewAsType(source, R.id.pin_textview, "field 'pinTextView'", TextView.class);
        throw null;
    }
}
