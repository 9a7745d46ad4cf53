/*
 * Sets up SchoolListActivity entirely through its constructor: the lesson list API, the title and
 * five field names.
 */
package com.talsatix.dfssclub.activity;

import com.talsatix.dfssclub.constants.API;

/**
 * The student's teaching log: the trained lessons.
 */
public class TeachingLogActivity extends SchoolListActivity {

    public TeachingLogActivity() {
        super(API.GET_TRAINING_LESSON_LIST, "教学日志", "datingCarDate", "trainingTimeSlotName", "lessonName", "coachName", "vehiclePlateNum");
    }
}
