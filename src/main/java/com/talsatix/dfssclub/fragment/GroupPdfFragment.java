/*
 * newInstance stores the path as the fragment's argument, and init opens that file in a PDFView
 * with horizontal page swiping.
 */
package com.talsatix.dfssclub.fragment;

import android.os.Bundle;

import com.github.barteksc.pdfviewer.PDFView;
import com.talsatix.dfssclub.R;

import java.io.File;

/**
 * Shows the group-purchase contract PDF stored at the "filepath" argument.
 */
public class GroupPdfFragment extends DataLoadFragment {

    public static GroupPdfFragment newInstance(String filePath) {
        Bundle bundle = new Bundle();
        bundle.putString("filepath", filePath);
        GroupPdfFragment fragment = new GroupPdfFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_group_pdf;
    }

    @Override
    protected void init() {
        PDFView pdfView = findViewById(R.id.group_pdf_view);
        // Build the fragment through newInstance; without arguments, getArguments() is null and
        // this line throws.
        pdfView.fromFile(new File(getArguments().getString("filepath"))).swipeHorizontal(true).load();
    }
}
