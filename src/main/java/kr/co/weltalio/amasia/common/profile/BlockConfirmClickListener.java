/*
 * Sends the block request when the confirm button of the block dialog is pressed, using the viewer
 * and target values captured when the dialog was built. The reply goes to BlockRequestCallback,
 * which reads this listener's activity and user fields to finish the block.
 */
package kr.co.weltalio.amasia.common.profile;

import android.view.View;

import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.ApiFactory;

class BlockConfirmClickListener implements View.OnClickListener {
    final ProfileActivity activity;
    final String token, myUserId, targetUserId, myGender;
    final UserModel user;

    BlockConfirmClickListener(ProfileActivity activity,
                              String token, String myUserId, String targetUserId, String myGender,
                              UserModel user) {
        this.activity = activity;
        this.token = token;
        this.myUserId = myUserId;
        this.targetUserId = targetUserId;
        this.myGender = myGender;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // The same activity serves as both the API context and the activity that receives the
        // block result.
        ApiFactory.INSTANCE.getApiForActivity(activity).addBlock(token, myUserId, targetUserId, myGender)
                .enqueue(new BlockRequestCallback(BlockConfirmClickListener.this, activity));
    }
}
