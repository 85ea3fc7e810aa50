package com.telrolia.jsyIM.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class FragmentTabs extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
