// Stand-in for Play services' connection result (error code in field b).
package com.google.android.gms.common;

public final class ConnectionResult {
   public final int b;

   public ConnectionResult(int errorCode) {
      this.b = errorCode;
   }
}
