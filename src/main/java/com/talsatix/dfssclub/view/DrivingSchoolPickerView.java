/*
 * Keeps a copied list of driving schools. show labels each with getSchoolName and opens a list
 * dialog on the activity, and a click passes the school at the clicked index to the listener.
 */
package com.talsatix.dfssclub.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.talsatix.dfssclub.model.DrivingSchool;

import java.util.ArrayList;
import java.util.List;

/**
 * A list dialog of driving schools by name; the picked school goes to the listener.
 */
public class DrivingSchoolPickerView {

    public interface OnDrivingSchoolPickListener {
        void onDrivingSchoolPick(DrivingSchool drivingSchool);
    }

    private final Activity activity;
    private final OnDrivingSchoolPickListener listener;
    private final List<DrivingSchool> schools = new ArrayList<>();

    public DrivingSchoolPickerView(Activity activity, OnDrivingSchoolPickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Replaces the held schools with a copy of the list; null leaves it empty.
     */
    public void setDrivingSchools(List<DrivingSchool> list) {
        schools.clear();
        if (list != null) {
            schools.addAll(list);
        }
    }

    public void show() {
        String[] names = new String[schools.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = schools.get(i).getSchoolName();
        }
        // No reference to the dialog is kept, so this class cannot close it later.
        new AlertDialog.Builder(activity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The label array was built in list order, so which indexes the matching
                        // school.
                        listener.onDrivingSchoolPick(schools.get(which));
                    }
                })
                .show();
    }
}
