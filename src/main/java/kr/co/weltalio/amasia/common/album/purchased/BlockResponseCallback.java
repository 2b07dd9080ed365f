/*
 * Handles the server reply to a block request: block data in the reply is stored in BlockManager,
 * then the viewer activity, reached through the listener, sends the block notice to that user.
 */
package kr.co.weltalio.amasia.common.album.purchased;

import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockManager;
import kr.co.weltalio.amasia.model.BlockModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.util.AMActivity;

import retrofit2.Response;

class BlockResponseCallback extends AMCallback<AMResponse<BlockModel>> {
    final BlockConfirmListener listener;

    BlockResponseCallback(BlockConfirmListener listener, AMActivity activity) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public void onFailure(Throwable t) {
    }

    @Override
    public void onResponse(Response<AMResponse<BlockModel>> response) {
        // A reply without data stops here, so neither the local block list nor the notice is
        // touched.
        if (response.body().data == null) return;
        BlockManager.getInstance().addBlock(response.body().data);
        listener.activity.sendBlockNotice(listener.user);
    }
}
