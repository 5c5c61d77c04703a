/*
 * Empty subclass: all Meizu push handling comes from MeizuPushReceiver.
 */
package com.renralio.voicebook.mfr;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MfrMzMessageReceiver extends MeizuPushReceiver {
}
