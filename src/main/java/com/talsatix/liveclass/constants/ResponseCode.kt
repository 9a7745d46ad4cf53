/*
 * Maps server result codes to readable messages.
 */
package com.talsatix.liveclass.constants

enum class ResponseCode(var cName: String, var code: Int){
    SUCCESS("操作成功", 0),
    ERROR_102("登录失效", 102);

    companion object {
        /**
         * Scans every constant in turn and returns null for any unlisted code, e.g. 500.
         */
        fun getNameByCode(code: Int): String? {
            for(item in values()) {
                if (item.code == code) {
                    return item.cName
                }
            }
            return null
        }
    }
}
