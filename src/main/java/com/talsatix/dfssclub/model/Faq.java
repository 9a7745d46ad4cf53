/*
 * A question and its questionAnswer string; ChatMsgForGuide holds a list of these.
 */
package com.talsatix.dfssclub.model;

public class Faq {
    private String questionAnswer;
    private String question;

    public String getQuestionAnswer() {
        return questionAnswer;
    }

    public String getQuestion() {
        return question;
    }
}
