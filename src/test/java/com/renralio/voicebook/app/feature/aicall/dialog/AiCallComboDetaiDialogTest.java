package com.renralio.voicebook.app.feature.aicall.dialog;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.socket.SocketManager2;

/** The plan dialog, closed before its plan lookup answers. */
@RunWith(RobolectricTestRunner.class)
public class AiCallComboDetaiDialogTest {

    @Test
    public void aFailedLookupAfterTheDialogClosedIsDropped() {
        // no socket: the lookup answers at once with a failure, to a dialog that is not shown
        assertFalse(SocketManager2.getSocket() != null && SocketManager2.getSocket().connected());
        new AiCallComboDetaiDialog().loadAssistInfo();
    }
}
