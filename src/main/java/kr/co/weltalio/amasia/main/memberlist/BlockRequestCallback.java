/*
 * Handles the server's reply to a block request. A reply with data adds that block record to the
 * shared BlockManager and then asks the listener's fragment to send a block notice for the
 * listener's model.
 */
package kr.co.weltalio.amasia.main.memberlist;

import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockManager;
import kr.co.weltalio.amasia.model.BlockModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.util.BaseFragment;

import retrofit2.Response;

class BlockRequestCallback extends AMCallback<AMResponse<BlockModel>> {
    final BlockConfirmListener listener;

    BlockRequestCallback(BlockConfirmListener listener, BaseFragment fragment) {
        super(fragment);
        this.listener = listener;
    }

    @Override public void onResponse(Response<AMResponse<BlockModel>> response) {
        // A reply whose data is null stops here, so neither the local block list nor the notice
        // changes.
        if (response.body().data == null) return;
        BlockManager.getInstance().addBlock(response.body().data);
        this.listener.viewFragment.sendBlockNotice(listener.model);
    }

    @Override public void onFailure(Throwable t) {
    }
}
