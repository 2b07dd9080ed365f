/*
 * Bottom-anchored dialog for picking an emoticon. Tab buttons choose an emoticon group, and a
 * ViewPager shows that group eight per page while dot images mark the current page. Tapping an
 * emoticon hands it to the listener and closes the dialog. selectedTab is shared by the tabs, the
 * paging math and the adapter, and updateTabs must run after it changes so the pages are rebuilt
 * from the new group.
 */
package kr.co.weltalio.amasia.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.model.Emoticon;
import kr.co.weltalio.amasia.model.EmoticonGroup;

public class EmoticonDialog extends Dialog {
  private Context context;
  private LayoutInflater layoutInflater;
  private EmoticonSelectListener listener;
  /**
   * Index into EmoticonGroup.values(); 0 for the first tab button and 1 for the second.
   */
  private int selectedTab;

  @BindDrawable(R.drawable.icon_dot_copy_selected)
  Drawable dotOn;
  @BindDrawable(R.drawable.icon_dot_copy_unselected)
  Drawable dotOff;
  @BindView(R.id.viewpager)
  ViewPager viewPager;
  @BindViews({R.id.emoticon1_btn, R.id.emoticon2_btn})
  ImageButton[] emoticonTabs;
  @BindViews({R.id.dot0, R.id.dot1, R.id.dot2, R.id.dot3, R.id.dot4, R.id.dot5, R.id.dot6})
  ImageView[] dots;

  /**
   * Number of pages, rounded up to whole pages of eight: 20 emoticons give 2 + 1 = 3 pages, and 16
   * give 2.
   */
  private int getPageCount() {
    int emoticonCount = EmoticonGroup.values()[selectedTab].getEmoticon().length;
    return emoticonCount / 8 + (emoticonCount % 8 != 0 ? 1 : 0);
  }

  /**
   * Flat index of a slot: page 2, slot 3 is emoticon 19.
   */
  private Emoticon getEmoticonAt(int position, int num) {
    return EmoticonGroup.values()[selectedTab].getEmoticon()[position * 8 + num];
  }

  /**
   * Rebuilds pages only when the tab actually changes; an unknown id leaves selectedTab as it was.
   */
  View.OnClickListener tabClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      int prevTab = selectedTab;

      switch (v.getId()) {
        case R.id.emoticon1_btn:
          selectedTab = 0;
          break;
        case R.id.emoticon2_btn:
          selectedTab = 1;
          break;
      }

      if (prevTab != selectedTab) {
        updateTabs();
      }
    }
  };

  /**
   * The emoticon comes from the tag set in instantiateItem.
   */
  private View.OnClickListener emoticonClickListener = new View.OnClickListener() {
    public void onClick(View view) {
      Emoticon emoticon = (Emoticon) view.getTag();
      listener.onEmoticonSelected(emoticon);
      dismiss();
    }
  };

  private PagerAdapter pagerAdapter = new PagerAdapter() {
    @Override
    public int getItemPosition(@NonNull Object object) {
      // POSITION_NONE makes notifyDataSetChanged drop and recreate every page, so a tab switch
      // shows the new group instead of cached pages.
      return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override
    public int getCount() {
      return getPageCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // Inflated without a parent and added to the container below, which destroyItem later
      // removes.
      View view = layoutInflater.inflate(R.layout.item_emoticon, null);

      ImageView[] emoticons = new ImageView[8];
      emoticons[0] = view.findViewById(R.id.img0);
      emoticons[1] = view.findViewById(R.id.img1);
      emoticons[2] = view.findViewById(R.id.img2);
      emoticons[3] = view.findViewById(R.id.img3);
      emoticons[4] = view.findViewById(R.id.img4);
      emoticons[5] = view.findViewById(R.id.img5);
      emoticons[6] = view.findViewById(R.id.img6);
      emoticons[7] = view.findViewById(R.id.img7);

      for (int i = 0; i < emoticons.length; i++) {
        ImageView image = emoticons[i];
        // Slots past the end of the group are hidden but keep their space: with 20 emoticons, page
        // 2 shows slots 0–3 and hides 4–7.
        if (position * 8 + i >= EmoticonGroup.values()[selectedTab].getEmoticon().length) {
          image.setVisibility(View.INVISIBLE);
          continue;
        }
        Emoticon emoticon = getEmoticonAt(position, i);
        image.setImageBitmap(emoticon.getImage(context));
        image.setTag(emoticon);
        image.setOnClickListener(emoticonClickListener);
      }

      container.addView(view);
      return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }
  };

  /**
   * Stores the context for the inflater and emoticon images; views are not bound until onCreate.
   */
  public EmoticonDialog(Context context, EmoticonSelectListener listener) {
    super(context);

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    this.context = context;
    this.listener = listener;
  }

  @OnClick
  void onClickCloseBtn() {
    dismiss();
  }

  /**
   * Colors the selected tab, rebuilds the pages for the current group, and jumps to page 0 without
   * animation.
   */
  private void updateTabs() {
    for (int i = 0; i < emoticonTabs.length; i++) {
      if (i == selectedTab) {
        emoticonTabs[i].setBackgroundColor(ContextCompat.getColor(getContext(), R.color.emoticon_tab_selected));
      } else {
        emoticonTabs[i].setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bright_gray));
      }
    }

    pagerAdapter.notifyDataSetChanged();
    viewPager.setCurrentItem(0, false);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_emoticon);
    Window window = getWindow();
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    layoutParams.gravity = Gravity.BOTTOM;
    // Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed.
    layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    window.setAttributes(layoutParams);
    // Binding must come before any use of viewPager, emoticonTabs or dots below.
    ButterKnife.bind(this);

    // Must be set before the adapter starts creating pages, because instantiateItem inflates with
    // it.
    layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    viewPager.setAdapter(pagerAdapter);
    // Uses the page count of group 0, since selectedTab still has its default of 0 here, so all of
    // that group's pages stay alive.
    viewPager.setOffscreenPageLimit(getPageCount());
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {

      }

      @Override
      public void onPageSelected(int i) {
        // Seven dots exist, so a page index of 7 or more lights no dot.
        for (int j = 0; j < dots.length; j++) {
          dots[j].setImageDrawable(j == i ? dotOn : dotOff);
        }
      }

      @Override
      public void onPageScrollStateChanged(int i) {

      }
    });
    // This page choice is replaced when updateTabs below moves to page 0.
    viewPager.setCurrentItem(3);


    for (int i = 0; i < emoticonTabs.length; i++) {
      emoticonTabs[i].setOnClickListener(tabClickListener);
    }

    selectedTab = 0;
    updateTabs();
  }

  /**
   * Receives the tapped emoticon just before the dialog dismisses itself.
   */
  public interface EmoticonSelectListener {
    void onEmoticonSelected(Emoticon emoticon);
  }
}
