/*
 * Handles the server reply to a block request. A reply that carries data is added to BlockManager
 * before the profile activity sends the chat-side block for that user; failures are ignored.
 */
package kr.co.weltalio.amasia.common.profile;

import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockManager;
import kr.co.weltalio.amasia.model.BlockModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.util.AMActivity;

import retrofit2.Response;

class BlockRequestCallback extends AMCallback<AMResponse<BlockModel>> {
    final BlockConfirmClickListener listener;

    BlockRequestCallback(BlockConfirmClickListener listener, AMActivity activity) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public void onFailure(Throwable t) {
    }

    @Override
    public void onResponse(Response<AMResponse<BlockModel>> response) {
        // A reply without data stops here, so neither the local block list nor the chat step
        // changes.
        if (response.body().data == null) return;
        BlockManager.getInstance().addBlock(response.body().data);
        listener.activity.blockUserWithChatPin(listener.user);
    }
}
