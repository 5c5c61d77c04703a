package recruit;

/**
 * 查招工作 数据
 */
public interface RecruitPresenter {

    void loadData();

    void saveCity(String city);

    void pause();

    void resume();

    void release();
}
