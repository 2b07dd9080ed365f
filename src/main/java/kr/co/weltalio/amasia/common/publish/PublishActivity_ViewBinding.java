/*
 * Looks up eight views by id in the given source view and assigns each to the matching field of a
 * PublishActivity, cast to that field's type, so the activity can use them without its own
 * lookups.
 */
package kr.co.weltalio.amasia.common.publish;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.ui.GradeImageView;

public class PublishActivity_ViewBinding implements Unbinder {
    /**
     * Must run on the UI thread; each ButterKnife lookup throws an exception naming the field if
     * the layout has no view with that id or the view has the wrong type, so the layout must
     * contain all eight.
     */
    @UiThread
    public PublishActivity_ViewBinding(PublishActivity target, View source) {
        target.days30TextView = Utils.findRequiredViewAsType(source, R.id.days30textview, "field 'days30TextView'", TextView.class);
        target.days90TextView = Utils.findRequiredViewAsType(source, R.id.days90textview, "field 'days90TextView'", TextView.class);
        target.gradeImageView = Utils.findRequiredViewAsType(source, R.id.grade_imageview, "field 'gradeImageView'", GradeImageView.class);
        target.nicknameTextview = Utils.findRequiredViewAsType(source, R.id.nickname_textview, "field 'nicknameTextview'", TextView.class);
        target.ageTextView = Utils.findRequiredViewAsType(source, R.id.age_textview, "field 'ageTextView'", TextView.class);
        target.locationTextView = Utils.findRequiredViewAsType(source, R.id.location_textview, "field 'locationTextView'", TextView.class);
        target.fancountTextView = Utils.findRequiredViewAsType(source, R.id.fancount_textview, "field 'fancountTextView'", TextView.class);
        // The profile text views above and this WebView are all assigned before the constructor
        // returns, so the activity can use any of them as soon as binding is done.
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    }

    /**
     * Releases nothing: the target's fields keep their view references after unbind, and no
     * listeners were attached here that would need clearing.
     */
    @Override
    @CallSuper
    public void unbind() {
    }
}
