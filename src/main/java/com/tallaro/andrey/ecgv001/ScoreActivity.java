/*
 * Opens a list screen with its window title bar removed; no list content is set here.
 */
package com.tallaro.andrey.ecgv001;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.Window;

public class ScoreActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);


    }
}
