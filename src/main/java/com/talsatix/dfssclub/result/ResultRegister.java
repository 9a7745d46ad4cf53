package com.talsatix.dfssclub.result;

/**
 * The answer to a registration: like a login's, the token and the new user's profile.
 */
public class ResultRegister extends ResultLogin {
}
