/*
 * Request styles an API entry can declare, with POST_JSON distinct from POST.
 */
package com.talsatix.liveclass.constants

enum class HttpMethod {
    GET,
    POST,
    POST_JSON,
}
