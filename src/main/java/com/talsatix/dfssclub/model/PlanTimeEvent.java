/*
 * Mutable holder of one URL string; the setter replaces it without any check, so null or empty
 * values pass through.
 */
package com.talsatix.dfssclub.model;

public class PlanTimeEvent {
    private String carApptUrlOfTrainingHourPurchase;

    public String getCarApptUrlOfTrainingHourPurchase() {
        return carApptUrlOfTrainingHourPurchase;
    }

    public void setCarApptUrlOfTrainingHourPurchase(String carApptUrlOfTrainingHourPurchase) {
        this.carApptUrlOfTrainingHourPurchase = carApptUrlOfTrainingHourPurchase;
    }
}
