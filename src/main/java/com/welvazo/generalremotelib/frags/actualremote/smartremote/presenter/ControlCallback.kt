/*
 * Declares an empty marker type, taken by PairingDialogController's constructor.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.presenter

interface ControlCallback
