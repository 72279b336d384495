// Stand-in for Firebase Instance ID: there is no Firebase project or push service here, so no
// registration token is ever issued (getToken answers null, as the real one does before it has one).
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
