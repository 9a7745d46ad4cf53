/*
 * Shows a lesson's evaluation types as rows of radio groups rebuilt on each bind, one button per
 * option. A tap stores the option's star on its EvalType, and getEvalJson later collects one
 * id-and-star map per type in list order, so the chosen stars live in the items, not in the views.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.EvalType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Evaluation items of a lesson: each EvalType with its options as radio buttons. The chosen
 * option's star is kept in the EvalType (evaluatedStar) and read back by getEvalJson.
 */
public class EvalAdapter extends ListRowAdapter<EvalType> {

    public EvalAdapter(Context context, List<EvalType> evalTypes) {
        super(context, R.layout.item_eval_type, evalTypes);
    }

    public void setEvalTypeAdapter(List<EvalType> evalTypes) {
        this.list = evalTypes;
        notifyDataSetChanged();
    }

    /**
     * One map per item: "fchrEvalTypeID" and the chosen "fintStar" (Integer).
     */
    public List<Map<String, Object>> getEvalJson() {
        List<Map<String, Object>> evalJson = new ArrayList<>();
        for (EvalType evalType : list) {
            Map<String, Object> map = new HashMap<>();
            map.put("fchrEvalTypeID", evalType.getFchrEvalTypeID());
            map.put("fintStar", evalType.getEvaluatedStar());
            evalJson.add(map);
        }
        return evalJson;
    }

    @Override
    protected void bindRow(View row, EvalType evalType, int position) {
        ((TextView) row.findViewById(R.id.tv_eval_type_name)).setText(evalType.getFchrEvalTypeName());
        RadioGroup group = (RadioGroup) row.findViewById(R.id.rg_eval_options);
        // Unhooked before rebuilding so the check calls below cannot reach a listener still bound
        // to the item this recycled row showed before.
        group.setOnCheckedChangeListener(null);
        group.removeAllViews();
        final List<EvalType.Options> options = evalType.getOptions();
        for (int i = 0; options != null && i < options.size(); i++) {
            RadioButton button = new RadioButton(context);
            // Ids 1..n stand for the options in order.
            button.setId(i + 1);
            button.setText(options.get(i).getFchrShowName());
            group.addView(button);
            // Preselects the option whose star equals the stored one; e.g. stars 5, 3, 1 with a
            // stored 3 check id 2.
            if (options.get(i).getFintStar() == evalType.getEvaluatedStar()) {
                group.check(i + 1);
            }
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The id is -1 when the selection is cleared; otherwise id k maps back to option
                // k-1, so tapping id 1 in the example stores 5.
                if (checkedId > 0) {
                    evalType.setEvaluatedStar(options.get(checkedId - 1).getFintStar());
                }
            }
        });
    }
}
