/*
 * Names three request methods, keeping POST_JSON apart from POST.
 */
package com.talsatix.dfssclub.constants;

public enum HttpMethod {
    GET, POST, POST_JSON
}
