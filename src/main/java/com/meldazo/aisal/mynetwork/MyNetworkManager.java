/*
 * Coordinates the app's Firebase networking: it creates the login and user managers, tracks online
 * state from the realtime database's connection flag, and keeps lists of listener registrations so
 * each path and type is registered once and can be detached later. initialize must run before
 * removeAllHandlers or the manager fields are used, since it creates them and starts the
 * connection watch. updateChildValuesOnRef consults the tracked state and refuses writes while
 * offline.
 */
package com.meldazo.aisal.mynetwork;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldazo.aisal.interfaces.CompletionListenerWithDataAndError;
import com.meldazo.aisal.mynotification.NotificationUserConnected;
import com.meldazo.aisal.mynotification.NotificationUserDisconnected;
import com.meldazo.aisal.mysystem.MyError;
import com.meldazo.aisal.myutils.MyUtils;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyNetworkManager {
    public MyNetworkLoginManager loginManager;
    public MyNetworkUserManager usersManager;

    /**
     * Lock taken by isConnected when reading _isOnline.
     */
    private Object synchOnlineCheck = new Object();
    /**
     * Starts false, so isConnected reports offline until the first connection event arrives.
     */
    boolean _isOnline = false;

    public  MyNetworkManager(){
        synchOnlineCheck = new Object();
        _isOnline=false;
    }
    public boolean isConnected(){
        synchronized (synchOnlineCheck){
            return _isOnline;
        }
    }
    public void initialize(){
        MyUtils.logCurrentMethod("MyNetworkManager:initialize");
        loginManager = new MyNetworkLoginManager();
        usersManager = new MyNetworkUserManager();
        setConnectionCheck();
    }

    public void setConnectionCheck(){
        // The .info/connected location is Firebase's client-side connection flag; the listener
        // fires with its current value and again on each change.
        DatabaseReference connectedRef = FirebaseDatabase.getInstance().getReference(".info/connected");
        connectedRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                boolean connected = snapshot.getValue(Boolean.class);
                if (connected) {
                    _isOnline=true;
                    // Each change is also broadcast on the default EventBus as a connected or
                    // disconnected notification.
                    EventBus.getDefault().post(new NotificationUserConnected());
                } else {
                    _isOnline=false;
                    EventBus.getDefault().post(new NotificationUserDisconnected());
                }
            }
            @Override
            public void onCancelled(DatabaseError error) {}
        });
    }

    public MyNetworkDataHandler getHandlerFromList(List<MyNetworkDataHandler> list, String path, String type){
        MyUtils.logCurrentMethod("MyNetworkManager:getHandlerFromList");
        for(int i=0;i< list.size();i++){
            MyNetworkDataHandler handler = list.get(i);
            // A match needs both path and type; path must be non-null since equals is called on
            // it.
            if(path.equals(handler.absolutePath)&&type.equals(handler.handlerType)){
                return handler;
            }
        }
        return null;
    }
    public MyNetworkDataHandler addHandlerToList(
            List<MyNetworkDataHandler> list,
            ChildEventListener handlerChild,
            DatabaseReference refPath,
            String type
    ){
        MyUtils.logCurrentMethod("MyNetworkManager:addHandlerToList");
        // Handlers are keyed by the reference's full path string, the same form that
        // removeHandlerFromList's path argument is compared against.
        String absolutePath = refPath.getPath().toString();
        MyNetworkDataHandler handler = getHandlerFromList(list, absolutePath, type);
        // When a handler for this path and type already exists, it is returned unchanged and the
        // listener passed in is not stored, so removeHandlers will not detach that new listener.
        if(handler==null){
            handler = new MyNetworkDataHandler();
            handler.handlerType = type;
            handler.absolutePath = absolutePath;
            handler.refPath = refPath;
            handler.handlerChild = handlerChild;
            list.add(handler);
        }
        return handler;
    }
    public MyNetworkDataHandler addHandlerToList(
            List<MyNetworkDataHandler> list,
            ValueEventListener handlerValue,
            DatabaseReference refPath,
            String type
    ){
        MyUtils.logCurrentMethod("MyLC_NetworkManager:addHandlerToList");
        String absolutePath = refPath.getPath().toString();
        MyNetworkDataHandler handler = getHandlerFromList(list, absolutePath, type);
        // Same duplicate rule as the child-listener overload, storing handlerValue instead.
        if(handler==null){
            handler = new MyNetworkDataHandler();
            handler.handlerType = type;
            handler.absolutePath = absolutePath;
            handler.refPath = refPath;
            handler.handlerValue = handlerValue;
            list.add(handler);
        }
        return handler;
    }

    public void removeHandlerFromList(
            List<MyNetworkDataHandler> list,
            String path
    ){
        MyUtils.logCurrentMethod("MyNetworkManager:removeHandlerFromList");
        // Removes up to three registrations at the path, one per known type string; entries at the
        // path with any other type stay.
        removeHandlerFromList(list, path, "HANDLER_TYPE_ADDED");
        removeHandlerFromList(list, path, "HANDLER_TYPE_REMOVE");
        removeHandlerFromList(list, path, "HANDLER_TYPE_UPDATE");
    }

    public void removeAllHandlers(
            List<MyNetworkDataHandler> list
    ){
        MyUtils.logCurrentMethod("MyLC_NetworkManager:removeAllHandlers");
        for(int i=0;i< list.size();i++){
            MyNetworkDataHandler handler = list.get(i);
            // Each handler detaches its own listener, and the list is emptied in one step after
            // the loop, so no indices shift during iteration.
            handler.removeHandlers();
        }
        list.clear();
    }

    public void removeAllHandlers(){
        MyUtils.logCurrentMethod("MyLC_NetworkManager:removeAllHandlers");
        // Relies on initialize having created usersManager.
        usersManager.removeAllHandlers();
    }

    public  void removeHandlerFromList(List<MyNetworkDataHandler> list, String path, String type){
        MyUtils.logCurrentMethod("MyLC_NetworkManager:removeHandlerFromList");
        MyNetworkDataHandler handler = getHandlerFromList(list, path, type);
        if(handler!=null) {
            // The entry leaves the list before its listener is detached; at most one entry is
            // removed, the first match.
            list.remove(handler);
            handler.removeHandlers();
        }
    }

    public void updateChildValuesOnRef(
            DatabaseReference ref,
            Map<String, Object> data,
            CompletionListenerWithDataAndError<DatabaseReference,MyError> completion
    ){

        // While offline the write is not attempted: the listener immediately gets the ref and a
        // MyError with code 0.
        if(!isConnected())
        {
            if(completion!=null){
                completion.onDoneWithError(
                        ref,
                        new MyError(0));
            }
            return;
        }
        ref.updateChildren(data, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(@Nullable DatabaseError error, @NonNull DatabaseReference reference) {
                if(completion==null) {
                    return;
                }
                if(error==null) {
                    // Both outcomes report the original ref, not the reference the database passes
                    // back.
                    completion.onDone(ref);
                }
                else{
                    // Database failures forward the Firebase error code and details in the
                    // MyError.
                    completion.onDoneWithError(
                            ref,
                            new MyError(
                                    error.getCode(),
                                    error.getDetails()));
                }
            }
        });
        return;
    }

}
