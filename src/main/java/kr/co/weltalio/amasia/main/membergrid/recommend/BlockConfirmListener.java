/*
 * Click handler for the positive button of the block confirmation dialog. It holds the token, both
 * user ids, the gender and the target model, all captured when the dialog opened. On click it
 * sends the block request with a BlockCallback that later reads the activity and model back from
 * this object.
 */
package kr.co.weltalio.amasia.main.membergrid.recommend;

import android.view.View;

import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.ApiFactory;

class BlockConfirmListener implements View.OnClickListener {

    final MemberRecommendActivity activity;
    final String token;
    final String myUserId;
    final String targetUserId;
    final String gender;
    final UserModel model;

    BlockConfirmListener(MemberRecommendActivity activity, String token, String myUserId, String targetUserId, String gender, UserModel model) {
        this.activity = activity;
        this.token = token;
        this.myUserId = myUserId;
        this.targetUserId = targetUserId;
        this.gender = gender;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        // The callback gets this listener so it can reach the activity and the blocked user once
        // the reply arrives.
        ApiFactory.INSTANCE.getApiForActivity(activity).addBlock(token, myUserId, targetUserId, gender).enqueue(new BlockCallback(this, activity));
    }
}
