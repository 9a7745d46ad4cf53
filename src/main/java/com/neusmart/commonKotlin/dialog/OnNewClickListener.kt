package com.neusmart.commonKotlin.dialog

/**
 * The two buttons of a two-button dialog.
 */
interface OnNewClickListener {
    /**
     * Called for the negative button of showNewAlertDialog. onRightClick is the positive one.
     */
    fun onLeftClick()

    fun onRightClick()
}
