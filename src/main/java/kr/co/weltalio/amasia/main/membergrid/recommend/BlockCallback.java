/*
 * Handles the server reply to a block request by storing the returned block record in the shared
 * BlockManager registry, then asking the activity to send the blocked user a notice, which
 * continues the block flow.
 */
package kr.co.weltalio.amasia.main.membergrid.recommend;

import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockManager;
import kr.co.weltalio.amasia.model.BlockModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.util.AMActivity;

import retrofit2.Response;

class BlockCallback extends AMCallback<AMResponse<BlockModel>> {

    final BlockConfirmListener listener;

    BlockCallback(BlockConfirmListener listener, AMActivity activity) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public void onResponse(Response<AMResponse<BlockModel>> response) {
        // A reply without data ends the flow here, so nothing is recorded and no notice is sent.
        if (response.body().data == null) return;
        BlockManager.getInstance().addBlock(response.body().data);
        listener.activity.sendMessageToUser(listener.model);
    }

    @Override
    public void onFailure(Throwable t) {

    }
}
