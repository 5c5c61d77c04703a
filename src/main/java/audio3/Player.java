/*
 * Contract for playing an audio file by path and stopping it.
 */
package audio3;

public interface Player {
    void play(String path);

    void stop();

    interface CompletionListener {
        void onComplete();

    }
}
