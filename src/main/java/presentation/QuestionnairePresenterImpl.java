package presentation;

import com.renralio.voicebook.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.socket.ResultListener;
import app.socket.SocketManager2;
import logging.Logger;

/**
 * Runs the questionnaire over the main socket's "questionnaire" event: an empty request asks for the
 * first question; each answer ({questionIndex, answer}) is sent and the reply carries the next question
 * ({questionIndex, question, options or optionHint, last}) or {done: true} after the last one.
 */
public class QuestionnairePresenterImpl implements QuestionnairePresenter {
    public final QuestionnaireView view;

    public QuestionnairePresenterImpl(QuestionnaireView view) {
        this.view = view;
    }

    @Override
    public void start() {
        send(new JSONObject());
    }

    @Override
    public void selectOption(int questionIndex, int optionIndex) {
        send(answer(questionIndex, optionIndex));
    }

    @Override
    public void inputAnswer(int questionIndex, String answer) {
        send(answer(questionIndex, answer));
    }

    private JSONObject answer(int questionIndex, Object answer) {
        JSONObject json = new JSONObject();
        try {
            json.put("questionIndex", questionIndex);
            json.put("answer", answer);
        } catch (JSONException e) {
            Logger.error(e);
        }
        return json;
    }

    private void send(JSONObject json) {
        SocketManager2.getInstance().submitQuestionnaire(json, new ResultListener<JSONObject, Boolean>() {
            @Override
            public void onSuccess(JSONObject data) {
                show(data);
            }

            @Override
            public void onFail(Boolean error) {
                ToastUtils.postShortToast("获取问卷失败");
            }
        });
    }

    private void show(JSONObject data) {
        if (data.optBoolean("done")) {
            view.onQuestionnaireDone();
            return;
        }
        int questionIndex = data.optInt("questionIndex");
        String question = data.optString("question");
        JSONArray options = data.optJSONArray("options");
        if (options != null) {
            List<String> list = new ArrayList<>(options.length());
            for (int i = 0; i < options.length(); i++) {
                list.add(options.optString(i));
            }
            view.showQuestionWithOptions(questionIndex, question, list);
        } else {
            view.showQuestionWithInput(questionIndex, question, data.optString("optionHint"));
        }
        if (data.optBoolean("last")) {
            view.showSubmitButton();
        }
    }
}
