package com.renralio.voicebook.entity.galrinex;

/** Reply of the "enterVoiceGame" event: the training hub's progress per module, the last test score, saved items. */
public class EnterVoiceGameDataEntity {
    private boolean isTest;
    private double lastTest;
    private String alphabetic;
    private String word;
    private String sentence;
    private String article;
    private int collectNumber;

    public boolean isIsTest() {
        return isTest;
    }

    public void setIsTest(boolean isTest) {
        this.isTest = isTest;
    }

    public double getLastTest() {
        return lastTest;
    }

    public void setLastTest(double lastTest) {
        this.lastTest = lastTest;
    }

    public String getAlphabetic() {
        return alphabetic;
    }

    public void setAlphabetic(String alphabetic) {
        this.alphabetic = alphabetic;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public int getCollectNumber() {
        return collectNumber;
    }

    public void setCollectNumber(int collectNumber) {
        this.collectNumber = collectNumber;
    }
}
