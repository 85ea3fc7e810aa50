// Stand-in for AMap's com.amap.api.maps.TextureSupportMapFragment (the AMap SDK needs native libraries that
// cannot run here): a support Fragment that shows a plain placeholder view instead of a map and holds
// the AMap stand-in. After the view's first layout the map counts as loaded; a tap on the view goes
// to the map as a click at that point.
package com.amap.api.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TextureSupportMapFragment extends Fragment {
    private final AMap mMap = new AMap();
    private int mLastX = -1, mLastY = -1;

    public static TextureSupportMapFragment newInstance() {
        return new TextureSupportMapFragment();
    }

    public AMap getMap() {
        return mMap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(Color.rgb(0xDF, 0xE8, 0xD8));
        TextView label = new TextView(inflater.getContext());
        label.setText("地图");
        label.setTextColor(Color.rgb(0x70, 0x78, 0x70));
        view.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mLastX = (int) event.getX();
                    mLastY = (int) event.getY();
                }
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click without a touch point (performClick) taps the centre.
                mMap.tap(mLastX < 0 ? v.getWidth() / 2 : mLastX, mLastY < 0 ? v.getHeight() / 2 : mLastY);
                mLastX = mLastY = -1;
            }
        });
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(final View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                if (r - l > 0 && b - t > 0) {
                    v.removeOnLayoutChangeListener(this);
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            mMap.onLoaded();
                        }
                    });
                }
            }
        });
        mMap.attachView(view);
        return view;
    }
}
