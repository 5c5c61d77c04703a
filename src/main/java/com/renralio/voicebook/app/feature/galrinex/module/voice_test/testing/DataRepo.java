/*
 * Loads the syllable lists for a voice test over a socket and hands each result to the attached
 * view. On exit it fetches a count and stores it in shared app config. As a lifecycle observer it
 * keeps two view references: attachedView is fixed at construction, while view is cleared on
 * ON_STOP and copied back from attachedView on ON_START. Callbacks that land while the screen is
 * stopped are therefore dropped without touching it.
 */
package com.renralio.voicebook.app.feature.galrinex.module.voice_test.testing;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.renralio.voicebook.entity.galrinex.SimpleKeyValueEntity;

import java.util.List;

import kc.ContractView;
import app.socket.SocketManager2;
import app.socket.ValueCallback2;
import config.AppConstants;

public class DataRepo implements IContract$Model {
    private ContractView view;
    /**
     * Kept final so that ON_START always has a reference to restore after ON_STOP has cleared
     * view.
     */
    private final ContractView attachedView;

    public DataRepo(ContractView view) {
        this.view = view;
        this.attachedView = view;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onStart() {
        this.view = attachedView;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onStop() {
        // Dropping the view here means any list that arrives after ON_STOP is discarded. onStart
        // restores it, so later results reach the screen again.
        this.view=null;
    }

    @Override
    public void loadInitials() {
        SocketManager2.getInstance().findTestInitials(new ValueCallback2<List<SimpleKeyValueEntity>>() {
            @Override
            public void accept(List<SimpleKeyValueEntity> simpleKeyValueEntities) {
                // The view is read when the list arrives, not when the request is made, so the
                // stopped-state check applies at arrival time.
                if (view!=null){
                    view.onDataLoaded(simpleKeyValueEntities);
                }
            }
        });
    }

    @Override
    public void loadFinals() {
        SocketManager2.getInstance().findTestFinals(new ValueCallback2<List<SimpleKeyValueEntity>>() {
            @Override
            public void accept(List<SimpleKeyValueEntity> simpleKeyValueEntities) {
                if (view!=null){
                    view.onDataLoaded(simpleKeyValueEntities);
                }
            }
        });
    }

    @Override
    public void loadTestCount() {
        SocketManager2.getInstance().exitVoiceTest(new ValueCallback2<Integer>() {
            @Override
            public void accept(Integer integer) {
                // The count is written to a static field, not to the view, so it is kept even
                // after the screen has finished.
                AppConstants.voiceTestResult=integer;
            }
        });
    }
}
