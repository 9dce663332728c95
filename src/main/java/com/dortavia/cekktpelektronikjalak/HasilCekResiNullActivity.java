/*
 * Shows the failure screen for a check by copying the no_plat and ket extras of the starting
 * Intent into two text views, so whoever starts it must supply both extras.
 */
package com.dortavia.cekktpelektronikjalak;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class HasilCekResiNullActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hasil_cek_resi_null);
        // In the tests this Intent comes from the result screen after a failed check, with the NIK
        // as no_plat and the reason as ket.
        Bundle b = getIntent().getExtras();
        ((TextView) findViewById(R.id.tv_no_plat)).setText(b.getString("no_plat"));
        ((TextView) findViewById(R.id.tv_ket)).setText(b.getString("ket"));
    }
}
