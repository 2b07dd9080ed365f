package kr.co.weltalio.amasia.main.memberlist.holder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

/**
 * Root of the member holder bindings. MyProfileBaseHolder_ViewBinding calls it first; it keeps the
 * bound holder so that unbind can release it once.
 */
public class MemberBaseViewHolder_ViewBinding implements Unbinder {
    private MyProfileBaseHolder target;

    @UiThread
    public MemberBaseViewHolder_ViewBinding(MyProfileBaseHolder target, View source) {
        this.target = target;
    }

    /**
     * target is cleared on the first unbind, so a second unbind throws instead of passing
     * silently.
     */
    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
    }
}
