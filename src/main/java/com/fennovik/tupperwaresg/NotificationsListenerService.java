/*
 * Subclasses the GCM listener service without overriding anything, so inherited behavior applies
 * unchanged.
 */
package com.fennovik.tupperwaresg;

import com.google.android.gms.gcm.GcmListenerService;

public class NotificationsListenerService extends GcmListenerService {
}
