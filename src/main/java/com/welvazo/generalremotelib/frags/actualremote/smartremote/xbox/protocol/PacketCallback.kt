/*
 * Interface with no members, taken by XboxPacketHandler's constructor.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.xbox.protocol

interface PacketCallback {

}
