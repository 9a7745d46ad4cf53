/*
 * Wraps one Data record for an article-like item: a numeric id and type, title, title image, body,
 * redirect and video links, a label list, a flag with its image, a praise count as text and a
 * SharedData block. The class only exposes fields through getters and nothing here sets them, so
 * they rely on reflective filling.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.SharedData;

import java.util.List;

public class ResultArticle extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Non-static inner class, so each Data instance is tied to an enclosing ResultArticle and
     * cannot be built with new outside one.
     */
    public class Data {
        private int articleId;
        private int articleType;
        private String title;
        private String titleImg;
        private String content;
        private String redirectUrl;
        private String videoUrl;
        private List<String> label;
        private int flag;
        private String flagImg;
        private String praisedCountTxt;
        private SharedData sharedData;

        public int getArticleId() {
            return articleId;
        }

        public int getArticleType() {
            return articleType;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleImg() {
            return titleImg;
        }

        public String getContent() {
            return content;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public List<String> getLabel() {
            return label;
        }

        public int getFlag() {
            return flag;
        }

        public String getFlagImg() {
            return flagImg;
        }

        public String getPraisedCountTxt() {
            return praisedCountTxt;
        }

        public SharedData getSharedData() {
            return sharedData;
        }
    }
}
