package kr.co.weltalio.amasia.main.memberlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import com.ahing.korean.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import kr.co.weltalio.amasia.main.memberlist.holder.ViewPagerHolder;
import kr.co.weltalio.amasia.model.AlbumModel;

/**
 * The album feed: one full-screen page per album, whose images (or, for a premium album, video
 * thumbnails) are swiped sideways. A video album that is not purchased, or whose access has
 * expired, shows a lock mark. The listener answers the purchase questions and is told when the
 * sideways swipe starts and ends.
 */
public class AlbumPagerAdapter extends RecyclerView.Adapter<ViewPagerHolder> {

    public interface AlbumActionListener {
        boolean isAlbumExpired(long albumId);

        boolean isAlbumPurchased(long albumId);

        void setButtonMode(AlbumButtonMode mode, boolean isAlbumHasVideo);

        void setSwipeEnabled(boolean enabled);
    }

    /**
     * Which album control the screen shows: play the video, or buy the album.
     */
    public enum AlbumButtonMode {
        PLAY, PURCHASE
    }

    private AlbumActionListener listener;
    private List<AlbumModel> albums = new ArrayList<>();
    /**
     * The image page last chosen in each album, by album position; null until the album is
     * swiped sideways. A premium album plays the video of this page.
     */
    private List<Integer> selectedVideoPositions = new ArrayList<>();

    public AlbumPagerAdapter(AlbumActionListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the albums; the list is copied and every album starts on its first image.
     */
    public void setAlbums(List<AlbumModel> list) {
        albums = new ArrayList<>(list);
        selectedVideoPositions = new ArrayList<>();
        for (int i = 0; i < albums.size(); i++) {
            selectedVideoPositions.add(null);
        }
        notifyDataSetChanged();
    }

    public void clearAlbums() {
        albums.clear();
        selectedVideoPositions.clear();
        notifyDataSetChanged();
    }

    public List<Integer> getSelectedVideoPositions() {
        return selectedVideoPositions;
    }

    @Override
    public ViewPagerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_pager, parent, false);
        return new ViewPagerHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewPagerHolder holder, int position) {
        final AlbumModel album = albums.get(position);
        holder.position = position;

        String[] images = album.getImages();
        holder.viewPager.clearOnPageChangeListeners();
        holder.viewPager.setAdapter(new ImagePagerAdapter(images == null ? new String[0] : images));
        Integer selected = selectedVideoPositions.get(position);
        holder.viewPager.setCurrentItem(selected == null ? 0 : selected, false);

        holder.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                int albumPosition = holder.getAdapterPosition();
                if (albumPosition != RecyclerView.NO_POSITION && albumPosition < selectedVideoPositions.size()) {
                    selectedVideoPositions.set(albumPosition, page);
                }
                listener.setButtonMode(album.isVideo() ? AlbumButtonMode.PLAY : AlbumButtonMode.PURCHASE, album.isVideo());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The feed's pull-to-refresh is held off while the images are swiped sideways.
                listener.setSwipeEnabled(state == ViewPager.SCROLL_STATE_IDLE);
            }
        });

        boolean open = listener.isAlbumPurchased(album.getId()) && !listener.isAlbumExpired(album.getId());
        holder.itemView.findViewById(R.id.lock_imageview)
                .setVisibility(album.isVideo() && !open ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    /**
     * The images of one album, one page each.
     */
    private static class ImagePagerAdapter extends PagerAdapter {
        private final String[] images;

        ImagePagerAdapter(String[] images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(imageView).load(images[position]).into(imageView);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
