/*
 * Binds the two views of MyFansActivity by looking up their layout ids in the source view and
 * assigning them straight to its package-visible fields.
 */
package kr.co.weltalio.amasia.common.publish;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ahing.korean.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class MyFansActivity_ViewBinding implements Unbinder {
    @UiThread
    public MyFansActivity_ViewBinding(MyFansActivity target, View source) {
        // findRequiredViewAsType throws if the id is absent or the view has a different type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipy, "field 'refreshLayout'", SwipyRefreshLayout.class);
    }

    @Override
    public void unbind() {
    }
}
