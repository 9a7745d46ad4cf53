package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.result.ResultToDoList;
import com.neusmart.common.view.NoScrollGridView;

import java.util.List;

public class ToDoAdapter extends ArrayAdapter<ResultToDoList.Data.Items> implements View.OnClickListener {

    private OnDatePlanListener listener;

    private Context context;

    public ToDoAdapter(Context context, List<ResultToDoList.Data.Items> objects) {
        super(context, 0, objects);
        this.context = context;

    }

    public void setOnDatePlanListener(OnDatePlanListener listener) {
        this.listener = listener;
    }

    /**
     * Reuses the row's ViewHolder when possible; all binding, including the height, happens in
     * setContent.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_todo_list_gridview, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ResultToDoList.Data.Items item = getItem(position);
        holder.setContent(item, position);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        ((Integer) v.getTag()).intValue();
        v.getId();
    }

    private final class ViewHolder {
        TextView tv_msg;
        LinearLayout layout_content;
        NoScrollGridView timeGridView;

        public ViewHolder(View view) {
            tv_msg = (TextView) view.findViewById(R.id.tv_msg);
            timeGridView = (NoScrollGridView) view.findViewById(R.id.item_time_grid_view);
            layout_content = (LinearLayout) view.findViewById(R.id.layout_content);
        }

        /**
         * The grid is hidden when the group has no entries; its click callback is rebuilt on each
         * bind so a recycled row reports its current group position.
         */
        public void setContent(final ResultToDoList.Data.Items item, final int groupPosition) {
            timeGridView.setVisibility(item.getTodoList().size()>0?View.VISIBLE:View.GONE);
            ToDoGridviewAdapter adapter = new ToDoGridviewAdapter(context, item.getTodoList());
            timeGridView.setAdapter(adapter);
            tv_msg.setText(item.getMsg());
            adapter.setPlanTimeOnClickListener(new ToDoGridviewAdapter.PlanTimeOnClickListener() {
                @Override
                public void onClickItem(int position) {
                    if (null != listener) {
                        listener.onDatePlan(groupPosition, position);
                    }
                }
            });

            // Size the content layout from the message lines (20 chars each) and the grid rows (3 items each)
            int gridheight = 61;
            int numItems = 3;

            // Line count rounds up, at 45 pixels per line; a 25-character message gives 2 lines,
            // or 90.
            int tvHeight = item.getMsg().length()%20==0?item.getMsg().length()/20:item.getMsg().length()/20+1;
            tvHeight *=45;
            int totalHeight = 0;
            int gap = 0;
            // Grid height is the row count times 61, plus 10 for each gap between rows. Four
            // entries give 2 rows, or 122, plus one gap, for 132.
            if (item.getTodoList().size() % numItems == 0) {
                totalHeight = item.getTodoList().size() / numItems * gridheight;
                gap = item.getTodoList().size() /numItems - 1;
            } else {
                totalHeight = (item.getTodoList().size() / numItems + 1) * gridheight;
                gap = item.getTodoList().size() /numItems;
            }

            totalHeight = totalHeight + gap * 10;

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout_content.getLayoutParams();

            totalHeight = tvHeight + totalHeight;
            // Sums below 60 are raised to 60 before 75 is added; the example gives 90 + 132 + 75 =
            // 297. An empty message and an empty list give a gap of -1 and a sum of -10, so the
            // height becomes 135.
            if (totalHeight<60){
                layoutParams.height = 60 + 75;
            }else{
                totalHeight = totalHeight + 75 ;
                layoutParams.height = totalHeight;
            }

            layout_content.setLayoutParams(layoutParams);
        }
    }

    /**
     * groupPosition is the row in this list; position is the entry within its grid.
     */
    public static interface OnDatePlanListener {
        public void onDatePlan(int groupPosition, int position);
    }
}
