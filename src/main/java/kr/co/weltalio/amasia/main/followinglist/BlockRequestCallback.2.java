package kr.co.weltalio.amasia.main.followinglist;

import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockManager;
import kr.co.weltalio.amasia.model.BlockModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.util.BaseFragment;

import retrofit2.Response;

/**
 * Handles the addBlock response. It stores the new block, then has the fragment send the block
 * chat message.
 */
class BlockRequestCallback extends AMCallback<AMResponse<BlockModel>> {
    final BlockConfirmListener confirmListener;

    BlockRequestCallback(BlockConfirmListener confirmListener, BaseFragment fragment) {
        super(fragment);
        this.confirmListener = confirmListener;
    }

    @Override
    public void onResponse(Response<AMResponse<BlockModel>> response) {
        // The block is stored before the message is sent, so isBlocked is already true while the
        // message is in flight.
        BlockManager.getInstance().addBlock(response.body().data);
        confirmListener.fragment.sendBlockMessage(confirmListener.model);
    }

    @Override public void onFailure(Throwable t) {    }
}
