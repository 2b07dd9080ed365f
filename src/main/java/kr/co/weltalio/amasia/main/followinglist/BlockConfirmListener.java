package kr.co.weltalio.amasia.main.followinglist;

import android.view.View;

import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.ApiFactory;

/**
 * Carries the values captured when the confirm dialog opened. BlockRequestCallback later reads
 * fragment and model from it to send the block message.
 */
class BlockConfirmListener implements View.OnClickListener {
    final FollowingListFragment fragment;
    final String token;
    final String currentUserId;
    final String targetUserId;
    final String gender;
    final UserModel model;

    BlockConfirmListener(FollowingListFragment fragment,
                         String token, String currentUserId,
                         String targetUserId, String gender, UserModel model) {
        this.fragment = fragment;
        this.token = token;
        this.currentUserId = currentUserId;
        this.targetUserId = targetUserId;
        this.gender = gender;
        this.model = model;
    }

    /**
     * Only the positive button sends addBlock. Closing the dialog any other way sends nothing.
     */
    @Override
    public void onClick(View v) {
        // 차단 등록
        ApiFactory.INSTANCE.getApiForFragment(fragment).addBlock(token, currentUserId, targetUserId, gender)
                .enqueue(new BlockRequestCallback(this, fragment));
    }
}
