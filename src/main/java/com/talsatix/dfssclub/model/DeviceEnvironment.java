/*
 * Holds the device-level settings for the app: display flags, a launch notice, a default service
 * phone and its icon, a device id, several service addresses, an evaluation prompt interval, and
 * two nested groups for live video chat and uploaded-video limits. The class has no logic beyond
 * storing values, with one exception: the default service phone and phone icon getters turn null
 * into an empty string. Every other getter returns exactly what was set, so unset strings and
 * nested objects come back null and unset numbers and flags come back as 0 or false.
 */
package com.talsatix.dfssclub.model;

public class DeviceEnvironment {
    /**
     * Primitive fields such as this flag, the interval and the slider interval default to false or
     * 0 until a setter runs, so callers cannot tell "never set" apart from an explicit false or 0.
     */
    private boolean applyGrayTheme;
    private String launchNotice;
    private String defaultServicePhone;
    private String defaultServicePhoneIcon;
    private String deviceId;
    private String serviceUrl;
    private String snsServiceUrl;
    private String carApptServiceUrl;
    private LiveVideoChatServer liveVideoChatServer;
    private VodVideoSetting vodVideoSetting;
    private String videoTeachingServiceUrl;
    /**
     * The value is stored and returned as given, with no unit conversion or range check, so a
     * caller that schedules prompts gets 0 if the value was never set.
     */
    private long evaluationPromptIntervalMinutes;
    private boolean showAppVersion;
    private String neutvApiAddress;
    /**
     * The int is kept exactly as set and may be 0 or negative; nothing here enforces a minimum.
     */
    private int videoEduSliderInterval;
    private String videoEduDomain;


    public String getVideoEduDomain() {
        return videoEduDomain;
    }

    public void setVideoEduDomain(String videoEduDomain) {
        this.videoEduDomain = videoEduDomain;
    }

    public int getVideoEduSliderInterval() {
        return videoEduSliderInterval;
    }

    public void setVideoEduSliderInterval(int videoEduSliderInterval) {
        this.videoEduSliderInterval = videoEduSliderInterval;
    }

    public boolean isApplyGrayTheme() {
        return applyGrayTheme;
    }

    public void setApplyGrayTheme(boolean applyGrayTheme) {
        this.applyGrayTheme = applyGrayTheme;
    }

    /**
     * Falls back to "" when the field is null, so callers can call string methods on the result
     * without a null check; a stored "123" comes back unchanged.
     */
    public String getDefaultServicePhone() {
        if (defaultServicePhone == null) {
            return "";
        }
        return defaultServicePhone;
    }

    public void setDefaultServicePhone(String defaultServicePhone) {
        this.defaultServicePhone = defaultServicePhone;
    }

    /**
     * Uses the same null-to-empty rule as the phone getter, so an unset icon yields "" rather than
     * null.
     */
    public String getDefaultServicePhoneIcon() {
        if (defaultServicePhoneIcon == null) {
            return "";
        }
        return defaultServicePhoneIcon;
    }

    public void setDefaultServicePhoneIcon(String defaultServicePhoneIcon) {
        this.defaultServicePhoneIcon = defaultServicePhoneIcon;
    }

    /**
     * Unlike the two phone getters, this and the other address getters pass null straight through
     * when the field was never set.
     */
    public String getCarApptServiceUrl() {
        return carApptServiceUrl;
    }

    public void setCarApptServiceUrl(String carApptServiceUrl) {
        this.carApptServiceUrl = carApptServiceUrl;
    }

    public long getEvaluationPromptIntervalMinutes() {
        return evaluationPromptIntervalMinutes;
    }

    public void setEvaluationPromptIntervalMinutes(long evaluationPromptIntervalMinutes) {
        this.evaluationPromptIntervalMinutes = evaluationPromptIntervalMinutes;
    }

    public boolean isShowAppVersion() {
        return showAppVersion;
    }

    public void setShowAppVersion(boolean showAppVersion) {
        this.showAppVersion = showAppVersion;
    }

    public String getNeutvApiAddress() {
        return neutvApiAddress;
    }

    public void setNeutvApiAddress(String neutvApiAddress) {
        this.neutvApiAddress = neutvApiAddress;
    }

    /**
     * May return null, so callers must check before reading the address or limits inside it.
     */
    public LiveVideoChatServer getLiveVideoChatServer() {
        return liveVideoChatServer;
    }

    public void setLiveVideoChatServer(LiveVideoChatServer liveVideoChatServer) {
        this.liveVideoChatServer = liveVideoChatServer;
    }

    public VodVideoSetting getVodVideoSetting() {
        return vodVideoSetting;
    }

    public void setVodVideoSetting(VodVideoSetting vodVideoSetting) {
        this.vodVideoSetting = vodVideoSetting;
    }

    public String getSnsServiceUrl() {
        return snsServiceUrl;
    }

    public void setSnsServiceUrl(String snsServiceUrl) {
        this.snsServiceUrl = snsServiceUrl;
    }

    public String getVideoTeachingServiceUrl() {
        return videoTeachingServiceUrl;
    }

    public void setVideoTeachingServiceUrl(String videoTeachingServiceUrl) {
        this.videoTeachingServiceUrl = videoTeachingServiceUrl;
    }

    public String getLaunchNotice() {
        return launchNotice;
    }

    public void setLaunchNotice(String launchNotice) {
        this.launchNotice = launchNotice;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing DeviceEnvironment and
     * must be created as environment.new LiveVideoChatServer().
     */
    public class LiveVideoChatServer {
        /**
         * Stored as a plain string with no format check.
         */
        private String address;
        private int heartbeatInterval;          // 心跳包的间隔
        private int maxChatLength;              // 聊天的最大长度
        private String auditPrompt;             // 视频服务的审核提醒

        public String getAuditPrompt() {
            return auditPrompt;
        }

        public void setAuditPrompt(String auditPrompt) {
            this.auditPrompt = auditPrompt;
        }

        public int getHeartbeatInterval() {
            return heartbeatInterval;
        }

        public void setHeartbeatInterval(int heartbeatInterval) {
            this.heartbeatInterval = heartbeatInterval;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * The limit is returned as set; this class does not apply it to any chat text.
         */
        public int getMaxChatLength() {
            return maxChatLength;
        }

        public void setMaxChatLength(int maxChatLength) {
            this.maxChatLength = maxChatLength;
        }
    }

    /**
     * Also a non-static inner class, so creating one needs an enclosing DeviceEnvironment
     * instance, as in environment.new VodVideoSetting().
     */
    public class VodVideoSetting {
        /**
         * Kept as one unparsed string; any splitting into separate formats happens outside this
         * class.
         */
        private String format;                  // 上传视频的支持格式
        private int maxUploadDuration;          // 上传视频的最大时长
        private int maxUploadSize;              // 上传视频的最大大小

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        /**
         * This setter and the size setter accept any int, including 0 or negative values, without
         * validation.
         */
        public void setMaxUploadDuration(int maxUploadDuration) {
            this.maxUploadDuration = maxUploadDuration;
        }

        public void setMaxUploadSize(int maxUploadSize) {
            this.maxUploadSize = maxUploadSize;
        }

        public int getMaxUploadDuration() {
            return maxUploadDuration;
        }

        public int getMaxUploadSize() {
            return maxUploadSize;
        }
    }
}
