/*
 * Lists comments, each with a user's name and avatar, a float score, content, a creation time and
 * images, plus a takenId. Every field is public, and below data none has a getter.
 */
package com.talsatix.dfssclub.result;

import java.util.List;

public class ResultTenancyEvaluationList extends Result {
    public Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        public List<Comments> comments;
        public String takenId;

        public class Comments {
            public User user;
            public float score;
            public String content;
            public String created;
            public List<String> imgs;

            public class User {
                public String name;
                public String avatar;
            }
        }
    }
}
