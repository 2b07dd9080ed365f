/*
 * Gathers image URLs from the intent into one list that backs a swipeable pager. There is one
 * PhotoView page per URL, loaded with Glide. A page counter is shown only when there is more than
 * one image, and the activity closes straight away if the intent yields no URL at all.
 */
package kr.co.weltalio.amasia.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ahing.korean.R;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.util.AMActivity;

/**
 * Shows images full size: a profile photo ("INTENT_IMAGE_ACTIVITY_URL", one URL) or background
 * images ("INTENT_IMAGE_ACTIVITY_URLS", JSON array text of URLs, swiped through). The owner
 * ("INTENT_IMAGE_ACTIVITY_USERMODEL", optional) is named in the top bar.
 */
public class ImageActivity extends AMActivity {
    private final List<String> imageUrls = new ArrayList<>();

    private TextView pageTextView;

    /**
     * Array URLs come first and the single URL is appended after them, so an intent carrying both
     * shows the profile photo last. A JSON error stops the loop: entries added before it stay, and
     * the single URL is still read.
     */
    private void readImageUrls() {
        String urls = getIntent().getStringExtra("INTENT_IMAGE_ACTIVITY_URLS");
        if (urls != null) {
            try {
                JSONArray array = new JSONArray(urls);
                for (int i = 0; i < array.length(); i++) {
                    imageUrls.add(array.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String url = getIntent().getStringExtra("INTENT_IMAGE_ACTIVITY_URL");
        if (url != null) {
            imageUrls.add(url);
        }
    }

    /**
     * With three images, selecting position 1 formats the counter with 2 and 3. A single image
     * clears the counter instead.
     */
    private void showPage(int position) {
        if (imageUrls.size() > 1) {
            pageTextView.setText(getString(R.string.mainscreens_page_counter, position + 1, imageUrls.size()));
        } else {
            pageTextView.setText(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        hideActionBar();

        // Must run before the pager is built, because the adapter's count is the size of this
        // list.
        readImageUrls();
        // Nothing to show: the viewer closes at once.
        if (imageUrls.isEmpty()) {
            finish();
            // Returning skips the view setup, which is useless for an activity that is finishing.
            return;
        }

        UserModel user = (UserModel) getIntent().getSerializableExtra("INTENT_IMAGE_ACTIVITY_USERMODEL");
        TextView nameTextView = findViewById(R.id.image_name_textview);
        nameTextView.setText(user != null ? user.getNickname() : null);

        pageTextView = findViewById(R.id.image_page_textview);

        ViewPager viewPager = findViewById(R.id.image_viewpager);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // The page listener does not fire for the first page shown, so the counter is set here by
        // hand.
        showPage(0);

        findViewById(R.id.image_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its own PhotoView, returned by instantiateItem, so
            // identity is the match.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Glide.with(ImageActivity.this).load(imageUrls.get(position)).into(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The key is the view itself, so it can be removed directly.
            container.removeView((View) object);
        }
    }
}
