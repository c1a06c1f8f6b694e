// Stand-in for Play services' ConnectionResult: the availability code for "present".
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
