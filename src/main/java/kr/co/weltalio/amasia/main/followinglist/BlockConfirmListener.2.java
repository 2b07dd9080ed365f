package kr.co.weltalio.amasia.main.followinglist;

import android.view.View;

import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.ApiFactory;

/**
 * Handles the confirm button of the block dialog. On click it sends addBlock with the values
 * captured in blockUser.
 */
class BlockConfirmListener implements View.OnClickListener {
    final PublisherListFragment fragment;
    final String token;
    final String myUserId;
    final String targetUserId;
    final String gender;
    final UserModel model;

    BlockConfirmListener(PublisherListFragment fragment, String token, String myUserId, String targetUserId, String gender, UserModel model) {
        this.fragment = fragment;
        this.token = token;
        this.myUserId = myUserId;
        this.targetUserId = targetUserId;
        this.gender = gender;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // The callback gets this listener so it can reach both the fragment and the target user.
        ApiFactory.INSTANCE.getApiForFragment(fragment)
                .addBlock(token, myUserId, targetUserId, gender)
                .enqueue(new BlockRequestCallback(this, fragment));
    }
}
