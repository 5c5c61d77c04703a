/*
 * Stand-in for the main socket's "questionnaire" event (app.socket.SocketManager2.submitQuestionnaire,
 * driven by presentation.QuestionnairePresenterImpl before the pronunciation test): a request without
 * questionIndex starts the questionnaire and answers the first question; a request {questionIndex,
 * answer} stores the answer and answers the next question, or {done: true} after the last. A question
 * carries "options" (pick one) or "optionHint" ("age", "location", or null for free text). Answers are
 * kept per account in memory.
 */
package com.renralio.voicebook.stub.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.renralio.voicebook.stub.server.Replies.fail;
import static com.renralio.voicebook.stub.server.Replies.map;
import static com.renralio.voicebook.stub.server.Replies.ok;

final class QuestionnaireEvents {
    /** The questions, numbered from 1: text, then the options or the input hint. */
    static final List<Object[]> QUESTIONS = Arrays.asList(
            new Object[]{"您的性别", Arrays.asList("男", "女")},
            new Object[]{"您的年龄", "age"},
            new Object[]{"您所在的地区", "location"},
            new Object[]{"您平时说话是否有口音", Arrays.asList("没有", "有一点", "比较明显")},
            new Object[]{"您想通过训练改善什么", null});

    private final Map<String, List<String>> answers = new HashMap<>();

    static void register(StandInServer server) {
        QuestionnaireEvents events = new QuestionnaireEvents();
        server.socket("questionnaire", events::questionnaire);
    }

    synchronized Object questionnaire(MainSocket.Call call) {
        String uid = call.account.uid;
        if (!call.data.containsKey("questionIndex")) {
            answers.put(uid, new ArrayList<>());
            return ok(question(1));
        }
        List<String> given = answers.get(uid);
        int index = Integer.parseInt(call.field("questionIndex"));
        if (given == null || index != given.size() + 1) {
            return fail(Replies.BAD_REQUEST, "问卷题号不对");
        }
        given.add(String.valueOf(call.field("answer")));
        return index == QUESTIONS.size() ? ok(map("done", true)) : ok(question(index + 1));
    }

    private static Map<String, Object> question(int index) {
        Object[] q = QUESTIONS.get(index - 1);
        Map<String, Object> data = map("questionIndex", index, "question", q[0], "last", index == QUESTIONS.size());
        if (q[1] instanceof List) {
            data.put("options", q[1]);
        } else {
            data.put("optionHint", q[1]);
        }
        return data;
    }
}
