package kr.co.weltalio.amasia.diag;

import static kr.co.weltalio.amasia.publish.Screens.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import kr.co.weltalio.amasia.network.ChatSocketManager;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.start.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class DiagTest {
    @Test
    public void socket() throws Exception {
        ShadowLog.stream = System.out;
        kr.co.weltalio.amasia.common.publish.PublishManager.getInstance();
        loggedIn("minjun");
        for (int i = 0; i < 10; i++) {
            AppDriver.run(1000);
            ChatSocketManager m = ChatSocketManager.peekInstance();
            System.out.println("DIAG " + i + " inst=" + m + " connected=" + (m == null ? null : m.isConnected()) + " url=" + ApiFactory.chatServerUrl
                    + " room=" + AppDriver.server().socketRoomMembers("seoyeon_room"));
        }
    }
}
