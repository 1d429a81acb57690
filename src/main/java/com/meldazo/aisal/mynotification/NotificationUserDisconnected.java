/*
 * No fields or methods; an instance is meaningful only by its type.
 */
package com.meldazo.aisal.mynotification;

public class NotificationUserDisconnected {
}
