package recruit;

/**
 * 查招工作 页面回调
 */
public interface RecruitView {

    /** The job page of the chosen city is known. */
    void onUrlReady(String url);

    /** The chosen (or located) city changed. */
    void onLocationChanged(String city);
}
