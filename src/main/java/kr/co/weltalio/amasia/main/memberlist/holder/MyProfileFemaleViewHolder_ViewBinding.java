/*
 * Extends the base profile binding: after the parent constructor binds its views, this constructor
 * also requires the chat_textview view in source to exist as a TextView.
 */
package kr.co.weltalio.amasia.main.memberlist.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ahing.korean.R;

public class MyProfileFemaleViewHolder_ViewBinding extends MyProfileBaseHolder_ViewBinding {
    @UiThread
    public MyProfileFemaleViewHolder_ViewBinding(MyProfileFemaleViewHolder target, View source) {
        super(target, source);
        Utils.findRequiredViewAsType(source, R.id.chat_textview, "field 'chatTextView'", TextView.class);
        throw null;
    }
}
