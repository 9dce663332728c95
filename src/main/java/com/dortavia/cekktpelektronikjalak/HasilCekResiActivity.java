package com.dortavia.cekktpelektronikjalak;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class HasilCekResiActivity extends AppCompatActivity {
    String _id="";
    String _ket="";
    String no_resi,nama_pengirim,nama_penerima,tanggal_kirim,status,kurir,v_resi,warna;
    TextView text_hasil,tv_merek,tv_model,tv_tahun,tv_warna,button_simpan_resi,button_copy,tv_no_pol,tv_no_rangka,tv_no_mesin;
    TextView tv_tgl_lahir,tv_umur,tv_tgl_lahir_new,tv_pkb_pok,lbl_alamat;
    modClas md=new modClas();
    SQLiteDatabase SQLITEDATABASE;
    SQLiteHelper sqLiteHelper;
    Cursor cursor ;
    private ArrayList<HashMap<String, String>> list;
    public static final String kolom1="kolom1";
    public static final String kolom2="kolom2";
    String fname="";
    private InterstitialAd interstitial;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hasil_cek_resi_dki);
        no_resi="";
        nama_pengirim="";
        nama_penerima="";
        tanggal_kirim="";
        status="";
        kurir="";
        v_resi="";
        warna="";
        text_hasil=findViewById(R.id.text_hasil);
        button_simpan_resi=findViewById(R.id.button_simpan_resi);
        button_copy=findViewById(R.id.button_copy);
        tv_no_pol=findViewById(R.id.tv_no_pol);
        tv_merek=findViewById(R.id.tv_merek);
        tv_model=findViewById(R.id.tv_model);
        tv_tahun=findViewById(R.id.tv_tahun);
        tv_warna=findViewById(R.id.tv_warna);
        tv_no_rangka=findViewById(R.id.tv_no_rangka);
        tv_no_mesin=findViewById(R.id.tv_no_mesin);
        tv_tgl_lahir=findViewById(R.id.tv_tgl_lahir);
        tv_umur=findViewById(R.id.tv_umur);
        tv_tgl_lahir_new=findViewById(R.id.tv_tgl_lahir_new);
        tv_pkb_pok=findViewById(R.id.tv_pkb_pok);
        lbl_alamat=findViewById(R.id.lbl_alamat);
        lbl_alamat.setVisibility(View.GONE);
        sqLiteHelper = new SQLiteHelper(this);
        button_simpan_resi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SQLITEDATABASE = sqLiteHelper.getWritableDatabase();
                cursor = SQLITEDATABASE.rawQuery("SELECT * FROM tbl_resi", null);
                if (cursor.moveToFirst()){
                    do{
                        if (cursor.getString(cursor.getColumnIndex("no_resi")).equals(v_resi)){
                            md.alertView("Nomor E-KTP "+v_resi+" sudah ada.",HasilCekResiActivity.this,getString(R.string.app_name));
                            cursor.close();
                            return;
                        }
                    }while (cursor.moveToNext());
                }
                cursor.close();
                sqLiteHelper.tambah_data(v_resi,warna,tv_merek.getText().toString(),tv_model.getText().toString(),tv_tahun.getText().toString(),tv_warna.getText().toString());
                md.alertView("Simpan pengecekan berhasil ..",HasilCekResiActivity.this,getString(R.string.app_name));
            }
        });
        button_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Hasil telah di copy", fname);
                clipboard.setPrimaryClip(clip);
                md.alertView("Copy hasil pengecekan berhasil ..",HasilCekResiActivity.this,getString(R.string.app_name));
            }
        });
        final AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.ca_pub_intersinitial));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle b=getIntent().getExtras();
        no_resi=b.getString("par");
        v_resi=b.getString("no_ktp");
        if (no_resi.length()<4){
            Intent it=new Intent(this,HasilCekResiNullActivity.class);
            it.putExtra("par","err_400");
            it.putExtra("no_plat",v_resi);
            it.putExtra("warna",warna);
            it.putExtra("ket",_ket);
            startActivity(it);
            finish();
            return;
        }
        if (no_resi.contains("Network Error")){
            Intent it=new Intent(this,HasilCekResiNullActivity.class);
            it.putExtra("par","err_400");
            it.putExtra("no_plat",v_resi);
            it.putExtra("warna",warna);
            it.putExtra("ket","Koneksi ke Data Center sedang gangguan, silahkan coba lagi");
            startActivity(it);
            finish();
            return;
        }
        if (no_resi.contains("failed")){
            Intent it=new Intent(this,HasilCekResiNullActivity.class);
            it.putExtra("par","err_400");
            it.putExtra("no_plat",v_resi);
            it.putExtra("warna",warna);
            it.putExtra("ket","NIK tidak ditemukan");
            startActivity(it);
            finish();
            return;
        }
        if (!no_resi.equals("")) {
            String _data1=no_resi.substring(0,no_resi.indexOf("~"));
            String _data2=no_resi.substring(no_resi.indexOf("~")+1,no_resi.length());
            String _nama1="";
            String _nama2="";
            String _kelurahan="";
            String _kecamatan="";
            String _kota="";
            String _propinsi="";
            String _jns_klm="";
            String _tgl_lahir="";
            String _umur="";
            String _tgl_lahir_new="";
            if (_data1.contains("{\"message\":\"success\"")){
                try {
                    JSONObject Jobject = new JSONObject(_data1);
                    JSONObject _data=new JSONObject(Jobject.getString("data"));
                    _nama1=_data.getString("nama").replace("null","");
                    _kelurahan=_data.getString("namaKelurahan").replace("null","");
                    _kecamatan=_data.getString("namaKecamatan").replace("null","");
                    _kota=_data.getString("namaKabKota").replace("null","");
                    _propinsi=_data.getString("namaPropinsi").replace("null","");
                    _jns_klm=_data.getString("jenis_kelamin").replace("null","");
                    _tgl_lahir=_data.getString("tempat_lahir").replace("null","");
                    _umur=_data.getString("umur").replace("null","");
                    _tgl_lahir_new=_data.getString("tanggal_lahir").replace("null","");
                }catch (Exception e){e.printStackTrace();}
            }
            if (!_data2.contains("error")){
                try {
                    JSONObject Jobject = new JSONObject(_data2);
                    _nama2=Jobject.getString("name").replace("null","");
                }catch (Exception e){e.printStackTrace();}
            }
            tv_no_pol.setText(v_resi);
            if (_nama2.equals("")){
                try {
                    if (_nama1.length()>=5)_nama1=modClas.maskString(_nama1,2,5,'*');
                }catch (Exception e){e.printStackTrace();}
                tv_merek.setText(_nama1);
            }else{
                tv_merek.setText(_nama2.toUpperCase());
            }
            if (tv_merek.getText().toString().equals("****") && !_kota.equals("")){
                try{
                    new Load().execute();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            tv_model.setText(_kelurahan);
            tv_tahun.setText(_kecamatan);
            tv_warna.setText(_kota);
            tv_no_rangka.setText(_propinsi);
            if (_jns_klm.equals("L")){
                tv_no_mesin.setText("Laki-Laki".toUpperCase());
            }else if (!_jns_klm.equals("")){
                tv_no_mesin.setText("Perempuan".toUpperCase());
            }
            try {
                tv_tgl_lahir.setText(_tgl_lahir);
            }catch (Exception e){e.printStackTrace();}
            tv_umur.setText(_umur.toUpperCase());
            tv_tgl_lahir_new.setText(_tgl_lahir_new.toUpperCase());
            fname+="*********************************"+System.getProperty("line.separator");
            fname+="INFO E-KTP"+System.getProperty("line.separator");
            fname+="*********************************"+System.getProperty("line.separator");
            fname+="NIK : "+v_resi+System.getProperty("line.separator");
            fname+="NAMA : "+tv_merek.getText().toString()+System.getProperty("line.separator");
            fname+="KELURAHAN : "+tv_model.getText().toString()+System.getProperty("line.separator");
            fname+="KECAMATAN : "+tv_tahun.getText().toString()+System.getProperty("line.separator");
            fname+="KOTA : "+tv_warna.getText().toString()+System.getProperty("line.separator");
            fname+="PROPINSI : "+tv_no_rangka.getText().toString()+System.getProperty("line.separator");
            fname+="JENIS KELAMIN : "+tv_no_mesin.getText().toString()+System.getProperty("line.separator");
            fname+="TEMPAT LAHIR : "+tv_tgl_lahir.getText().toString()+System.getProperty("line.separator");
            fname+="UMUR : "+tv_umur.getText().toString()+System.getProperty("line.separator");
            fname+="TANGGAL LAHIR : "+tv_tgl_lahir_new.getText().toString()+System.getProperty("line.separator");
        }
    }
    @Override
    public void onBackPressed() {
        try {
            if (interstitial.isLoaded()) {
                interstitial.show();
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        finish();
                    }
                });
            } else if (modClas.interstitial.isLoaded()) {
                modClas.interstitial.show();
                modClas.interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        finish();
                    }
                });
            } else {
                super.onBackPressed();
            }
        }catch (Exception e){
            e.printStackTrace();
            super.onBackPressed();
        }
    }
    public static boolean setListViewHeightBasedOnItems(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int numberOfItems = listAdapter.getCount();
            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                View item = listAdapter.getView(itemPos, null, listView);
                float px = 500 * (listView.getResources().getDisplayMetrics().density);
                item.measure(View.MeasureSpec.makeMeasureSpec((int) px, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalItemsHeight += item.getMeasuredHeight();
            }
            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() * (numberOfItems - 1);
            // Get padding
            int totalPadding = listView.getPaddingTop() + listView.getPaddingBottom();
            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight + totalPadding;
            listView.setLayoutParams(params);
            listView.requestLayout();
            return true;
        } else {
            return false;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                try {
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                        interstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                finish();
                            }
                        });
                    } else if (modClas.interstitial.isLoaded()) {
                        modClas.interstitial.show();
                        modClas.interstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                finish();
                            }
                        });
                    } else {
                        finish();
                        return true;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    finish();
                }
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);

        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    class Load extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }
        protected String doInBackground(String... args) {
            String data="";
            Response response=null;
            try {
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(50, TimeUnit.SECONDS)
                        .writeTimeout(50, TimeUnit.SECONDS)
                        .readTimeout(50, TimeUnit.SECONDS)
                        .build();
                MCrypt mcrypt = new MCrypt();
                String _resi = MCrypt.bytesToHex( mcrypt.encrypt(v_resi));
                MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
                RequestBody body = RequestBody.create(mediaType, "b=" + _resi);
                Request request = new Request.Builder()
                        .url(System.getProperty("cek_ktp_secret.url", "https://api-host.example/cek_ktp_secret.php"))
                        .post(body)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .build();
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                response = client.newCall(request).execute();
            }catch (Exception e){
                e.printStackTrace();
                return data;
            }
            try {
                data = response.body().string();
            }catch (Exception e){}
            return data;
        }
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.contains("success")){
                String v_nama="";
                String v_alamat="";
                try {
                    JSONObject Jobject = new JSONObject(result);
                    v_nama=Jobject.getString("nama").replace("null","").toUpperCase();
                    v_alamat=Jobject.getString("alamat").replace("null","").toUpperCase();
                }catch (Exception e){e.printStackTrace();}
                if (tv_merek.getText().toString().equals("****") && !v_alamat.equals("")){
                    tv_merek.setText(v_nama);
                    tv_pkb_pok.setText(v_alamat);
                    lbl_alamat.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
