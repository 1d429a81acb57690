/*
 * Holds one therapy of a user as a DaoCore row: the product, duration and daily count, reminder
 * settings, start and end dates, and status. Each accessor reads or writes one column of the
 * entity's ContentValues, so a change is stored only once the instance goes through
 * DaoCore.updateEntity or createEntity.
 */
package com.meldazo.aisal.dao;

import java.util.Date;

public class MyTherapies extends DaoCore.Entity {

    public void setUserID(String userID) { values.put("userID", userID); }

    public String getTherapyID() { return values.getAsString("therapyID"); }
    public void setTherapyID(String therapyID) { values.put("therapyID", therapyID); }

    public String getProductID() { return values.getAsString("productID"); }
    public void setProductID(String productID) { values.put("productID", productID); }

    public String getDiary() { return values.getAsString("diary"); }
    public void setDiary(String diary) { values.put("diary", diary); }

    /**
     * Null when the column is NULL. After a fetch the value arrives as text, and getAsInteger
     * parses it.
     */
    public Integer getDurationDays() { return values.getAsInteger("durationDays"); }
    public void setDurationDays(Integer durationDays) { values.put("durationDays", durationDays); }

    public Integer getTimesDaily() { return values.getAsInteger("timesDaily"); }
    public void setTimesDaily(Integer timesDaily) { values.put("timesDaily", timesDaily); }

    /**
     * Reminder flags are stored as text, not booleans, in whatever form callers set them.
     */
    public String getReminderDailyEnabled() { return values.getAsString("reminderDailyEnabled"); }
    public void setReminderDailyEnabled(String enabled) { values.put("reminderDailyEnabled", enabled); }

    public String getReminderDailyText() { return values.getAsString("reminderDailyText"); }
    public void setReminderDailyText(String text) { values.put("reminderDailyText", text); }

    public String getReminderDailyTimings() { return values.getAsString("reminderDailyTimings"); }
    public void setReminderDailyTimings(String timings) { values.put("reminderDailyTimings", timings); }

    public String getReminderEmptyEnabled() { return values.getAsString("reminderEmptyEnabled"); }
    public void setReminderEmptyEnabled(String enabled) { values.put("reminderEmptyEnabled", enabled); }

    /**
     * Dates are stored as milliseconds through Entity.getDate and putDate; a null date stores
     * NULL.
     */
    public Date getStartDate() { return getDate("startDate"); }
    public void setStartDate(Date startDate) { putDate("startDate", startDate); }

    public Date getEndDate() { return getDate("endDate"); }
    public void setEndDate(Date endDate) { putDate("endDate", endDate); }

    public String getStatus() { return values.getAsString("status"); }
    public void setStatus(String status) { values.put("status", status); }
}
