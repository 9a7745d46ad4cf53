package com.talsatix.dfssclub.dialog;

/**
 * The confirm button of a prompt box was pressed.
 */
public interface PromptBoxListener {
    /**
     * No arguments: the implementer holds whatever the confirm acts on.
     */
    void promptConfirm();
}
