package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.TodoList;

import java.util.List;

/**
 * Grid of one to-do group's actions (PlanGridviewAdapter's shape over TodoList): each shows its
 * name, and a tap is passed on as its position.
 */
public class ToDoGridviewAdapter extends ArrayAdapter<TodoList> implements View.OnClickListener {

    private Context context;
    private PlanTimeOnClickListener planTimeOnClickListener;

    public ToDoGridviewAdapter(Context context, List<TodoList> mlist) {
        super(context, 0, mlist);
        this.context = context;
    }

    public void setPlanTimeOnClickListener(PlanTimeOnClickListener planTimeOnClickListener) {
        this.planTimeOnClickListener = planTimeOnClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_todo_grid, parent, false);
        }
        TextView tvName = (TextView) convertView;
        tvName.setText(getItem(position).getTodoName());
        tvName.setTag(position);
        tvName.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (planTimeOnClickListener != null) {
            planTimeOnClickListener.onClickItem((int) v.getTag());
        }
    }

    public interface PlanTimeOnClickListener {
        public void onClickItem(int position);
    }
}
