/*
 * Shows an XRecyclerView test layout and looks up its list; no adapter or data is attached.
 */
package com.brirorix.app.oledu.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirorix.app.oledu.R;

public class TestXRecycle extends AppCompatActivity {

    private XRecyclerView recyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_xrecycle);
        recyclerView = findViewById(R.id.recyclerView);
    }
}
