/*
 * Last UI-thread step of the add-contact flow: unless the activity is finishing, it ends the
 * progress indicator and opens the detail page for the tapped row.
 */
package com.renralio.voicebook.app.feature.self.view.activity;

public class ContactInfoRunnable implements Runnable {

    public final ContactInfoListener infoListener;

    public ContactInfoRunnable(ContactInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    @Override
    public void run() {
        if (!infoListener.addFriendListener.activity.isFinishing()) {
            infoListener.addFriendListener.activity.showProgress(100);
            ContactActivity.openDetailFromView(infoListener.addFriendListener.activity, infoListener.addFriendListener.view);
        }
    }
}
