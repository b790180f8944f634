package com.syderio.runnerapp.utilities;

/**
 * Preference and argument keys shared by the screens, and the periods of the collections list.
 */
public class AppConstant {

    public static final String ID = "com.syderio.runnerapp.ID";
    public static final String NAME = "com.syderio.runnerapp.NAME";
    public static final String EMAIL = "com.syderio.runnerapp.EMAIL";
    public static final String PHONE = "com.syderio.runnerapp.PHONE";
    public static final String IS_DUTY = "com.syderio.runnerapp.IS_DUTY";
    public static final String PROFILE_IMAGE = "com.syderio.runnerapp.PROFILE_IMAGE";
    public static final String FROM = "com.syderio.runnerapp.FROM";

    /**
     * PrefHelper stores the ordinal and ColllectsFragment maps its radio buttons to it, so the
     * order must stay as it is. getDays() is the "filter" value sent to the server: a number of
     * days, or "all".
     */
    public enum StoreDashboard {
        TODAY("Today", "0"),
        YESTERDAY("Yesterday", "1"),
        LAST_WEEK("Last Week", "7"),
        FIFTEEN_DAYS("Last 15 Days", "15"),
        LAST_MONTH("Last Month", "30"),
        COMPLETE("All", "all");

        private final String title;
        private final String days;

        StoreDashboard(String title, String days) {
            this.title = title;
            this.days = days;
        }

        public String getTitle() {
            return title;
        }

        public String getDays() {
            return days;
        }
    }
}
