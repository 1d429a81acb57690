/*
 * Same shape as the media data completion type: a media ID and an error string, set once and
 * read-only afterwards.
 */
package com.meldazo.aisal.mynotification;

public class NotificationMediaThumbnailCompleted {
  private String mediaID;
  private String error;
  
  public NotificationMediaThumbnailCompleted(String mediaID, String error) {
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
