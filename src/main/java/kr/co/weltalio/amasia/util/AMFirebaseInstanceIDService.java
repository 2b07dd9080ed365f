/*
 * Subclasses Firebase's instance ID service without overriding or adding anything.
 */
package kr.co.weltalio.amasia.util;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class AMFirebaseInstanceIDService extends FirebaseInstanceIdService {
}
