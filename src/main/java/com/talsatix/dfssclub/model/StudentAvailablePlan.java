/*
 * Read-only plan entry: date, weekday, lesson and time slot ids and names as strings, plus four
 * boolean flags.
 */
package com.talsatix.dfssclub.model;

public class StudentAvailablePlan {
    private String datingCarDate;
    private String dayOfWeek;
    /**
     * The lesson and time slot ids are strings, not numbers, so comparisons must use equals rather
     * than ==.
     */
    private String lessonID;
    private String lessonName;
    private String trainingTimeSlotId;
    private String trainingTimeSlotName;
    /**
     * The four booleans default to false when never assigned, so a missing morning, evening, full
     * or disable flag reads as false.
     */
    private boolean morning;
    private boolean evening;
    private boolean full;
    private boolean disableGetVehicleByTimeSlot;

    public String getDatingCarDate() {
        return datingCarDate;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public String getLessonID() {
        return lessonID;
    }

    public String getLessonName() {
        return lessonName;
    }

    public String getTrainingTimeSlotId() {
        return trainingTimeSlotId;
    }

    public String getTrainingTimeSlotName() {
        return trainingTimeSlotName;
    }

    public boolean isMorning() {
        return morning;
    }

    public boolean isEvening() {
        return evening;
    }

    public boolean isFull() {
        return full;
    }

    public boolean isDisableGetVehicleByTimeSlot() {
        return disableGetVehicleByTimeSlot;
    }
}
