/*
 * Carries one public, mutable userId field, filled from the constructor argument.
 */
package com.meldazo.aisal.mynotification;

public class NotificationUserLoggedIn {
  public String userId;
  
  public NotificationUserLoggedIn(String theUserId) {
    this.userId = theUserId;
  }
}
