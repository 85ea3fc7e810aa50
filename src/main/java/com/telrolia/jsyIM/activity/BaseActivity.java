package com.telrolia.jsyIM.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the host's plain screens.
 */
public class BaseActivity extends AppCompatActivity {
}
