/*
 * Holds one episode of a user as a DaoCore row, with category, date and status as columns and the
 * episode's details kept in a single text column that MyEpisodeDetailsManager writes.
 */
package com.meldazo.aisal.dao;

import java.util.Date;

public class MyEpisodes extends DaoCore.Entity {

    public void setUserID(String userID) { values.put("userID", userID); }

    public String getEpisodeID() { return values.getAsString("episodeID"); }
    public void setEpisodeID(String episodeID) { values.put("episodeID", episodeID); }

    public String getCategoryID() { return values.getAsString("categoryID"); }
    public void setCategoryID(String categoryID) { values.put("categoryID", categoryID); }

    public String getDetails() { return values.getAsString("details"); }
    public void setDetails(String details) { values.put("details", details); }

    /**
     * Goes through Entity's millisecond date helpers, so ordering by episodeDate orders by time.
     */
    public Date getEpisodeDate() { return getDate("episodeDate"); }
    public void setEpisodeDate(Date episodeDate) { putDate("episodeDate", episodeDate); }

    public String getStatus() { return values.getAsString("status"); }
    public void setStatus(String status) { values.put("status", status); }
}
