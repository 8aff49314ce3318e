package com.calvito.circle.stubs;

import android.content.*;

/** Stand-in for the app's sign-in service: signs uid in, or out when null. */
public class SignIn {
	public static void set(Context context, String uid) {
		context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", uid).commit();
		context.sendBroadcast(new Intent(uid == null ? "com.circle.logoutsucc" : "com.circle.loginsucc"));
	}
}
