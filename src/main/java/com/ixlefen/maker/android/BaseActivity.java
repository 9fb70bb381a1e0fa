/*
 * Base for the app's activities: each opens the shared database on create and can look up a
 * drawable id by name, which is 0 when no such drawable exists.
 */
package com.ixlefen.maker.android;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.db.DbHelper;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DbHelper.init(getApplicationContext());
    }

    public int getResourceId(String name) {
        return getResources().getIdentifier(name, "drawable", getPackageName());
    }
}
