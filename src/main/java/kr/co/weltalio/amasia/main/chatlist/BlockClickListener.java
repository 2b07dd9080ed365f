/*
 * Sends a block request for the target user when a chat list control is tapped, then hands the
 * asynchronous reply to BlockResponseCallback, which reads this listener's fragment and user to
 * finish the work.
 */
package kr.co.weltalio.amasia.main.chatlist;

import android.view.View;

import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.ApiFactory;

class BlockClickListener implements View.OnClickListener {
    final ChatListFragment fragment;
    final String sessionId;
    final String userId;
    final String targetUserId;
    final String gender;
    final UserModel user;

    BlockClickListener(ChatListFragment fragment, String sessionId, String userId, String targetUserId,String gender, UserModel user) {
        this.fragment = fragment;
        this.sessionId = sessionId;
        this.userId = userId;
        this.targetUserId = targetUserId;
        this.gender = gender;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // Passing this listener to the callback lets it reach the fragment and user once the reply
        // arrives.
        ApiFactory.INSTANCE.getApiForFragment(fragment)
                .addBlock(sessionId, userId, targetUserId, gender)
                .enqueue (new BlockResponseCallback(this, fragment));
    }
}
