package kr.co.weltalio.amasia.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ahing.korean.BuildConfig;
import com.ahing.korean.R;

import app.constants.AppFlavor;
import app.constants.GuideDrawables;

import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.Gender;

import session.AppSession;

/**
 * Full-screen guide shown over the member list on first use and from the settings grid. Shows
 * the guide images of the user's gender one after another; the last one (or the close button)
 * ends the guide.
 */
public class GuideImageActivity extends AMActivity {
    private int[] guideDrawables;
    private int position = 0;

    private ImageView guideImageView;
    private TextView pageTextView;
    private Button nextButton;

    private int[] loadGuideDrawables() {
        if (AppSession.getInstance().user.getGender() == Gender.MALE) {
            return GuideDrawables.INSTANCE.getManGuideDrawables();
        }
        // AHING has its own single female guide image.
        if (AppFlavor.AHING.getKey().equals(BuildConfig.FLAVOR)) {
            return GuideDrawables.INSTANCE.getWomanGuideDrawablesAhing();
        }
        return GuideDrawables.INSTANCE.getWomanGuideDrawables();
    }

    private void showPage() {
        guideImageView.setImageResource(guideDrawables[position]);
        pageTextView.setText(getString(R.string.mainscreens_page_counter, position + 1, guideDrawables.length));

        boolean last = position == guideDrawables.length - 1;
        nextButton.setText(last ? R.string.mainscreens_close : R.string.mainscreens_guide_next);
    }

    private void showNext() {
        if (position < guideDrawables.length - 1) {
            position++;
            showPage();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Leaves the way it came in: without an animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_image);
        hideActionBar();

        guideImageView = findViewById(R.id.guide_imageview);
        pageTextView = findViewById(R.id.guide_page_textview);
        nextButton = findViewById(R.id.guide_next_btn);

        guideDrawables = loadGuideDrawables();

        // Tapping the image or "next" turns the page; the last page closes the guide.
        View.OnClickListener nextListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNext();
            }
        };
        guideImageView.setOnClickListener(nextListener);
        nextButton.setOnClickListener(nextListener);

        findViewById(R.id.guide_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        showPage();
    }
}
