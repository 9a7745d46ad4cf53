/*
 * Integer codes 1 to 8 for merchant categories, one per constant with no value repeated, meant for
 * comparison with plain int values.
 */
package com.talsatix.dfssclub.model;

public class MerchantCategoryType {
    public static final int CarRental = 1;
    public static final int ClubPartnerTraining = 2;
    public static final int CarMaintenance = 3;
    public static final int CarRepair = 4;
    public static final int Restaurant = 5;
    public static final int CoffeeHouse = 6;
    public static final int ConvenientStore = 7;
    public static final int OutdoorSell = 8;
}
