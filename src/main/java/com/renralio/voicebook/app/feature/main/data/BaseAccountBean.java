/*
 * Models an account response: a single AccountBean that groups a speech-training-card membership,
 * a chatbot membership and a general member record. Each membership keeps an expiry value, an
 * isExpire flag, an int isExperience and a product number. AccountBean and MemberBean are inner,
 * non-static classes, while the two membership classes are static nested classes that can be
 * created without an outer instance.
 */
package com.renralio.voicebook.app.feature.main.data;

public class BaseAccountBean {

    private AccountBean account;

    /**
     * Being an inner class, an instance can only be created through an enclosing BaseAccountBean,
     * as in outer.new AccountBean().
     */
    public class AccountBean {
        private SpeechTrainingCardMember speechTrainingCardMember;
        private ChatbotMember chatbotMember;
        private MemberBean member;

        public ChatbotMember getChatbotMember() {
            return chatbotMember;
        }

        public MemberBean getMember() {
            return member;
        }

        public SpeechTrainingCardMember getSpeechTrainingCardMember() {
            return speechTrainingCardMember;
        }

        public void setChatbotMember(ChatbotMember chatbotMember) {
            this.chatbotMember = chatbotMember;
        }

        public void setMember(MemberBean member) {
            this.member = member;
        }

        /**
         * Despite the doubled name, this writes the speechTrainingCardMember field that
         * getSpeechTrainingCardMember returns.
         */
        public void setSpeechTrainingCardMemberMember(SpeechTrainingCardMember member) {
            this.speechTrainingCardMember = member;
        }


    }

    public static class SpeechTrainingCardMember {

        private long expire;
        private boolean isExpire;

        /**
         * Kept as an int rather than a boolean, and the getter hands back the raw number.
         */
        private int isExperience;

        private String name;
        private String productNumber;

        public long getExpire() {
            return expire;
        }

        public int getIsExperience() {
            return isExperience;
        }


        public String getName() {
            return name;
        }

        public String getProductNumber() {
            return productNumber;
        }

        public boolean isExpire() {
            return isExpire;
        }

        public void setExpire(long expire) {
            this.expire = expire;
        }

        /**
         * This overload writes isExpire, while setExpire(long) writes expire; the compiler picks
         * by argument type, so setExpire(true) sets the flag and setExpire(0L) sets the number.
         */
        public void setExpire(boolean expire) {
            isExpire = expire;
        }

        public void setIsExperience(int isExperience) {
            this.isExperience = isExperience;
        }


        public void setName(String name) {
            this.name = name;
        }

        public void setProductNumber(String productNumber) {
            this.productNumber = productNumber;
        }
    }

    public static class ChatbotMember {
        private long expire;
        private boolean isExpire;

        private int isExperience;

        private String productNumber;

        public long getExpire() {
            return expire;
        }

        public int getIsExperience() {
            return isExperience;
        }

        public String getProductNumber() {
            return productNumber;
        }

        public boolean isExpire() {
            return isExpire;
        }

        public void setExpire(long expire) {
            this.expire = expire;
        }

        /**
         * Same split as above: the boolean overload sets isExpire and the long overload sets
         * expire.
         */
        public void setExpire(boolean expire) {
            isExpire = expire;
        }

        public void setIsExperience(int isExperience) {
            this.isExperience = isExperience;
        }

        public void setProductNumber(String productNumber) {
            this.productNumber = productNumber;
        }
    }

    /**
     * Also inner and non-static, so it needs an enclosing BaseAccountBean instance to be created.
     */
    public class MemberBean {
        private boolean isNearLifelong;

        public boolean isNearLifelong() {
            return isNearLifelong;
        }

        public void setNearLifelong(boolean nearLifelong) {
            isNearLifelong = nearLifelong;
        }
    }


    public AccountBean getAccount() {
        return account;
    }

    public void setAccount(AccountBean account) {
        this.account = account;
    }
}
