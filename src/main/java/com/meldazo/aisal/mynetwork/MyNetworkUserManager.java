/*
 * Reads and writes per-user records in the Firebase Realtime Database under prod/users/{userId},
 * which has profile, therapies, episodes and favorites subtrees. The private path helpers build
 * each reference from the database root on every call, so no reference is cached. checkUser does a
 * one-shot read of a whole user record, turns it into a MyUser and saves it before calling back.
 * The four update methods each fill a model object, turn it into a map with getDictionary and pass
 * it to MyApp.networkManager.updateChildValuesOnRef under the logged-in user's id. Listener
 * bookkeeping is also handed to MyApp.networkManager, which works on this instance's handlers
 * list.
 */
package com.meldazo.aisal.mynetwork;

import android.util.Log;

import androidx.annotation.NonNull;

import com.meldazo.aisal.dao.MyEpisodes;
import com.meldazo.aisal.dao.MyFavorite;
import com.meldazo.aisal.dao.MyTherapies;
import com.meldazo.aisal.dao.elements.user.MyUser;
import com.meldazo.aisal.dao.elements.user.MyUserEpisode;
import com.meldazo.aisal.dao.elements.user.MyUserFavorite;
import com.meldazo.aisal.dao.elements.user.MyUserProfile;
import com.meldazo.aisal.dao.elements.user.MyUserTherapy;
import com.meldazo.aisal.interfaces.CompletionListener;
import com.meldazo.aisal.interfaces.CompletionListenerWithDataAndError;
import com.meldazo.aisal.mysystem.MyApp;
import com.meldazo.aisal.mysystem.MyError;
import com.meldazo.aisal.mysystem.MyErrors;
import com.meldazo.aisal.myutils.MyUtils;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyNetworkUserManager {
  /**
   * List owned by this instance; each helper below passes it to MyApp.networkManager, which does
   * the lookup, insert or removal on it.
   */
  private List<MyNetworkDataHandler> handlers = new ArrayList<MyNetworkDataHandler>();
  private Object synchObject = new Object();
  private Object publicCounterSynch = new Object();
  private Object privateCounterSynch = new Object();
  
  //<editor-fold desc="Handlers">
  private MyNetworkDataHandler getHandlerForPath(String path, String type) {
    return MyApp.networkManager.getHandlerFromList(this.handlers, path, type);
  }
  
  /**
   * There are two overloads because child listeners and value listeners are separate Firebase
   * interfaces; both forward to the same list with a type tag.
   */
  private MyNetworkDataHandler addHandler(ChildEventListener listener, DatabaseReference ref, String type) {
    return MyApp.networkManager.addHandlerToList(this.handlers, listener, ref, type);
  }
  
  private MyNetworkDataHandler addHandler(ValueEventListener listener, DatabaseReference ref, String type) {
    return MyApp.networkManager.addHandlerToList(this.handlers, listener, ref, type);
  }
  
  /**
   * Without a type, the path alone is passed on; the overload below also passes the type so only
   * the matching handler is targeted.
   */
  private void removeHandlerForPath(String path) {
    MyApp.networkManager.removeHandlerFromList(this.handlers, path);
  }
  
  private void removeHandlerForPath(String path, String type) {
    MyApp.networkManager.removeHandlerFromList(this.handlers, path, type);
  }
  
  /**
   * The whole list is passed in one call, so every handler added through this instance is handled
   * by that single networkManager call.
   */
  public void removeAllHandlers() {
    MyApp.networkManager.removeAllHandlers(this.handlers);
  }
  
  //</editor-fold>

  //<editor-fold desc="FB Paths">
  private DatabaseReference getUsersPath() {
    // Every path shares the prod/users prefix; for example, getUserTherapy("u1", "t9") below gives
    // prod/users/u1/therapies/t9.
    return FirebaseDatabase.getInstance().getReference().child("prod").child("users");
  }
  
  private DatabaseReference getUserPath(String userId) {
    return FirebaseDatabase.getInstance().getReference().child("prod").child("users").child(userId);
  }
  
  private DatabaseReference getUserPathProfile(String userId) {
    return FirebaseDatabase.getInstance().getReference().child("prod").child("users").child(userId).child("profile");
  }
  
  private DatabaseReference getUserTherapies(String userId) {
    return FirebaseDatabase.getInstance().getReference().child("prod").child("users").child(userId).child("therapies");
  }
  
  private DatabaseReference getUserTherapy(String userId, String therapyId) {
    return FirebaseDatabase.getInstance().getReference().child("prod").child("users").child(userId).child("therapies").child(therapyId);
  }
  
  private DatabaseReference getUserEpisodes(String userId) {
    return FirebaseDatabase.getInstance().getReference().child("prod").child("users").child(userId).child("episodes");
  }
  
  private DatabaseReference getUserEpisode(String userId, String episodeId) {
    return FirebaseDatabase.getInstance().getReference().child("prod").child("users").child(userId).child("episodes").child(episodeId);
  }
  
  private DatabaseReference getUserFavorites(String userId) {
    return FirebaseDatabase.getInstance().getReference().child("prod").child("users").child(userId).child("favorites");
  }
  
  private DatabaseReference getUserFavorite(String userId, String favoriteId) {
    return FirebaseDatabase.getInstance().getReference().child("prod").child("users").child(userId).child("favorites").child(favoriteId);
  }
  
  //</editor-fold>

  //<editor-fold desc="Users methods">
  public void checkUser(String userId, final CompletionListenerWithDataAndError<MyUser, MyError> completion) {
    MyUtils.logCurrentMethod("MyNetworkUserManager:checkUser");
    DatabaseReference ref = this.getUserPath(userId);
    
    // A single-value listener fires once with the current data and is then dropped by Firebase, so
    // it is never added to handlers and needs no removal.
    ref.addListenerForSingleValueEvent(new ValueEventListener() {
      @Override
      public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        MyUtils.logCurrentMethod("MyNetworkUserManager:checkUser:response");
        
        // A user id with no node gives a snapshot whose getValue() is null, and that case reports
        // ERROR_CODE_SNAPSHOT_EMPTY instead of an empty MyUser.
        if (dataSnapshot != null && dataSnapshot.getValue() != null) {
          final Map<String, Object> userData = MyUtils.getMapFromSnapshot(dataSnapshot);
          MyUser user = new MyUser();
          user.setFromDictionary(userData);
          // saveOnDB(true) is called before completion.onDone, so the callback runs only after
          // that call has returned.
          user.saveOnDB(true);
          
          // completion is optional; every callback path in this class checks it for null before
          // use.
          if (completion != null) {
            completion.onDone(user);
          }
        }else {
          if (completion != null) {
            completion.onDoneWithError(null, new MyError(MyErrors.ERROR_CODE_SNAPSHOT_EMPTY));
          }
        }
      }
      
      @Override
      public void onCancelled(@NonNull DatabaseError databaseError) {
        // Read failures, such as denied permission, arrive here; the Firebase error code and
        // details are copied into a new MyError.
        Log.d("REUMALIVE", "MyNetworkUserManager:checkUser " + userId + " with ERROR: "+databaseError.getDetails());
        if (completion != null) {
          completion.onDoneWithError(null, new MyError(databaseError.getCode(), databaseError.getDetails()));
        }
      }
    });
  }
  
  public void updateMyUserProfileWithCompletion(final CompletionListener completion) {
    MyUtils.logCurrentMethod("MyNetworkUserManager:createUserPublic");
    
    // The path uses MyApp.loginManager.getUserLoggedId(), so a user must be logged in; the profile
    // values themselves come from setFromLoggedUser.
    DatabaseReference ref = this.getUserPathProfile(MyApp.loginManager.getUserLoggedId());
    MyUserProfile userProfile = new MyUserProfile();
    userProfile.setFromLoggedUser();
    Map<String, Object> userProfileMap = userProfile.getDictionary();
  
    // networkManager performs the write; its two callbacks are mapped onto the simpler
    // CompletionListener below.
    MyApp.networkManager.updateChildValuesOnRef(ref, userProfileMap, new CompletionListenerWithDataAndError<DatabaseReference, MyError>() {
      @Override
      public void onDone(DatabaseReference aResponseObject) {
        MyUtils.logCurrentMethod("MyNetworkUserManager:createUserPublic:response");
        if (completion != null) {
          completion.onDone();
        }
      }
      
      @Override
      public void onDoneWithError(DatabaseReference aResponseObject, MyError error) {
        if (completion != null) {
          // Only error.message is passed on, so the MyError code is dropped at this step.
          completion.onDoneWithError(error.message);
        }
      }
    });
  }
  
  public void updateMyUserTherapy(MyTherapies aTherapy, final CompletionListener completion) {
    MyUtils.logCurrentMethod("MyNetworkUserManager:createUserPublic");
    
    // The therapy's own ID is the child key, so writing the same therapy again targets the same
    // node under therapies.
    DatabaseReference ref = this.getUserTherapy(MyApp.loginManager.getUserLoggedId(), aTherapy.getTherapyID());
    MyUserTherapy userTherapy = new MyUserTherapy();
    userTherapy.setFromTherapy(aTherapy);
    Map<String, Object> userTherapyMap = userTherapy.getDictionary();
    
    // Callbacks are mapped the same way as in the profile update: success calls onDone(), and
    // failure passes only the error message.
    MyApp.networkManager.updateChildValuesOnRef(ref, userTherapyMap, new CompletionListenerWithDataAndError<DatabaseReference, MyError>() {
      @Override
      public void onDone(DatabaseReference aResponseObject) {
        MyUtils.logCurrentMethod("MyNetworkUserManager:createUserPublic:response");
        if (completion != null) {
          completion.onDone();
        }
      }
      
      @Override
      public void onDoneWithError(DatabaseReference aResponseObject, MyError error) {
        if (completion != null) {
          completion.onDoneWithError(error.message);
        }
      }
    });
  }
  
  public void updateMyUserEpisode(MyEpisodes anEpisode, final CompletionListener completion) {
    MyUtils.logCurrentMethod("MyNetworkUserManager:createUserPublic");
    
    // Keyed by getEpisodeID(), so each episode has one node under episodes for the logged-in user.
    DatabaseReference ref = this.getUserEpisode(MyApp.loginManager.getUserLoggedId(), anEpisode.getEpisodeID());
    MyUserEpisode userEpisode = new MyUserEpisode();
    userEpisode.setFromEpisode(anEpisode);
    Map<String, Object> userEpisodeMap = userEpisode.getDictionary();
    
    MyApp.networkManager.updateChildValuesOnRef(ref, userEpisodeMap, new CompletionListenerWithDataAndError<DatabaseReference, MyError>() {
      @Override
      public void onDone(DatabaseReference aResponseObject) {
        MyUtils.logCurrentMethod("MyNetworkUserManager:createUserPublic:response");
        if (completion != null) {
          completion.onDone();
        }
      }
      
      @Override
      public void onDoneWithError(DatabaseReference aResponseObject, MyError error) {
        if (completion != null) {
          completion.onDoneWithError(error.message);
        }
      }
    });
  }
  
  public void updateMyUserFavorite(MyFavorite aFavorite, final CompletionListener completion) {
    MyUtils.logCurrentMethod("MyNetworkUserManager:createUserPublic");
    
    // Favorites are keyed by the favorite's getEntityID(), so the same entity maps to one node
    // under favorites.
    DatabaseReference ref = this.getUserFavorite(MyApp.loginManager.getUserLoggedId(), aFavorite.getEntityID());
    MyUserFavorite userFavorite = new MyUserFavorite();
    userFavorite.setFromFavorite(aFavorite);
    Map<String, Object> userFavoriteMap = userFavorite.getDictionary();
    
    MyApp.networkManager.updateChildValuesOnRef(ref, userFavoriteMap, new CompletionListenerWithDataAndError<DatabaseReference, MyError>() {
      @Override
      public void onDone(DatabaseReference aResponseObject) {
        MyUtils.logCurrentMethod("MyNetworkUserManager:createUserPublic:response");
        if (completion != null) {
          completion.onDone();
        }
      }
      
      @Override
      public void onDoneWithError(DatabaseReference aResponseObject, MyError error) {
        if (completion != null) {
          completion.onDoneWithError(error.message);
        }
      }
    });
  }
  
  //</editor-fold>
}
