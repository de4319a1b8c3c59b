/*
 * Holds the pincode, pid and timestamp of a logon. Getters are public, while the constructors and
 * setters are package-private, so only this package fills the object in. RTTConnector passes
 * getPincode() to each traffic request.
 */
package com.ixvanor.rttapi;

/**
 * 登陆返回状态.包括PinCode，Pid，Timestamp
 */
public final class LogonStatus
{
    private String pincode;
    private String pid;
    private String timestamp;

    LogonStatus()
    {
    }

    LogonStatus(String pincode, String pid, String timestamp)
    {
        this.pincode = pincode;
        this.pid = pid;
        this.timestamp = timestamp;
    }

    public String getPincode()
    {
        return pincode;
    }

    void setPincode(String pincode)
    {
        this.pincode = pincode;
    }

    public String getPid()
    {
        return pid;
    }

    void setPid(String pid)
    {
        this.pid = pid;
    }

    public String getTimestamp()
    {
        return timestamp;
    }

    void setTimestamp(String timestamp)
    {
        this.timestamp = timestamp;
    }
}
