/*
 * Supplies component factories whose behaviour is picked by an int kind fixed at construction,
 * with one static instance for each kind from 0 to 3. The single method c takes a d_2 argument.
 * For kinds 0 and 2 it delegates to a registrar's static a method, and for kind 1 it builds a
 * u6.f_2 from four values pulled out of that argument. For any other kind it builds an e7.b_2 over
 * a lazily created, shared c_2.
 */
package app.registrar;

import android.content.Context;

import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;

import e7.c_2;

import java.util.Set;

import app.navigation.g_2;

import w6.b_2;

import z5.d_2;
import z5.f_2;

public final class RegistrarComponentFactory implements f_2 {
    /**
     * Any value other than 0, 1 or 2 falls to the default branch, so new
     * RegistrarComponentFactory(7) behaves like defaultFactory.
     */
    public final int kind;
    public static final RegistrarComponentFactory transportRegistrar = new RegistrarComponentFactory(0);
    public static final RegistrarComponentFactory transportFactory = new RegistrarComponentFactory(1);
    public static final RegistrarComponentFactory messagingRegistrar = new RegistrarComponentFactory(2);
    public static final RegistrarComponentFactory defaultFactory = new RegistrarComponentFactory(3);

    public RegistrarComponentFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object c(d_2 cctTransportBackend) {
        switch (this.kind) {
            case 0:
                return TransportRegistrar.a(cctTransportBackend);
            case 1:
                // The four lookups use different methods of the argument: a for single values, b
                // for sets and d for the value passed on as b_2.
                Context context = cctTransportBackend.a(Context.class);
                String appKey = cctTransportBackend.a(v5.d_2.class).c();
                Set registeredSet = cctTransportBackend.b(g_2.class);
                b_2 provider = cctTransportBackend.d(e7.g_2.class);
                return new u6.f_2(context, appKey, registeredSet, provider);
            case 2:
                return FirebaseMessagingRegistrar.a(cctTransportBackend);
            default:
                Set componentSet = cctTransportBackend.b(e7.d_2.class);
                // Lazily created shared instance, double-checked under the class lock
                c_2 heartBeatSingleton = c_2.v;
                if (heartBeatSingleton == null) {
                    synchronized (c_2.class) {
                        // Re-reading inside the lock matters because another thread may have
                        // stored an instance between the first check and taking the lock; without
                        // it a second c_2 would overwrite c_2.v after the first was handed out.
                        heartBeatSingleton = c_2.v;
                        if (heartBeatSingleton == null) {
                            heartBeatSingleton = new c_2(0, (a3.c_2) null);
                            c_2.v = heartBeatSingleton;
                        }
                    }
                }
                return new e7.b_2(componentSet, heartBeatSingleton);
        }
    }
}
