/*
 * Turns handler messages into keyboard callbacks: what 0 fires the show listener, 1 fires the hide
 * listener and then access$6100, and 2 stores arg1 as the editor state and reports it.
 */
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Message;

final class UPSaftyKeyboard$1 implements Handler.Callback {
  final/* synthetic */UPSaftyKeyboard keyboard;

  UPSaftyKeyboard$1(UPSaftyKeyboard UPSaftyKeyboard) {
    keyboard = UPSaftyKeyboard;
  }

  @Override
  public final boolean handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        if (keyboard.onShowListener != null) {
          keyboard.onShowListener.onShow();
          break;
        }
        break;
      case 1:
        if (keyboard.onHideListener != null) {
          keyboard.onHideListener.onHide();
        }
        UPSaftyKeyboard.access$6100(keyboard);
        break;
      case 2:
        if (keyboard.onEditorChangedListener != null) {
          // The editor state is stored only when a listener exists, so without one it keeps its
          // old value.
          keyboard.editorState = msg.arg1;
          keyboard.onEditorChangedListener.onEditorChanged(keyboard.editorState);
        }
        return true;
      default:
        // Returning false lets the Handler fall back to its own handleMessage for any other code.
        return false;
    }
    return true;
  }
}
