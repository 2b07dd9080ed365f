/*
 * Confirms a block from the chat room's dialog. On click it sends an addBlock request with the
 * token, both user ids and the gender given at construction. The reply goes to a
 * BlockResponseCallback, which later reads this listener's activity and user.
 */
package kr.co.weltalio.amasia.main.chatlist.chatroom;

import android.view.View;

import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.ApiFactory;

class BlockClickListener implements View.OnClickListener {

    /**
     * These fields are package-visible because BlockResponseCallback reads activity and user from
     * this listener after the request returns.
     */
    final ChatRoomActivity activity;
    final String token, myUserId, targetUserId, gender;
    final UserModel user;

    BlockClickListener(ChatRoomActivity activity, String token, String myUserId, String targetUserId, String gender, UserModel user) {
        this.activity = activity;
        this.token = token;
        this.myUserId = myUserId;
        this.targetUserId = targetUserId;
        this.gender = gender;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        ApiFactory.Companion.getApiForActivity(activity)
                .addBlock(token, myUserId, targetUserId, gender)
                .enqueue(new BlockResponseCallback(this, activity));
    }
}
