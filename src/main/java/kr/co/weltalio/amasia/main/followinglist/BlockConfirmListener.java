/*
 * Handles the positive button of the block confirmation dialog by sending an add-block request for
 * the target user and passing the reply to BlockRequestCallback. It can be built from either the
 * following-list fragment or the publisher-list fragment. Each constructor sets one of the two
 * fragment fields and nulls the other. onClick and the callback both pick their path by checking
 * whether publisherFragment is non-null.
 */
package kr.co.weltalio.amasia.main.followinglist;

import android.view.View;

import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.ApiFactory;

class BlockConfirmListener implements View.OnClickListener {
    /**
     * Fragment that opened the dialog in the following-list case; null when the listener was built
     * for the publisher list.
     */
    final FollowingListFragment fragment;
    final String token;
    final String currentUserId;
    final String targetUserId;
    final String gender;
    /**
     * Kept so that BlockRequestCallback can pass the blocked user on to sendBlockMessage.
     */
    final UserModel model;
    /**
     * Set instead of fragment when the dialog was opened from the publisher list; BlockRequestCallback
     * then has that fragment send the block message.
     */
    final PublisherListFragment publisherFragment;

    /**
     * Used from the following list; publisherFragment is nulled so onClick takes the
     * following-list path.
     */
    BlockConfirmListener(FollowingListFragment fragment,
                         String token, String currentUserId,
                         String targetUserId, String gender, UserModel model) {
        this.fragment = fragment;
        this.token = token;
        this.currentUserId = currentUserId;
        this.targetUserId = targetUserId;
        this.gender = gender;
        this.model = model;
        this.publisherFragment = null;
    }

    BlockConfirmListener(PublisherListFragment fragment, String token, String myUserId, String targetUserId, String gender, UserModel model) {
        this.fragment = null;
        this.publisherFragment = fragment;
        this.token = token;
        this.currentUserId = myUserId;
        this.targetUserId = targetUserId;
        this.gender = gender;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // The early return means each click enqueues exactly one request, scoped to whichever
        // fragment opened the dialog.
        if (publisherFragment != null) {
            ApiFactory.INSTANCE.getApiForFragment(publisherFragment)
                    .addBlock(token, currentUserId, targetUserId, gender)
                    .enqueue(new BlockRequestCallback(this, publisherFragment));
            return;
        }
        // 차단 등록
        ApiFactory.INSTANCE.getApiForFragment(fragment).addBlock(token, currentUserId, targetUserId, gender)
                .enqueue(new BlockRequestCallback(this, fragment));
    }
}
