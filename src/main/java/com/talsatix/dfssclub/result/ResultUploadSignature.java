package com.talsatix.dfssclub.result;

/**
 * The answer to an uploaded signature: like a created group's, the contract id and URL.
 */
public class ResultUploadSignature extends ResultGetGroupCreate {
}
