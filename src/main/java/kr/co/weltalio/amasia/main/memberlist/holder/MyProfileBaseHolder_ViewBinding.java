/*
 * Extends the member view binding: after the parent constructor runs, the constructor also
 * requires the grade_imageview view in source to exist as an ImageView.
 */
package kr.co.weltalio.amasia.main.memberlist.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ahing.korean.R;

public class MyProfileBaseHolder_ViewBinding extends MemberBaseViewHolder_ViewBinding {
    @UiThread
    public MyProfileBaseHolder_ViewBinding(MyProfileBaseHolder target, View source) {
        super(target, source);
        Utils.findRequiredViewAsType(source, R.id.grade_imageview, "field 'gradeImageView'", ImageView.class);
        throw null;
    }
}
