/*
 * Distinct integer request codes, declared var, so callers may reassign them.
 */
package com.talsatix.liveclass.constants

object RequestCode {
    var CAPTURE_PHOTO = 0x02
    var SELECT_MEDIA = 0x04
}
