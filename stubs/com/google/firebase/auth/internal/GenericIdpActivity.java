// Stand-in for the sign-in SDK's identity-provider web sign-in activity.
package com.google.firebase.auth.internal;

import android.app.Activity;

public class GenericIdpActivity extends Activity {
}
