/*
 * Runs a questionnaire screen through the QuestionnaireView callbacks it implements for the
 * presenter created in initView, and sends each answer back to that presenter. A choice question
 * fills the RvAdapter list; an input question shows a text field, an age number picker (0..100),
 * or a text field filled from a province/city/district picker parsed from the regions.xml asset.
 * The fields questionIndex, choiceMode and selectedIndex carry state from the display callbacks to
 * submitAnswer. When the questionnaire ends, the activity starts the initials test, sets a global
 * flag and closes.
 */
package com.renralio.voicebook.app.feature.galrinex.module.voice_test.questionnaire;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.galrinex.module.voice_test.testing.VoiceTestingActivity;
import com.renralio.voicebook.entity.galrinex.KVEntity;
import com.renralio.voicebook.util.RvClickHelper;
import com.renralio.voicebook.util.ToastUtils;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import presentation.QuestionnairePresenter;
import presentation.QuestionnairePresenterImpl;
import presentation.QuestionnaireView;

import logging.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;

import config.AppConstants;

public class VoiceTestQuestionnaireActivity extends BaseActivity implements QuestionnaireView {
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_num)
    public TextView tvNum;
    @BindView(R.id.tv_question)
    public TextView tvQuestion;
    @BindView(R.id.rv)
    public RecyclerView rv;
    @BindView(R.id.next_ques)
    public LinearLayout nextQues;
    @BindView(R.id.et)
    public EditText et;
    @BindView(R.id.tv_submitToTest)
    public TextView tvSubmitToTest;
    @BindView(R.id.tv_show_selector)
    public TextView tvShowSelector;
    @BindView(R.id.np)
    public NumberPicker np;

    /**
     * Created in initWidgets; it must exist before showQuestionWithOptions posts its items.
     */
    public RvAdapter adapter;

    /**
     * -1 means no option picked; a row tap sets it and each submitted choice resets it.
     */
    public int selectedIndex = -1;
    public QuestionnairePresenter presenter;

    @Override
    public void showSubmitButton() {
        // Posted to the UI thread, so the callback may be invoked from any thread; the submit
        // button takes the place of the next button.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvSubmitToTest.setVisibility(View.VISIBLE);
                nextQues.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Index of the question on screen; submitAnswer sends it back unchanged, and tvNum shows it
     * without any offset.
     */
    public int questionIndex;
    public boolean choiceMode = false;//false表示输入模式

    @Override
    public void showQuestionWithOptions(int questionIndex, String question, List<String> options) {
        // Set before the Runnable is posted, so submitAnswer already sees choice mode even if the
        // views are not updated yet.
        choiceMode = true;

        this.questionIndex = questionIndex;
        // Every option starts unselected; the list is built off the posted Runnable, which only
        // touches views.
        List<KVEntity<String, Boolean>> answers = new ArrayList<>(options.size());
        for (String option : options) {
            answers.add(new KVEntity<>(option, Boolean.FALSE));
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (et.getVisibility() == View.VISIBLE) {
                    et.setVisibility(View.GONE);
                }
                if (rv.getVisibility() != View.VISIBLE) {
                    rv.setVisibility(View.VISIBLE);
                }
                if (np.getVisibility() == View.VISIBLE) {
                    np.setVisibility(View.GONE);
                }
                if (tvShowSelector.getVisibility() == View.VISIBLE) {
                    tvShowSelector.setVisibility(View.GONE);
                }

                // Replacing the list drops any highlighted row from the previous question.
                adapter.setItems(answers);
                tvQuestion.setText(question);
                tvNum.setText(String.valueOf(questionIndex));
            }
        });

    }

    @Override
    public void showQuestionWithInput(int questionIndex, String question, String optionHint) {
        choiceMode = false;

        this.questionIndex = questionIndex;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The text field is cleared for every input question, including age and location.
                et.setText("");
                // A null hint, the literal text "null" or an empty hint means plain text input;
                // "age" and "location" choose the two picker layouts, and any other hint leaves
                // the visibilities as they were and updates only the texts.
                if (optionHint == null || optionHint.equals("null") || optionHint.equals("")) {
                    if (rv.getVisibility() == View.VISIBLE) {
                        rv.setVisibility(View.GONE);
                    }
                    if (et.getVisibility() != View.VISIBLE) {
                        et.setVisibility(View.VISIBLE);
                    }
                    // et was made visible just above, so this always hides the number picker.
                    if (et.getVisibility() == View.VISIBLE) {
                        np.setVisibility(View.GONE);
                    }
                    if (tvShowSelector.getVisibility() == View.VISIBLE) {
                        tvShowSelector.setVisibility(View.GONE);
                    }
                } else if (optionHint.equals("age")) {
                    if (rv.getVisibility() == View.VISIBLE) {
                        rv.setVisibility(View.GONE);
                    }
                    if (et.getVisibility() == View.VISIBLE) {
                        et.setVisibility(View.GONE);
                    }
                    // et was hidden just above, so this always shows the number picker.
                    if (et.getVisibility() != View.VISIBLE) {
                        np.setVisibility(View.VISIBLE);
                    }
                    if (tvShowSelector.getVisibility() == View.VISIBLE) {
                        tvShowSelector.setVisibility(View.GONE);
                    }
                } else if (optionHint.equals("location")) {
                    if (rv.getVisibility() == View.VISIBLE) {
                        rv.setVisibility(View.GONE);
                    }
                    if (et.getVisibility() != View.VISIBLE) {
                        et.setVisibility(View.VISIBLE);
                    }
                    if (et.getVisibility() == View.VISIBLE) {
                        np.setVisibility(View.GONE);
                    }
                    if (tvShowSelector.getVisibility() != View.VISIBLE) {
                        tvShowSelector.setVisibility(View.VISIBLE);
                    }
                    // Opens the region picker at once; its selection is written into et, which
                    // submitAnswer then reads.
                    showRegionPicker();
                }

                tvQuestion.setText(question);
                tvNum.setText(String.valueOf(questionIndex));
            }

        });

    }

    @Override
    public void onQuestionnaireDone() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Starts the next test before setting the flag and finishing, so finishing this
                // screen does not leave the user without a following screen.
                VoiceTestingActivity.startInitialsTest(VoiceTestQuestionnaireActivity.this);
                AppConstants.questionnaireDone=true;
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.next_ques, R.id.tv_submitToTest, R.id.tv_show_selector})
    public void onViewClicked(View view) {
        // The next and submit buttons share one path; only their visibility differs, as set in
        // showSubmitButton.
        switch (view.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.next_ques:
            case R.id.tv_submitToTest:
                submitAnswer();
                break;
            case R.id.tv_show_selector:
                showRegionPicker();
                break;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initWidgets() {
        // Lets the keyboard resize the window so the text field is not covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_voice_test_questionnaire);
        ButterKnife.bind(this);

        // Both answer views stay hidden until the first question chooses which one to show.
        et.setVisibility(View.GONE);
        rv.setVisibility(View.GONE);

        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RvAdapter();
        rv.setAdapter(adapter);

        // A row tap highlights the row in the adapter and records its position for submitAnswer.
        rv.addOnItemTouchListener(new RvClickHelper(rv, new RvClickHelper.OnItemClickListener() {
            @Override
            public boolean onItemClick(View item, int position) {
                adapter.selectItem(position);
                selectedIndex = position;
                return true;
            }
        }));
        np.setVisibility(View.GONE);
        // Age answers are limited to 0..100.
        np.setMaxValue(100);
        np.setMinValue(0);
    }

    @Override
    public void initView() {
        // The presenter receives this activity as its view and is started only after the widgets
        // are set up, so its callbacks find bound views and an adapter.
        presenter = new QuestionnairePresenterImpl(this);
        presenter.start();
    }

    /**
     * In choice mode a pick is required: with none, a toast is shown and nothing is sent;
     * otherwise the row position goes to selectOption and the selection resets to -1. In input
     * mode the answer comes from the text field when it is visible, else from the number picker.
     */
    public final void submitAnswer() {
        Logger.log("clickQuestion");

        // A local copy of the current question index is taken before anything is sent to the
        // presenter.
        int questionIndex = this.questionIndex;
        if (choiceMode) {
            if(selectedIndex==-1){
                ToastUtils.postShortToast("还没选哟^_^");
                return;
            }

            presenter.selectOption(questionIndex,selectedIndex);
            selectedIndex=-1;
        }else {
            String answer;
            if(et.getVisibility()==View.VISIBLE){
                answer = et.getText().toString();
            }else{
                // Only the age layout hides et, so the picker value is sent as text, e.g. 30
                // becomes "30".
                answer = String.valueOf(np.getValue());
            }

            if(TextUtils.isEmpty(answer)){
                answer = "";
            }
            presenter.inputAnswer(questionIndex,answer);
        }


    }



    /**
     * Parallel lists: cities.get(i) holds the cities of province i, and districts.get(i).get(j)
     * holds the districts of city j in province i.
     */
    public List<String> provinces;
    public List<List<String>> cities;
    public List<List<List<String>>> districts;

    /**
     * Builds the three lists in one pass over regions.xml. A root tag resets them; a province adds
     * its name plus empty child lists; a city is added under the last province, and a district
     * under the last city of the last province. Each name is the first attribute of its tag. Parse
     * or read errors are printed, and parsing stops with whatever was built so far.
     */
    public final void parseRegions() {
        XmlPullParserFactory factory = null;
        InputStream inputStream = null;
        try {
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xmlPullParser = factory.newPullParser();
            inputStream = getAssets().open("regions.xml");
            xmlPullParser.setInput(inputStream, "utf-8");
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (xmlPullParser.getName().equals("root")) {
                            provinces = new ArrayList<>();
                            cities = new ArrayList<>();
                            districts = new ArrayList<>();
                        } else if (xmlPullParser.getName().equals("province")) {
                            // The lists are created by the root tag, so a province must come after
                            // root.
                            provinces.add(xmlPullParser.getAttributeValue(0));
                            cities.add(new ArrayList<>());
                            districts.add(new ArrayList<>());
                        } else if (xmlPullParser.getName().equals("city")) {
                            cities.get(cities.size() - 1).add(xmlPullParser.getAttributeValue(0));
                            districts.get(districts.size() - 1).add(new ArrayList<>());
                        } else if (xmlPullParser.getName().equals("district")) {
                            List<List<String>> districtLists = districts.get(districts.size() - 1);
                            List<String> districtList = districtLists.get(districtLists.size() - 1);
                            districtList.add(xmlPullParser.getAttributeValue(0));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The asset stream is closed whether parsing succeeded or not.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }



    }

    /**
     * Built lazily on the first showRegionPicker call and reused afterwards, so the XML is parsed
     * only once.
     */
    public OptionsPickerView<String> regionPicker;

    public final void showRegionPicker(){
        if(regionPicker == null){
            parseRegions();
            regionPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String tx = provinces.get(options1)
                            + cities.get(options1).get(options2)
                            + districts.get(options1).get(options2).get(options3);
                    // The three names are joined with no separator, e.g. picks 0,1,2 give
                    // provinces[0] + cities[0][1] + districts[0][1][2].
                    et.setText(tx);
                }
            }).setCyclic(true)
                    .build();
            // Linked lists let the second and third columns follow the province and city picked;
            // the picker opens on the first entry of each level.
            regionPicker.setPicker(provinces,cities,districts);
            regionPicker.setTitleText("选择地区");
            regionPicker.setSelectOptions(0,0,0);
        }
        regionPicker.show();
    }
}
