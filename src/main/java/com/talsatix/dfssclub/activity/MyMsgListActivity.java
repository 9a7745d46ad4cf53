package com.talsatix.dfssclub.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.ReFreshUnreadMsgCountEvent;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.result.ResultGetMsgUnreadImportantList;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 我的消息: the user's messages from GET_MSG_LIST. A row shows the whole message and marks it read
 * (POST_MSG_SET_READ); once marked, ReFreshUnreadMsgCountEvent makes the mine page reload its
 * unread count.
 */
public class MyMsgListActivity extends DataLoadActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private final List<ResultGetMsgUnreadImportantList.Data.Items> msgs = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private int msgId;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_simple_list;
    }

    @Override
    protected void init() {
        ((TextView) findViewById(R.id.tv_title)).setText("我的消息");
        findViewById(R.id.btn_back).setOnClickListener(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadData(API.GET_MSG_LIST, true);
    }

    @Override
    protected void initParams(MParam param) {
        if (param.getApi() == API.POST_MSG_SET_READ) {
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
            msgs.add(msg);
            adapter.add(msg.getMsgContent());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showHintDialog(msgs.get(position).getMsgContent(), "确定", null);
        msgId = msgs.get(position).getMsgId();
        loadData(API.POST_MSG_SET_READ, false);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }
}
