/*
 * Keeps the device's push token in memory and manages Firebase Cloud Messaging topic
 * subscriptions, mirroring them as a comma-separated list in SharedPreferences under
 * KEY_ALL_PUSH_SUBSCRIPTIONS. Registration checks that stored list first, so a topic already
 * recorded is not subscribed again, even after an app restart. Unregistration always calls
 * Firebase and then drops the entry. Both run under synchObject, so their read-modify-write of the
 * stored list never interleaves. initializePushToken subscribes to the default and news topics
 * once a token arrives, and logout clears the stored list.
 */
package com.meldazo.aisal.mypush;

import android.content.SharedPreferences;

import com.meldazo.aisal.mysystem.MyApp;
import com.meldazo.aisal.myutils.MyUtils;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Arrays;

public class MyPushManager {
  private Object synchObject = new Object();
  /**
   * Starts empty and is reset to empty by initialize(); only initializePushToken assigns any other
   * value.
   */
  private String _pushToken = "";
  private static final String KEY_ALL_PUSH_SUBSCRIPTIONS = "KEY_ALL_PUSH_SUBSCRIPTIONS";
  
  public MyPushManager() {
  }
  
  public void initialize() {
    MyUtils.logCurrentMethod("MyPushManager:initialize");
    this._pushToken = "";
  }
  
  public void initializePushToken(String aPushToken) {
    MyUtils.logCurrentMethod("MyPushManager:initializePushToken");
    
    this._pushToken = aPushToken;
    // Both fixed topics are requested each time a token is set; any already in the stored list are
    // skipped by registerForPushChannel.
    this.registerForPushChannel("default");
    this.registerForPushChannel("news");
  }

  public String getPushToken() {
    return this._pushToken;
  }

  public void registerForPushChannel(String aPushKey) {
    MyUtils.logCurrentMethod("MyPushManager:registerForPushChannel");
    synchronized (this.synchObject) {
      // The stored list decides whether to skip, not Firebase: a recorded topic is not subscribed
      // again until logout or unRegisterForPushChannel removes it.
      if (this.isAlreadySubscribed(aPushKey)) {
        return;
      }
      FirebaseMessaging.getInstance().subscribeToTopic(aPushKey);
      this.addSubscription(aPushKey);
    }
  }

  public void unRegisterForPushChannel(String aPushKey) {
    MyUtils.logCurrentMethod("MyLC_PushManager:unRegisterForPushChannel");
    synchronized (this.synchObject) {
      // The unsubscribe request is sent even when the topic is not in the stored list; in that
      // case removeSubscription changes nothing.
      FirebaseMessaging.getInstance().unsubscribeFromTopic(aPushKey);
      this.removeSubscription(aPushKey);
    }
  }
  
  public void logout() {
    SharedPreferences.Editor editor =  MyApp.getSharedPreferences().edit();
    // Only the stored list is cleared and no topic is unsubscribed, so the next
    // registerForPushChannel for any topic calls subscribeToTopic again.
    editor.putString(MyPushManager.KEY_ALL_PUSH_SUBSCRIPTIONS, "");
    editor.commit();
  }
  
  //<editor-fold desc="Internal Push">
  // Subscriptions are stored as a comma separated list in the shared preferences
  private boolean isAlreadySubscribed(String aPushKey) {
    SharedPreferences sharedPreferences = MyApp.getSharedPreferences();
    String allPushSubscription = sharedPreferences.getString(MyPushManager.KEY_ALL_PUSH_SUBSCRIPTIONS, "");
    // Whole entries are compared, so with "default,news" stored, "news" matches but "new" does
    // not.
    if (Arrays.asList(allPushSubscription.split(",")).contains(aPushKey)) {
      return true;
    }else {
      return false;
    }
  }
  
  private void addSubscription(String aPushKey) {
    // This re-check keeps each topic in the stored list at most once.
    if (this.isAlreadySubscribed(aPushKey)) {
      return;
    }
    SharedPreferences sharedPreferences = MyApp.getSharedPreferences();
    String allPushSubscription = sharedPreferences.getString(MyPushManager.KEY_ALL_PUSH_SUBSCRIPTIONS, "");
    String newAllPushSubscription;
    // The first entry is stored without a comma: adding "default" to an empty list gives
    // "default", and then adding "news" gives "default,news".
    if ((MyUtils.isStringEmptyOrNull(allPushSubscription))) {
      newAllPushSubscription = aPushKey;
    }else {
      newAllPushSubscription = allPushSubscription + "," + aPushKey;
    }
  
    SharedPreferences.Editor editor =  sharedPreferences.edit();
    editor.putString(MyPushManager.KEY_ALL_PUSH_SUBSCRIPTIONS, newAllPushSubscription);
    editor.commit();
  }
  
  private void removeSubscription(String aPushKey) {
    if (!this.isAlreadySubscribed(aPushKey)) {
      return;
    }
    SharedPreferences sharedPreferences = MyApp.getSharedPreferences();
    String allPushSubscription = sharedPreferences.getString(MyPushManager.KEY_ALL_PUSH_SUBSCRIPTIONS, "");
    String newAllPushSubscription = allPushSubscription;
  
    // Example removing "news": "a,news,b" turns ",news," into "," to give "a,b". "news,b" drops
    // "news," to give "b". "a,news" drops ",news" to give "a". A lone "news" becomes empty.
    String suffix = "," + aPushKey;
    String middle = "," + aPushKey + ",";
    String prefix = aPushKey + ",";
    
    // Because each topic is stored only once, at most one of these four branches can match the
    // stored string.
    if ((allPushSubscription.contains(middle))) {
      newAllPushSubscription = allPushSubscription.replace(middle, ",");
    }else if ((allPushSubscription.startsWith(prefix))) {
      newAllPushSubscription = allPushSubscription.substring(prefix.length());
    }else if ((allPushSubscription.endsWith(suffix))) {
      newAllPushSubscription = allPushSubscription.substring(0, allPushSubscription.length() - suffix.length());
    }else if (allPushSubscription.equals(aPushKey)) {
      newAllPushSubscription = "";
    }
    
    SharedPreferences.Editor editor =  sharedPreferences.edit();
    editor.putString(MyPushManager.KEY_ALL_PUSH_SUBSCRIPTIONS, newAllPushSubscription);
    editor.commit();
  }
  //</editor-fold>
}
