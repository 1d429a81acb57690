/*
 * Immutable pairing of a media ID with an error string, both fixed in the constructor and read
 * only through getters.
 */
package com.meldazo.aisal.mynotification;

public class NotificationMediaDataCompleted {
  private String mediaID;
  private String error;
  
  public NotificationMediaDataCompleted(String mediaID, String error) {
    this.mediaID = mediaID;
    this.error = error;
  }
  
  public String getMediaID() {
    return this.mediaID;
  }
  
  public String getError() {
    return this.error;
  }
}
