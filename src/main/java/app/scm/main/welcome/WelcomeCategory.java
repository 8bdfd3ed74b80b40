package app.scm.main.welcome;

public enum WelcomeCategory {
    // Category for brief information of today
    TODAY_BRIEFING,
    // Category for showing missed call(s)
    MISSED_CALL,
    // Category for showing received SMS messages
    RECEIVED_MESSAGE,
    // Category for showing next schedule
    NEXT_SCHEDULE,
    // Category for showing the latest destination(s)
    LATEST_DESTINATION,
    // Category for showing recommended music(s)
    RECOMMENDED_MUSIC,
    // Category for showing latest episode
    LATEST_EPISODE,
    // Category for showing latest weather(s)
    WEATHER;
    
    /**
     * Each constant exists once, so these flags are shared app-wide. RotatingCategoryList reads
     * and sets them.
     */
    boolean hidden;
    boolean skipped;
    boolean unavailable;
  }
