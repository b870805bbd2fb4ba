/*
 * Contract for an item exposing many read-only properties: strings, ints, a long duration and
 * boolean flags. applySettings takes a ResultCallback, and grantReward takes no arguments and
 * returns nothing. Implementations decide every value.
 */
package app.remote.info;

import app.remote2.ResultCallback;

public interface RemoteInfo {

    public boolean isActive();

    public String getTitle();

    public long getDuration();

    public int getWidth();

    public int getHeight();

    public int getDepth();

    public int getOrder();

    public String getLabel();

    public String getSubtitle();

    public int getCount();

    public int getIndex();

    public int getLevel();

    public String getDescription();

    public int getCode();

    public String getKey();

    public int getPriority();

    public int getStatus();

    public String getType();

    public int getFlags();

    /**
     * The only accessor-style member that takes an argument. The result is delivered through the
     * given callback rather than returned.
     */
    public void applySettings(ResultCallback callback);

    public String getUrl();

    public int getSize();

    public String getSource();

    public int getMode();

    public int getTotal();

    public int getOffset();

    public int getLimit();

    public String getPath();

    public int getRank();

    public int getScore();

    public int getWeight();

    public int getDelay();

    public String getToken();

    public int getRetries();

    public int getTimeout();

    public boolean isVisible();

    public boolean isEnabled();

    public int getMaxValue();

    public boolean isReady();

    public void grantReward();
}
