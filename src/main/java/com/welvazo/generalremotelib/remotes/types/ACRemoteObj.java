/*
 * Air-conditioner remote record that keeps the unit's last chosen state: mode index, temperature
 * degree, fan power, power and swing flags, plus one-way capability flags. The constructor fills
 * in defaults (26 degrees, fan 2, off, no swing) and category "ac", and callers then read and
 * update the state through the getters and setters. setDegree and switchToAIDegree together keep
 * lastKnownDegree as the last degree above 2, even after a switch to the AI degree.
 */
package com.welvazo.generalremotelib.remotes.types;

import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback;

public class ACRemoteObj extends RemoteObj {
    public static final String HOT = "H";
    public static final String COLD = "C";
    public static final String AI = "A";
    public static final String WIND = "W";
    public static final String TH_SIGN = "th";
    public static final int DEFAULT_DEGREE = 26;
    public static final int DEFAULT_AI_DEGREE = 0;
    private static final int DEFAULT_FAN_POWER = 2;
    private static final boolean DEFAULT_POWER_STATE = false;
    private static final boolean DEFAULT_SWING_STATE = false;
    private final boolean DEFAULT_HAS_WIND_DEGREES_STATE = false;
    private final boolean DEFAULT_HAS_DOUBLE_POWER_OFF_STATE = false;
    private final boolean DEFAULT_HAS_DOUBLE_CODES_STATE = false;
    /**
     * Only given its initial value in this class, so switchToAIDegree always sets degree to
     * DEFAULT_AI_DEGREE, which is 0.
     */
    private int AIDegree = DEFAULT_AI_DEGREE;
    /**
     * Fixed at construction, and no setter exists for it.
     */
    private final int remoteIdx;
    private int modeIdx;
    private int degree;
    private int lastKnownDegree;
    private int fanPower;
    private boolean isPoweredOn;
    private boolean isSwingOn;
    private boolean hasWindDegrees;
    private boolean hasDoublePowerOff;
    private boolean hasDoubleCodes;


    public ACRemoteObj(String id, int remoteIdx) {
        super(id);
        type = ACRemoteObj.class.getSimpleName();
        this.remoteIdx = remoteIdx;
        // degree has no initializer, so it is still 0 here and this block runs on every
        // construction.
        if (degree == 0) {
            degree = DEFAULT_DEGREE;
            lastKnownDegree = DEFAULT_DEGREE;
            fanPower = DEFAULT_FAN_POWER;
            isPoweredOn = DEFAULT_POWER_STATE;
            isSwingOn = DEFAULT_SWING_STATE;
            hasWindDegrees = DEFAULT_HAS_WIND_DEGREES_STATE;
            hasDoublePowerOff = DEFAULT_HAS_DOUBLE_POWER_OFF_STATE;
            hasDoubleCodes = DEFAULT_HAS_DOUBLE_CODES_STATE;
            category = "ac";
        }
    }


    public int getDegree() {
        return degree;
    }


    public int getFanPower() {
        return fanPower;
    }


    public int getLastKnownDegree() {
        return lastKnownDegree;
    }


    public int getModeIdx() {
        return modeIdx;
    }


    public int getRemoteIdx() {
        return remoteIdx;
    }


    @Override
    public void getRemoteType(RemoteObjectCallback remoteObjectCallback) {
        remoteObjectCallback.onAcRemote(this);
    }


    public boolean hasDoubleCodes() {
        return hasDoubleCodes;
    }


    public boolean hasDoublePowerOff() {
        return hasDoublePowerOff;
    }


    public boolean hasWindDegrees() {
        return hasWindDegrees;
    }


    public boolean isPoweredOn() {
        return isPoweredOn;
    }


    public boolean isSwingOn() {
        return isSwingOn;
    }


    public void setDegree(int degree) {
        this.degree = degree;
        // The threshold is the value of DEFAULT_FAN_POWER, which is 2. setDegree(24) records 24 as
        // lastKnownDegree, while setDegree(0) changes degree but keeps the previous
        // lastKnownDegree.
        if (degree > DEFAULT_FAN_POWER) {
            lastKnownDegree = degree;
        }
    }


    public void setFanPower(int fanPower) {
        this.fanPower = fanPower;
    }


    /**
     * The three has-flags can only be raised: no method sets them back to false.
     */
    public void setHasDoubleCodes() {
        hasDoubleCodes = true;
    }


    public void setHasDoublePowerOff() {
        hasDoublePowerOff = true;
    }


    public void setHasWindDegrees() {
        hasWindDegrees = true;
    }


    public void setModeIdx(int modeIdx) {
        this.modeIdx = modeIdx;
    }


    public void setPoweredOn(boolean poweredOn) {
        isPoweredOn = poweredOn;
    }


    public void setSwingOn(boolean swingOn) {
        isSwingOn = swingOn;
    }


    /**
     * lastKnownDegree is left untouched, so the previous setpoint stays available after this call.
     */
    public void switchToAIDegree() {
        degree = AIDegree;
    }
}
