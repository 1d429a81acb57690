/*
 * Immutable pairing of a media ID with an integer progress value, both set at construction and
 * exposed only through getters.
 */
package com.meldazo.aisal.mynotification;

public class NotificationMediaDataInProgress {
  private String mediaID;
  private int progress;
  
  public NotificationMediaDataInProgress(String mediaID, int progress) {
    this.mediaID = mediaID;
    this.progress = progress;
  }
  
  public String getMediaID() {
    return this.mediaID;
  }
  
  public int getProgress() {
    return this.progress;
  }
}
