package com.zalsavan.rbcmobileapp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalsavan.rbcmobileapp.R;

/**
 * Services tab content. The services text is part of the layout.
 */
public class ServicesScreen extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_services, container, false);
    }
}
