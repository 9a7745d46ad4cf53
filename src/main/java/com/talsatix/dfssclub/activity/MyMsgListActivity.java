/*
 * The list loads once on open. A tap shows the message in a dialog, saves its id in msgId and
 * sends the read request. Success of that request is announced on EventBus and does not change
 * this list. initParams adds msgId only for the read request, so the list request carries no extra
 * parameters.
 */
package com.talsatix.dfssclub.activity;

import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.ReFreshUnreadMsgCountEvent;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.result.ResultGetMsgUnreadImportantList;

import de.greenrobot.event.EventBus;

/**
 * 我的消息: the user's messages from GET_MSG_LIST. A row shows the whole message and marks it read
 * (POST_MSG_SET_READ); once marked, ReFreshUnreadMsgCountEvent makes the mine page reload its
 * unread count.
 */
public class MyMsgListActivity extends SimpleListActivity<ResultGetMsgUnreadImportantList.Data.Items> {
    private int msgId;

    @Override
    protected void init() {
        initList("我的消息", null).setOnItemClickListener(this);
        loadData(API.GET_MSG_LIST, true);
    }

    @Override
    protected void initParams(MParam param) {
        if (param.getApi() == API.POST_MSG_SET_READ) {
            // msgId holds the id of the last tapped row, set by onEntryClick just before the
            // request is issued.
            param.addParam("msgId", msgId);
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        if (json == null) {
            return;
        }
        if (api == API.POST_MSG_SET_READ) {
            // A failed read request gives no toast, and the unread count is not refreshed.
            if (fromJson(json, Result.class).isSuccess()) {
                EventBus.getDefault().post(new ReFreshUnreadMsgCountEvent());
            }
            return;
        }
        ResultGetMsgUnreadImportantList result = fromJson(json, ResultGetMsgUnreadImportantList.class);
        if (!result.isSuccess() || result.getData() == null || result.getData().getItems() == null) {
            showToast(result.getFriendlyMessage());
            return;
        }
        for (ResultGetMsgUnreadImportantList.Data.Items msg : result.getData().getItems()) {
            addRow(msg, msg.getMsgContent());
        }
    }

    @Override
    protected void onEntryClick(ResultGetMsgUnreadImportantList.Data.Items msg) {
        // The dialog opens before the request, so the message is shown whether or not marking it
        // read succeeds.
        showHintDialog(msg.getMsgContent(), "确定", null);
        msgId = msg.getMsgId();
        loadData(API.POST_MSG_SET_READ, false);
    }
}
