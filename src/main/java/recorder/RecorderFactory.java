package recorder;

/** Gives each caller its own recorder. */
public class RecorderFactory {
    public static AudioRecorder create() {
        return new AudioRecorder();
    }
}
