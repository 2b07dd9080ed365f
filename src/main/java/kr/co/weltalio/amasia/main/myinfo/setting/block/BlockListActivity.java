/*
 * Shows the user's blocked accounts held by BlockManager and lets them unblock one. Tapping a row
 * asks for confirmation, then removeBlock is called on the server; on success a blocked=false chat
 * message goes to that user, and only when ChatMessenger reports a message through onMessage does
 * the screen drop the entry from BlockManager and redraw. The adapter reads the activity's blocks
 * field, which refreshList points at BlockManager's own list, so a removal in the manager changes
 * the data the adapter shows.
 */
package kr.co.weltalio.amasia.main.myinfo.setting.block;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindDrawable;
import butterknife.BindView;

import com.ahing.korean.R;

import java.util.ArrayList;
import java.util.List;

import kr.co.weltalio.amasia.model.BlockModel;
import kr.co.weltalio.amasia.model.MessageModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.ui.GradeImageView;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.ChatMessenger;
import kr.co.weltalio.amasia.util.Gender;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import session.AppSession;

import retrofit2.Response;

import response.EmptyResponse;

public class BlockListActivity extends AMActivity {
    private BlockAdapter adapter;
    @BindDrawable(R.drawable.icon_main_female) Drawable femaleDrawable;
    @BindDrawable(R.drawable.icon_main_male) Drawable maleDrawable;

    /**
     * After refreshList this is the same list object the manager holds; the adapter and the click
     * handler index into it by position.
     */
    private List<BlockModel> blocks;

    @BindView(R.id.setting_block_listview) ListView listView;
    /**
     * Empty-state layout, visible only when there are no blocks.
     */
    @BindView(R.id.setting_block_layout1) LinearLayout defBackground;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position indexes blocks directly, which matches the rows because the adapter reads
            // the same list.
            final BlockModel block = blocks.get(position);
            // The format string receives the blocked user's nickname.
            final String message =
                    String.format(getString(R.string.block_unblock_check),
                            block.getUser().getNickname());
            BasicDialogFactory.showConfirm(BlockListActivity.this, message)
                    .setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            unblock(block);
                        }
                    })
                    .show();
        }
    };

    /**
     * Sends the block id, both user ids and the current user's gender; local state is not touched
     * here.
     */
    private void unblock(final BlockModel block) {
        ApiFactory.INSTANCE.getApiForActivity(this)
                .removeBlock(AppSession.getInstance().getToken(),
                        block.getId(),
                        AppSession.getInstance().user.getUserId(),
                        block.getUser().getUserId(),
                        AppSession.getInstance().user.getGender().toString())
                .enqueue(new AMCallback<AMResponse<EmptyResponse>>() {
                    @Override
                    public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                        // Success continues to notifyUnblocked, which shows the progress dialog;
                        // the other paths dismiss it so no spinner is left on screen.
                        if (response.body().success) {
                            notifyUnblocked(block.getUser());
                        } else {
                            dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissProgressDialog();
                    }
                });
    }

    private void refreshList() {
        // Re-reads the manager's list reference, which fetchBlocks or setBlocks may have replaced,
        // before redrawing.
        blocks = BlockManager.getInstance().getBlocks();
        adapter.notifyDataSetChanged();

        // After the last unblock the size is 0, so the empty layout appears; with one or more
        // blocks it is hidden.
        defBackground.setVisibility(blocks.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The progress dialog stays up until onMessage runs, so the list only changes after the chat
     * message has been reported.
     */
    private void notifyUnblocked(final UserModel user) {
        showProgressDialog();
        new ChatMessenger(user.getUserId(), user.getChatPin(), new ChatMessenger.MessageCallback() {
            @Override
            public void onMessage(MessageModel message) {
                // The toast, dialog and list updates touch views, so they are posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String text = String.format(getString(R.string.block_unblocked), user.getNickname());
                        Toast.makeText(BlockListActivity.this, text, Toast.LENGTH_SHORT).show();
                        dismissProgressDialog();

                        // Removing from the manager also removes the row from blocks, because both
                        // refer to the same list.
                        BlockManager.getInstance().removeBlock(user.getUserId());

                        refreshList();
                    }
                });
            }
        }).sendBlocked(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked_list);

        setBackActionBarTitle(R.string.setting_block);

        // Starts with an empty list so the adapter has data before refreshList swaps in the
        // manager's list.
        blocks = new ArrayList<>();
        adapter = new BlockAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(itemClickListener);

        refreshList();
    }

    /**
     * Adapter over the outer blocks field, not a copy, so each reassignment by refreshList is seen
     * on the next notifyDataSetChanged.
     */
    class BlockAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public BlockAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return blocks.size();
        }

        @Override
        public Object getItem(int position) {
            return blocks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row id is the server block id.
            return blocks.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // A new row is inflated and its child lookups cached in a ViewHolder tag; recycled
            // rows reuse that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.item_setting_block, parent, false);
                holder.bindViews(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            UserModel user = ((BlockModel) getItem(position)).getUser();
            holder.image.setGradeImageWithGender(user.getImageUrl(), user.getGrade(), user.getGender());
            holder.name.setText(user.getNickname());
            holder.age.setText(user.getAgeString(BlockListActivity.this));
            holder.location.setText(user.getLocation());
            // MALE gets the male icon; every other gender value gets the female icon.
            holder.sexImage.setImageDrawable(user.getGender() == Gender.MALE ? maleDrawable : femaleDrawable);
            return view;
        }
    }

    /**
     * Holds one row's child views so findViewById runs only when the row is inflated.
     */
    class ViewHolder {
        GradeImageView image;
        TextView name;
        TextView age;
        TextView location;
        ImageView sexImage;

        public void bindViews(View view) {
            image = (GradeImageView) view.findViewById(R.id.item_setting_block_user_image);
            name = (TextView) view.findViewById(R.id.item_setting_block_user_name);
            age = (TextView) view.findViewById(R.id.item_setting_block_age);
            location = (TextView) view.findViewById(R.id.item_setting_block_local);
            sexImage = (ImageView) view.findViewById(R.id.item_setting_block_sex_image);
        }
    }
}
