/*
 * Fills BlockListActivity's bound fields: the list view and empty-state layout are looked up as
 * required views in the given root, and the two gender icons are loaded from resources through the
 * root's context. The activity's onCreate sets the adapter on listView right after setContentView,
 * so binding must already have run by then.
 */
package kr.co.weltalio.amasia.main.myinfo.setting.block;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.ahing.korean.R;

public class BlockListActivity_ViewBinding implements Unbinder {
  @UiThread
  public BlockListActivity_ViewBinding(BlockListActivity target, View source) {
    target.listView = Utils.findRequiredViewAsType(source, R.id.setting_block_listview, "field 'listView'", ListView.class);
    target.defBackground = Utils.findRequiredViewAsType(source, R.id.setting_block_layout1, "field 'defBackground'", LinearLayout.class);
    // Drawables are loaded with the root view's context, the same one the layout was inflated
    // with.
    Context context = source.getContext();
    target.femaleDrawable = ContextCompat.getDrawable(context, R.drawable.icon_main_female);
    target.maleDrawable = ContextCompat.getDrawable(context, R.drawable.icon_main_male);
  }

  @Override
  public void unbind() {
  }
}
