/*
 * Pages Video items through the generic ResultPage; Video is static, so it needs no enclosing
 * instance, and it holds only a title and a video URL.
 */
package com.talsatix.dfssclub.result;

public class ResultAutoVideoList extends ResultPage<ResultAutoVideoList.Video> {

    public static class Video {
        private String title;
        private String videoUrl;

        public String getTitle() {
            return title;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }
}
