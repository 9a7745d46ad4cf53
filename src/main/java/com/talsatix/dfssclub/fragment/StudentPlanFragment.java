package com.talsatix.dfssclub.fragment;

import com.talsatix.dfssclub.constants.API;

/**
 * The student's plans of today, in the rows of the booked-plan list.
 */
public class StudentPlanFragment extends StudentDatedPlanFragment {

    /**
     * Only the API differs from the parent class; it picks today's plans instead of another
     * date's.
     */
    @Override
    protected API getPlansApi() {
        return API.CAR_APPT_DFSS_STUDENT_TODAY_PLANS;
    }
}
