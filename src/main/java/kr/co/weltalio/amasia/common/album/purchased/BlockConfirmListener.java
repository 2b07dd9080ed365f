/*
 * Handles the confirm button of the block dialog in the purchased album viewer. It holds the
 * session ID, both user IDs and the caller's gender, all read when the dialog opened. It sends the
 * block request and passes the reply to BlockResponseCallback, which reads the activity and user
 * back from this listener.
 */
package kr.co.weltalio.amasia.common.album.purchased;

import android.view.View;

import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.ApiFactory;

class BlockConfirmListener implements View.OnClickListener {
    final PurchasedAlbumImageActivity activity;
    final String sessionId;
    final String myUserId;
    final String blockedUserId;
    final String myGender;
    final UserModel user;

    BlockConfirmListener(PurchasedAlbumImageActivity activity, String sessionId, String myUserId, String blockedUserId, String myGender, UserModel user) {
        this.activity = activity;
        this.sessionId = sessionId;
        this.myUserId = myUserId;
        this.blockedUserId = blockedUserId;
        this.myGender = myGender;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // The request is queued asynchronously, so nothing changes locally until the server
        // answers in BlockResponseCallback.
        ApiFactory.INSTANCE.getApiForActivity(activity).addBlock(sessionId, myUserId, blockedUserId, myGender).enqueue(new BlockResponseCallback(this, activity));
    }
}
