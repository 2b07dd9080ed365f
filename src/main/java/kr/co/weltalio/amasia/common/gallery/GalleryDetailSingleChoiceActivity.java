package kr.co.weltalio.amasia.common.gallery;

import java.util.ArrayList;

/**
 * Picks exactly one of the files the caller lists in INTENT_DETAIL_GALLERY_ACTIVITY_VIDEOS (the
 * device's videos), under the title INTENT_DETAIL_GALLERY_ACTIVITY_TITLE. The pick comes back as a
 * one-entry INTENT_ALBUM_IMG_LIST, like GalleryActivity's result.
 */
public class GalleryDetailSingleChoiceActivity extends GalleryActivity {

    @Override
    protected String getTitleText() {
        String title = getIntent().getStringExtra("INTENT_DETAIL_GALLERY_ACTIVITY_TITLE");
        return title != null ? title : super.getTitleText();
    }

    @Override
    protected int getMaxCount() {
        return 1;
    }

    @Override
    protected boolean needsStoragePermission() {
        // The caller has already listed the files.
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected ArrayList<String> loadPaths() {
        ArrayList<String> videos = (ArrayList<String>) getIntent().getSerializableExtra("INTENT_DETAIL_GALLERY_ACTIVITY_VIDEOS");
        return videos != null ? videos : new ArrayList<String>();
    }
}
