/*
 * Records one realtime-database listener registration, keyed by path and type, so it can be found
 * and detached later; removeHandlers detaches whichever child or value listener is set from
 * refPath.
 */
package com.meldazo.aisal.mynetwork;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

public class MyNetworkDataHandler {
    public String absolutePath;
    public DatabaseReference refPath;
    public String handlerType;
    public ChildEventListener handlerChild = null;
    public ValueEventListener handlerValue = null;

    public void removeHandlers(){
        if(handlerChild!=null)
            refPath.removeEventListener(handlerChild);
        if(handlerValue!=null)
            refPath.removeEventListener(handlerValue);
    }
}
