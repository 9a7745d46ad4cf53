/*
 * Read-only booked plan: date, weekday, time slot, lesson, card number, coach, address, vehicle
 * type, bus line and message strings, the training base coordinates, an evaluation marker and four
 * permission flags.
 */
package com.talsatix.dfssclub.model;

public class StudentDatedPlan {
    private String datingCarDate;
    private String dayOfWeek;
    private String trainingTimeSlotName;
    private String lessonName;
    private String cardNum;
    private String coachName;
    private String address;
    private String vehicleTypeName;
    private String schoolBusLineName;
    private String msg;
    /**
     * Primitive doubles, so unlike boxed coordinates a missing value reads as 0.0 and cannot be
     * told apart from a real zero.
     */
    private double trainingBaseLatitude;
    private double trainingBaseLongitude;
    /**
     * An int, not a boolean, so it can hold any value; it defaults to 0 when never assigned.
     */
    private int isEvaled;
    /**
     * Each permission flag is independent and defaults to false, so an absent flag reads as not
     * allowed.
     */
    private boolean canCancel;
    private boolean canSign;
    private boolean canChangeSchoolBus;
    private boolean canSetVipMeal;

    public String getDatingCarDate() {
        return datingCarDate;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public String getTrainingTimeSlotName() {
        return trainingTimeSlotName;
    }

    public String getLessonName() {
        return lessonName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getCoachName() {
        return coachName;
    }

    public String getAddress() {
        return address;
    }

    public String getVehicleTypeName() {
        return vehicleTypeName;
    }

    public String getSchoolBusLineName() {
        return schoolBusLineName;
    }

    public String getMsg() {
        return msg;
    }

    public double getTrainingBaseLatitude() {
        return trainingBaseLatitude;
    }

    public double getTrainingBaseLongitude() {
        return trainingBaseLongitude;
    }

    public int getIsEvaled() {
        return isEvaled;
    }

    public boolean isCanCancel() {
        return canCancel;
    }

    public boolean isCanSign() {
        return canSign;
    }

    public boolean isCanChangeSchoolBus() {
        return canChangeSchoolBus;
    }

    public boolean isCanSetVipMeal() {
        return canSetVipMeal;
    }
}
