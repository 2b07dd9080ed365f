/*
 * Sends the block request when the confirm button of a block dialog is pressed. It uses the
 * session values captured when the dialog was built and hands the reply to a
 * BlockResponseCallback, which reads the activity and user back through this listener.
 */
package kr.co.weltalio.amasia.common.publish;

import android.view.View;

import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.ApiFactory;

class BlockClickListener implements View.OnClickListener {

    final MyFansActivity activity;
    final String token;
    final String myUserId;
    final String targetUserId;
    final String gender;
    /**
     * user is not sent to the server; it is kept so the callback can pass it to notifyBlocked.
     */
    final UserModel user;

    BlockClickListener(MyFansActivity activity, String token, String myUserId, String targetUserId, String gender, UserModel user) {
        this.activity = activity;
        this.token = token;
        this.myUserId = myUserId;
        this.targetUserId = targetUserId;
        this.gender = gender;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        ApiFactory.INSTANCE.getApiForActivity(activity)
                .addBlock(token, myUserId, targetUserId, gender)
                .enqueue(new BlockResponseCallback(this, activity));
    }
}
