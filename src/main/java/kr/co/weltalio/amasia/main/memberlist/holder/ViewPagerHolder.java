/*
 * RecyclerView holder that looks up the view_pager ViewPager once, at construction, and exposes it
 * with a public position field that this class itself never sets.
 */
package kr.co.weltalio.amasia.main.memberlist.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ahing.korean.R;

public class ViewPagerHolder extends RecyclerView.ViewHolder {
    public ViewPager viewPager;
    public int position;

    public ViewPagerHolder(View itemView) {
        super(itemView);

        viewPager = (ViewPager) itemView.findViewById(R.id.view_pager);
    }

}
