package com.zalsavan.rbcmobileapp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalsavan.rbcmobileapp.R;

/**
 * FAQ tab content. The questions and answers are part of the layout.
 */
public class Faq extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_faq, container, false);
    }
}
