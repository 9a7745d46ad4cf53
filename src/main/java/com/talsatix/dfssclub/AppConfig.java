package com.talsatix.dfssclub;

/**
 * Settings read by requests: the server domains that API.getUrl() picks from, and the chosen
 * driving school and location. F extends this class, so F.domain and AppConfig.domain are one field.
 */
public class AppConfig {
    /**
     * Empty until F.init sets all four domains from resources.
     */
    public static String domain = "";
    public static String domainSns = "";
    public static String domainVideo = "";
    public static String domainCarApptService = "";

    public static long drivingSchoolId = 1;
    public static double latitude;
    public static double longitude;
}
