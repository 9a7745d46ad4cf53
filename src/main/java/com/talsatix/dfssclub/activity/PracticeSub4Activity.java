package com.talsatix.dfssclub.activity;

/**
 * The practice after a subject 4 video lesson; finished as in PracticeSub1Activity.
 */
public class PracticeSub4Activity extends PracticeSub1Activity {

    /**
     * Only the title differs; finishing goes through PracticeSub1Activity unchanged.
     */
    @Override
    protected String getScreenTitle() {
        return "科目四练习";
    }
}
