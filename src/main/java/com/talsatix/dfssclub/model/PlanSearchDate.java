/*
 * Read-only prompt and minimum and maximum dates, all kept as strings, so no ordering between the
 * two dates is checked.
 */
package com.talsatix.dfssclub.model;

public class PlanSearchDate {
    private String prompt;
    private String minDate;
    private String maxDate;

    public String getPrompt() {
        return prompt;
    }

    public String getMinDate() {
        return minDate;
    }

    public String getMaxDate() {
        return maxDate;
    }
}
