/*
 * Collects string constants used as lookup keys, so every reader and writer of a stored or passed
 * value uses the same spelling.
 */
package com.talsatix.liveclass.constants

/**
 * Each value is const, so it is inlined wherever it is used.
 */
object Key {
    const val CATEGORY_ID = "category_id"
    const val CATEGORY_CODE = "category_code"
    const val SP_USER_INFO = "sp_user_info"
    const val DEVICE_ID = "device_id"
    const val LAST_LOGIN_ACCOUNT = "last_login_account"
    const val SELECT_PHOTO_PATH = "select_photo_path"
    const val SELECT_FOLDER_PATH = "select_folder_path"
    const val SELECT_PHOTO_CODE = "select_photo_code"
    const val LESSON = "lesson"
    const val COURSE_ID = "course_id"
    const val COURSE_NAME = "course_name"
    const val MODIFY_PWD = "modify_pwd"
    const val FEEDBACK_TITLE = "feedback_title"
    const val IMAGE_ADD_URL = "image_add_url"
}
