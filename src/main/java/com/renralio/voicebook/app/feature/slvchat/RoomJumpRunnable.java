/*
 * Calls startChatting with the DelayedRoomJump's room id. It is posted to the UI thread because
 * that call starts an activity.
 */
package com.renralio.voicebook.app.feature.slvchat;

class RoomJumpRunnable implements Runnable {
    RoomJumpRunnable(DelayedRoomJump parentTask) {
        this.delayedRoomJump = parentTask;
    }

    private final DelayedRoomJump delayedRoomJump;

    @Override
    public void run() {
        delayedRoomJump.listener.activity.startChatting(delayedRoomJump.roomId);
    }
}
