/*
 * Shows each to-do item's name in a grid cell and forwards a tap on a cell to the listener as that
 * cell's position.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.TodoList;

import java.util.List;

/**
 * Grid of one to-do group's actions (PlanGridviewAdapter's shape over TodoList): each shows its
 * name, and a tap is passed on as its position.
 */
public class ToDoGridviewAdapter extends RowAdapter<TodoList> implements View.OnClickListener {

    private PlanTimeOnClickListener planTimeOnClickListener;

    public ToDoGridviewAdapter(Context context, List<TodoList> mlist) {
        super(context, R.layout.item_todo_grid, mlist);
    }

    public void setPlanTimeOnClickListener(PlanTimeOnClickListener planTimeOnClickListener) {
        this.planTimeOnClickListener = planTimeOnClickListener;
    }

    @Override
    protected void bindRow(View row, TodoList item, int position) {
        // The row itself is cast here, so the row layout's root must be a TextView.
        TextView tvName = (TextView) row;
        tvName.setText(item.getTodoName());
        // The cell keeps its position as an Integer tag, which onClick unboxes, so tapping the
        // first cell gives 0. Without a listener, taps are ignored.
        tvName.setTag(position);
        tvName.setOnClickListener(this);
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
