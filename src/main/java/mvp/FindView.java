package mvp;

import com.renralio.voicebook.entity.find.ArticleEntity;
import com.renralio.voicebook.entity.user.TaskEntity;

import java.util.List;

/**
 * The screen that holds the article and task pages; ArticleTaskParams reports to it on the main
 * thread.
 */
public interface FindView {

    void showTasks(List<TaskEntity> tasks);

    void showArticles(List<ArticleEntity> articles);

    void setArticlesRefreshing(boolean isComplete);

    void showTopics(List<String> topics);

    void selectTab(int position);
}
