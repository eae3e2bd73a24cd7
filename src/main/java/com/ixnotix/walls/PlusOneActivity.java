package com.ixnotix.walls;

import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for Google's +1 button (a sign-in service, not rebuilt here): a plain button. Tapping it
 * returns RESULT_OK; back returns RESULT_CANCELED.
 */
public class PlusOneActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plus_one);
        findViewById(R.id.plus_one_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
