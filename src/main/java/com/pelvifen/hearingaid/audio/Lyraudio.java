/*
 * Bridges Java calls to the native aidplay library, whose record-and-play loop runs on a dedicated
 * worker thread. start and play first end any running worker, then launch a new one that blocks
 * inside nativeStartRecPlay, in normal mode for start and test mode for play. They wait briefly
 * and tell listeners that playback began; when the native call returns, the worker tells listeners
 * that it ended and clears runThread. stop calls nativeStop and joins the worker. runThread,
 * isTest, isPhoneMic and bandgains are shared state that lets setMicrophone and setBandGains
 * restart the loop or push gains only during a normal run.
 */
package com.pelvifen.hearingaid.audio;

import java.util.ArrayList;

public class Lyraudio implements TestAudio,AudioAid {
    /**
     * Holds the single shared instance, which is created on the first GetLyraudio call.
     */
    private static Lyraudio sLyrandio;

    /**
     * Set to true just before a worker starts, and cleared after the start wait, after the native
     * loop returns, or by clear_waiting.
     */
    private  boolean wait_flag = false ;

    public  void clear_waiting(){
        synchronized ( this ) {
            wait_flag = false ;
        }
    }
    /**
     * Holds the microphone choice passed to nativeStartRecPlay, and changes only through
     * setMicrophone.
     */
    private int isPhoneMic = 0;

    /**
     * Holds the worker thread of the current run, or null when idle; the worker clears it itself
     * once the native call returns.
     */
    private Thread runThread = null;

    /**
     * True for runs begun by play. setBandGains and setMicrophone act on the native side only
     * while it is false.
     */
    private boolean isTest = false;

    private native void nativeSetBandGains(int[] gains);
    private native void nativeStop();


    static {
        // Loads libaidplay.so when the class initializes, before any native method can be called.
        System.loadLibrary("aidplay");
    }

    public native void setVolume(float volume, boolean left);

    /**
     * Keeps the last gains array given to setBandGains, so it can be reapplied after a microphone
     * switch restarts the loop.
     */
    private int[] bandgains = null;

    private ArrayList<PlayStateListener> listeners = new ArrayList<>();


    public static Lyraudio GetLyraudio() {
        if (sLyrandio == null) {
            sLyrandio = new Lyraudio();
        }
        return sLyrandio;
    }

    public   native void  enableVoiceDump(boolean enable, boolean rawdata);

    /**
     * Host that receives voice dumps; an empty string means no dumping (see setDumpHost).
     */
    private String  dump_host = "" ;

    /**
     * The value is stored and returned, but it is not passed to any native call in this class.
     */
    private int prefor_simple_rate = 16000 ;


    @Override
    public void setPrefor_simple_rate(int rate) {
        prefor_simple_rate = rate ;
    }

    public  int getPrefor_simple_rate(){
        return prefor_simple_rate ;
    }

    @Override
    public int isPhoneMicrophone() {
        return isPhoneMic;
    }



    @Override
    public boolean isPlaying() {
        // Any nonzero native status counts as playing.
        return status() != 0;
    }


    public native void nativeStartRecPlay(
            boolean test ,
            int isPhoneMic ,
            byte[] dump_host) ;

