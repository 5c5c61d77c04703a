/*
 * Runs on a worker thread and holds the room jump back about 3.8 seconds, leaving the matched view
 * on screen. It then posts a RoomJumpRunnable to the UI thread.
 */
package com.renralio.voicebook.app.feature.slvchat;

class DelayedRoomJump implements Runnable {
    DelayedRoomJump(MatchListener listener, int roomId) {
        this.listener = listener;
        this.roomId = roomId;
    }

    final MatchListener listener;
    final int roomId;

    @Override
    public void run() {
        try {
            Thread.sleep(3800);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        listener.activity.runOnUiThread(new RoomJumpRunnable(this));
    }
}
