package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.constants.ResponseCode;

import java.io.Serializable;

/**
 * The envelope of every server reply: {status, message, friendlyMessage, data}. Subclasses hold
 * their own typed data.
 */
public class Result implements Serializable {
    private int status;
    /**
     * message has no getter here, so only friendlyMessage is exposed.
     */
    private String message;
    private String friendlyMessage;

    public int getStatus() {
        return status;
    }

    public String getFriendlyMessage() {
        return friendlyMessage;
    }

    /**
     * Compares status alone against SUCCESS. The message fields play no part.
     */
    public boolean isSuccess() {
        return status == ResponseCode.SUCCESS.getValue();
    }

    /**
     * The AuthToken sent is no longer valid: the user has to log in again.
     */
    public boolean isAuthTokenInvalid() {
        return status == ResponseCode.ERROR_101007.getValue();
    }
}
