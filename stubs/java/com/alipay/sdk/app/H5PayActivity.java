/*
 * Stand-in for the Alipay SDK's web payment screen (com.alipay.sdk.app.H5PayActivity; the served
 * alipaysdk-android versions need native Android libraries and Alipay's cloud): the app only checks
 * whether the top activity is one; the PayTask stand-in never opens it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class H5PayActivity extends Activity {
}
