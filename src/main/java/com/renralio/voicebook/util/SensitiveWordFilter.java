/*
 * Finds and masks listed words in text with a character trie stored as nested HashMaps. buildTrie,
 * called through updateWords, replaces the trie with one built from a word set. getMatchLength
 * walks the trie from one start index. findWords scans the text with it and collects every match.
 * maskWords replaces each found word with the same number of copies of a replacement character.
 * matchType 1 takes the shortest listed word at a position, and any other value takes the longest.
 */
package com.renralio.voicebook.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SensitiveWordFilter {
    public static SensitiveWordFilter instance;

    /**
     * Each node maps a boxed Character to its child node and also holds the String key "isEnd",
     * which is "1" where a listed word ends. The String key cannot clash with the Character keys.
     */
    public HashMap trieRoot;

    public static SensitiveWordFilter getInstance() {
        if(instance == null) {
            instance = new SensitiveWordFilter();
        }
        return instance;
    }

    public SensitiveWordFilter() {
        trieRoot = new HashMap();
    }

    /**
     * Returns the length of the listed word found at startIndex, or 0 if there is none. Example:
     * with words {"ab", "abc"} and sentence "xabcd" at index 1, matchType 1 stops at "ab" and
     * returns 2, while matchType 2 carries on to "abc" and returns 3.
     */
    public final int getMatchLength(String sentence, int startIndex, int matchType) {
        boolean flag = false;
        int matchFlag = 0;
        int endLength = 0;
        char word;
        Map nowMap = this.trieRoot; //每次获取获取敏感词都要重新获取根节点，没毛病

        for (int i = startIndex; i < sentence.length(); i++) {
            // 获取当前字
            word = sentence.charAt(i);
            // 获取指定key
            nowMap = (Map) nowMap.get(word);
            if (nowMap != null) {
                matchFlag++;
                if ("1".equals(nowMap.get("isEnd"))) {
                    flag = true;
                    endLength = matchFlag;
                    if (1 == matchType) {
                        break;
                    }
                }
            } else {
                break;
            }
        }
        if (!flag) matchFlag = 0;
        return endLength;
    }

    public final String repeatChar(char c, int rep) {
        // Builds rep copies of c. A rep below 1 still yields one character.
        String result = String.valueOf(c);
        for(int i = 1; i < rep; ++i) {
            result += c;
        }
        return result;
    }

    /**
     * 检验是否有敏感词的，包含在内
     * @param sentence         需要校验的句子
     * @param matchType        匹配规则 1=最小匹配规则，2=最大匹配规则
     * @return Set<String>
     */
    public Set<String> findWords(String sentence, int matchType) {
        Set<String> wordSet = new HashSet<>();
        for (int i = 0; i < sentence.length(); i++) {
            int length = getMatchLength(sentence, i, matchType);    //判断是否包含敏感字符
            if (length > 0) {
                String word = sentence.substring(i, i + length);
                wordSet.add(word);
                // The index jumps past the match, so matches never overlap: in "abab" with word
                // "ab", matches start at index 0 and index 2.
                i = i + length - 1;
            }
        }
        return wordSet;
    }

    public synchronized void updateWords(Set<String> words) {
        buildTrie(words);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public final void buildTrie(Set<String> words) {
        // A new root replaces the old trie, so words from earlier calls are dropped. An empty word
        // adds nothing.
        this.trieRoot = new HashMap(words.size());
        for (String word : words) {
            Map nowMap = this.trieRoot;
            for (int i = 0; i < word.length(); i++) {
                char keyChar = word.charAt(i);       //转换成char型
                Object wordMap = nowMap.get(keyChar);       // 获取
                if (wordMap != null) {        //如果存在该key，直接赋值
                    nowMap = (Map) wordMap;
                } else {                     //不存在则，则构建一个map，同时将isEnd设置为0，因为他不是最后一个
                    wordMap = new HashMap();
                    ((Map) wordMap).put("isEnd", "0");     //不是最后一个
                    nowMap.put(keyChar, wordMap);
                    nowMap = (Map) wordMap;
                }
                // Marking the end after the node lookup keeps an existing "1": when "ab" and "abc"
                // are both listed, adding "abc" after "ab" walks through the existing node for "b"
                // without resetting it.
                if (i == word.length() - 1) {
                    nowMap.put("isEnd", "1");    //最后一个
                }
            }
        }
    }

    /**
     * 替换敏感字字符
     * @param content         原文本
     * @param replaceChar 替换实现字符
     * @param matchType   匹配规则 1=最小匹配规则，2=最大匹配规则
     * @return
     */
    public String maskWords(String content, char replaceChar, int matchType) {
        String resultTxt = content;
        // Example: with "ab" listed and replaceChar '*', "xaby" becomes "x**y".
        java.util.List<String> set = new java.util.ArrayList<>(findWords(content, matchType));     //获取所有的敏感词
        // Longer words first, so that a listed prefix does not leave the rest of a longer word unmasked.
        java.util.Collections.sort(set, (a, b) -> b.length() - a.length());
        Iterator<String> iterator = set.iterator();
        String word = null;
        String replaceString = null;
        while (iterator.hasNext()) {
            word = iterator.next();
            replaceString = repeatChar(replaceChar, word.length());
            // The word is matched literally, and every occurrence in the text
            // is replaced, not only those findWords located.
            resultTxt = resultTxt.replace(word, replaceString);
        }
        return resultTxt;
    }
}
