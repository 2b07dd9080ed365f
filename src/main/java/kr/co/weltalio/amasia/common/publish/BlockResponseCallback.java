/*
 * Completes a block request. When the response carries block data, it records the block in
 * BlockManager and then asks the originating MyFansActivity to send the blocked notice to the
 * user.
 */
package kr.co.weltalio.amasia.common.publish;

import kr.co.weltalio.amasia.model.BlockModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockManager;
import kr.co.weltalio.amasia.util.AMActivity;

import retrofit2.Response;

class BlockResponseCallback extends AMCallback<AMResponse<BlockModel>> {

    final BlockClickListener listener;
    BlockResponseCallback(BlockClickListener listener, AMActivity activity) {
        super(activity);
        this.listener = listener;
    }

    @Override public void onFailure(Throwable t) {}
    @Override
    public void onResponse(Response<AMResponse<BlockModel>> response) {
        // Null data means no block record came back, so both the local record and the chat notice
        // are skipped; failures end silently.
        if (response.body().data == null) return;
        BlockManager.getInstance().addBlock(response.body().data);
        listener.activity.notifyBlocked(listener.user);
    }
}
