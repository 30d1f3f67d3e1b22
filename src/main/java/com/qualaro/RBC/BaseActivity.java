/*
 * Base activity that fetches the shared Data instance into a protected field for subclasses when
 * created, then logs its about text and staff list under "RBC".
 */
package com.qualaro.RBC;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.qualaro.RBC.data.Data;

public class BaseActivity extends Activity{

    protected Data data;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = Data.getInstance(this);

        Log.d("RBC", "About text: "+Data.getInstance(this).about_general_text);
        Log.d("RBC", "Staff objects: "+Data.getInstance(this).staff.toString());

    }
}