    @Override
    public void play() {
        // Ends any previous run before a new worker is created.
        if (runThread != null) {
            stop();
        }
        runThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocks for the whole test run; the dump host is passed as UTF-8 bytes.
                    nativeStartRecPlay(true,isPhoneMic,dump_host.getBytes("utf-8"));
                    wait_flag = false ;
                    synchronized (listeners) {
                        for (PlayStateListener listener : listeners) {
                            listener.onPlayStateChange(false);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Clearing the field here is what ends the loop in stop once the worker exits.
                    runThread = null;
                }
            }
        });

        isTest = true;

        wait_flag = true ;
        runThread.start();
        synchronized ( this ) {
            try {
                // Waits at most 10 ms so the worker can enter the native call, then reports
                // playing to listeners whether or not it has.
                wait(10);
                wait_flag = false ;
                synchronized (listeners) {
                    for (PlayStateListener listener : listeners) {
                        listener.onPlayStateChange(true);
                    }
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void pause(boolean pause) {

    }

    @Override
    public void stop() {
        // nativeStop asks the blocking call to return, and join waits up to 1000 ms. If the thread
        // still has not cleared runThread, it is interrupted and the loop exits.
        while (runThread != null) {
            nativeStop();
            try {
                if (runThread != null) {
                    runThread.join(1000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                if (runThread != null) {
                    runThread.interrupt();
                    runThread = null ;
                }
            }
        }
    }


    @Override
    public void start() {
        if (runThread != null) {
            stop();
        }
        runThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 辅助性能，提高
                    android.os.Process.setThreadPriority(-16);

                    // Runs the loop in normal mode; the call returns only when nativeStop ends the
                    // loop or the call fails.
                    nativeStartRecPlay(false,isPhoneMic , dump_host.getBytes("utf-8"));
                    wait_flag = false ;
                    synchronized (listeners) {
                        for (PlayStateListener listener : listeners) {
                            listener.onPlayStateChange(false);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Voice dumping is switched off whenever the worker ends, even after an
                    // exception.
                    enableVoiceDump(false,false);
                    runThread = null;
                }
            }
        });

        isTest = false;

        wait_flag = true ;
        runThread.setName("NativeAudioThread");
        runThread.start();
        synchronized ( this ) {
            try {
                wait(10);
                wait_flag = false ;
                // Dumping starts only when the host has two or more characters. An empty host,
                // which setDumpHost produces from null, empty or localhost, skips it.
                if (  dump_host.length() >1 ) {
                    enableVoiceDump(true, true);
                }
                synchronized (listeners) {
                    for (PlayStateListener listener : listeners) {
                        listener.onPlayStateChange(true);
                    }
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    public native int status();


    @Override
    public native void setBandGain(int index, int gains);

    @Override
    public void setBandGains(int[] gains) {
        // A null argument reapplies the stored gains, if there are any, without replacing them.
        if (gains == null ) {
            if (bandgains != null) {
                nativeSetBandGains(bandgains);
            }
            return;
        }
        // Arrays compare by identity here, so only the same array object passed again is skipped;
        // a new array with equal values is still stored and applied.
        if (gains.equals(bandgains)) {
            return;
        }
        bandgains = gains;
        // The gains are always stored, but they reach the native side only during a normal run; a
        // later microphone restart sends them again.
        if (runThread !=null && !isTest){
            nativeSetBandGains(bandgains);
        }
    }


    @Override
    public void setMicrophone(final int isPhoneMic) {
        // During a normal run, a new microphone choice restarts the loop, because only
        // nativeStartRecPlay reads it, and the stored gains are then reapplied. Otherwise the
        // value is kept for the next start or play.
        if (this.isPhoneMic == isPhoneMic){
            return ;
        }
        if (runThread !=null && !isTest) {
            stop();
            this.isPhoneMic = isPhoneMic;
            start();
            if (bandgains != null) {
                nativeSetBandGains(bandgains);
            }
        }else {
            this.isPhoneMic = isPhoneMic ;
        }
    }

    @Override
    public native void setPlaybackDeviceId(int playbackDeviceId);

    @Override
    public native void setRecordingDeviceId(int recordingDeviceId);

    @Override
    public native void setEchoDelay(int delay);

    @Override
    public native void setBalance(float balance);

    @Override
    public native void enableEchoCancellation(boolean enable);

    @Override
    public void setDumpHost(String host) {
        // Null, empty and localhost in any letter case all become empty, which turns off dumping
        // in start.
        if (host == null || host.length() < 1 || host.equalsIgnoreCase("localhost") ) {
            host = "";
        }
        dump_host = host;
    }

    @Override
    public native void setAudioApi(int api);

    @Override
    public native void setNoiseReduceLevel(int level);
    @Override
    public native void setTestFrequency(int switcher,int frequency);

    /**
     * Duplicate listeners are ignored. Access is synchronized on the list because worker threads
     * iterate over it while notifying.
     */
    public  void setPlayStateListener(PlayStateListener listener) {
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                return;
            }
            listeners.add(listener);
        }
    }

    @Override
    public void removePlayStateListener(PlayStateListener listener) {
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

}
