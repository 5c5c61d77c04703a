package parser;

import android.util.Xml;

import com.renralio.voicebook.entity.iflytek.Phone;
import com.renralio.voicebook.entity.iflytek.Result;
import com.renralio.voicebook.entity.iflytek.Sentence;
import com.renralio.voicebook.entity.iflytek.Syll;
import com.renralio.voicebook.entity.iflytek.Word;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * Reads the XML result of a speech evaluation (its rec_paper part: read_syllable, read_word,
 * read_sentence or read_chapter, then sentence, word, syll and phone elements) into a Result.
 * Returns null for empty or unreadable text.
 */
public class ResultParser {

    public Result parse(String xml) {
        if (xml == null || xml.isEmpty()) {
            return null;
        }
        try {
            return read(xml);
        } catch (XmlPullParserException | IOException | RuntimeException e) {
            logging.Logger.error(e);
            return null;
        }
    }

    private Result read(String xml) throws XmlPullParserException, IOException {
        XmlPullParser p = Xml.newPullParser();
        p.setInput(new StringReader(xml));
        Result result = null;
        String language = null;
        boolean inPaper = false;
        Sentence sentence = null;
        Word word = null;
        Syll syll = null;
        for (int event = p.getEventType(); event != XmlPullParser.END_DOCUMENT; event = p.next()) {
            if (event == XmlPullParser.END_TAG && "rec_paper".equals(p.getName())) {
                inPaper = false;
                continue;
            }
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = p.getName();
            if ("rec_paper".equals(tag)) {
                inPaper = true;
            } else if (tag.startsWith("read_") && !inPaper) {
                // The outer element names the language; the one inside rec_paper carries the scores.
                if (p.getAttributeValue(null, "lan") != null) {
                    language = p.getAttributeValue(null, "lan");
                }
            } else if (tag.startsWith("read_") && result == null) {
                result = new Result();
                result.language = language;
                result.category = tag;
                result.content = attr(p, "content");
                result.total_score = floatAttr(p, "total_score");
                result.except_info = attr(p, "except_info");
                result.is_rejected = "true".equals(attr(p, "is_rejected"));
            } else if (result != null && inPaper) {
                switch (tag) {
                    case "sentence":
                        sentence = new Sentence();
                        sentence.content = attr(p, "content");
                        sentence.total_score = floatAttr(p, "total_score");
                        sentence.beg_pos = intAttr(p, "beg_pos");
                        sentence.end_pos = intAttr(p, "end_pos");
                        sentence.time_len = intAttr(p, "time_len");
                        sentence.index = result.sentences.size();
                        sentence.words = new ArrayList<>();
                        result.sentences.add(sentence);
                        break;
                    case "word":
                        if (sentence == null) break;
                        word = new Word();
                        word.content = attr(p, "content");
                        word.symbol = attr(p, "symbol");
                        word.total_score = floatAttr(p, "total_score");
                        word.dp_message = intAttr(p, "dp_message");
                        word.beg_pos = intAttr(p, "beg_pos");
                        word.end_pos = intAttr(p, "end_pos");
                        word.time_len = intAttr(p, "time_len");
                        word.index = sentence.words.size();
                        word.sylls = new ArrayList<>();
                        sentence.words.add(word);
                        sentence.word_count = sentence.words.size();
                        break;
                    case "syll":
                        if (word == null) break;
                        syll = new Syll();
                        syll.content = attr(p, "content");
                        syll.symbol = attr(p, "symbol");
                        syll.dp_message = intAttr(p, "dp_message");
                        syll.rec_node_type = attr(p, "rec_node_type");
                        syll.beg_pos = intAttr(p, "beg_pos");
                        syll.end_pos = intAttr(p, "end_pos");
                        word.sylls.add(syll);
                        break;
                    case "phone":
                        if (syll == null) break;
                        Phone phone = new Phone();
                        phone.content = attr(p, "content");
                        phone.dp_message = intAttr(p, "dp_message");
                        phone.is_yun = intAttr(p, "is_yun");
                        phone.perr_msg = intAttr(p, "perr_msg");
                        phone.mono_tone = attr(p, "mono_tone");
                        phone.rec_node_type = attr(p, "rec_node_type");
                        phone.beg_pos = intAttr(p, "beg_pos");
                        phone.end_pos = intAttr(p, "end_pos");
                        syll.phones.add(phone);
                        break;
                    default:
                        break;
                }
            }
        }
        return result;
    }

    private static String attr(XmlPullParser p, String name) {
        return p.getAttributeValue(null, name);
    }

    private static int intAttr(XmlPullParser p, String name) {
        try {
            String value = p.getAttributeValue(null, name);
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static float floatAttr(XmlPullParser p, String name) {
        try {
            String value = p.getAttributeValue(null, name);
            return value == null ? 0f : Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
