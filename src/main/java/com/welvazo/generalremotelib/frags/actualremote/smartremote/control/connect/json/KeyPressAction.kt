/*
 * Holds the default action string that buildKeyList puts under ACTION.
 */
@file:JvmName("KeyPressAction")

package com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect.json

val keyPress = "KEYPRESS"
