/*
 * Carries a List of News models in the news field of Data, returned as stored and null when
 * absent.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.News;

import java.util.List;

public class ResultGetArticleList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private List<News> news;

        public List<News> getNews() {
            return news;
        }
    }
}
