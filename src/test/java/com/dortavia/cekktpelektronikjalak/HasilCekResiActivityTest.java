/*
 * Drives HasilCekResiActivity through Launch.start with a par string and checks what it shows and
 * does. Each par is a JSON reply, a tilde, then a second text that is either JSON with a name or
 * the word error. The tests expect the screen to prefer the second text's name, uppercase its
 * fields, mask or look up hidden names, save once per NIK, copy to the clipboard and hand failures
 * to HasilCekResiNullActivity.
 */
package com.dortavia.cekktpelektronikjalak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HasilCekResiActivityTest {
    /**
     * Sixteen digits, so MCrypt encrypts it as exactly one AES block; looksUpAHiddenName expects
     * the lookup data to hold a line for this NIK.
     */
    static final String NIK = "3171012345670001";

    /**
     * Builds a success reply whose data has the given nama and jenis_kelamin and fixed place, age
     * and birth fields, then "~" and the second text.
     */
    static String par(String nama, String gender, String second) {
        return "{\"message\":\"success\",\"data\":{\"nama\":\"" + nama + "\",\"namaKelurahan\":\"MENTENG\","
                + "\"namaKecamatan\":\"MENTENG\",\"namaKabKota\":\"JAKARTA PUSAT\",\"namaPropinsi\":\"DKI JAKARTA\","
                + "\"jenis_kelamin\":\"" + gender + "\",\"tempat_lahir\":\"JAKARTA\",\"umur\":\"34 tahun\",\"tanggal_lahir\":\"12-05-1990\"}}~" + second;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the message view of the newest dialog Robolectric recorded, which is how the save and
     * copy alerts are checked.
     */
    static String latestAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void showsFullResultWithSecondTextNameInCapitals() throws Exception {
        HasilCekResiActivity a = Launch.start(NIK, par("Budi", "L", "{\"name\":\"Budi Santoso\"}"));
        StringBuilder shown = new StringBuilder();
        // The assertion below fixes which id shows which field: tv_no_pol the NIK, tv_merek the
        // name, tv_no_mesin the gender, tv_tgl_lahir_new the birth date.
        for (int id : new int[]{R.id.tv_no_pol, R.id.tv_merek, R.id.tv_model, R.id.tv_tahun, R.id.tv_warna,
                R.id.tv_no_rangka, R.id.tv_no_mesin, R.id.tv_tgl_lahir, R.id.tv_umur, R.id.tv_tgl_lahir_new}) {
            shown.append(text(a, id)).append('|');
        }
        // Gender L is expected as LAKI-LAKI, and the name comes from the second text ("Budi
        // Santoso") rather than data.nama ("Budi"), uppercased.
        assertEquals(NIK + "|BUDI SANTOSO|MENTENG|MENTENG|JAKARTA PUSAT|DKI JAKARTA|LAKI-LAKI|JAKARTA|34 TAHUN|12-05-1990|",
                shown.toString());
        assertEquals(View.GONE, a.findViewById(R.id.lbl_alamat).getVisibility());
    }

    @Test
    public void firstTextNameIsMaskedFromFiveLettersAndGenderPIsPerempuanUnknownIsBlank() throws Exception {
        // With "error" as the second text, data.nama is used, and here characters 2 to 4 of the
        // 12-character name are expected as '*'.
        HasilCekResiActivity a = Launch.start(NIK, par("BUDI SANTOSO", "P", "error"));
        assertEquals("BU***SANTOSO", text(a, R.id.tv_merek));
        assertEquals("PEREMPUAN", text(a, R.id.tv_no_mesin));
        // A four-letter name is expected unmasked, and the string "null" as gender is expected to
        // leave the field empty.
        HasilCekResiActivity unknown = Launch.start(NIK, par("BUDI", "null", "error"));
        assertEquals("BUDI", text(unknown, R.id.tv_merek));
        assertEquals("", text(unknown, R.id.tv_no_mesin));
    }

    @Test
    public void failedChecksOpenTheErrorScreen() throws Exception {
        // Each pair is a par and the ket the error screen should show: an empty par gives an empty
        // ket, "Network Error" a connection message, and a failed message the not-found text.
        String[][] cases = {{"", ""}, {"Network Error", "Koneksi ke Data Center sedang gangguan, silahkan coba lagi"},
                {"{\"message\":\"failed\"}~error", "NIK tidak ditemukan"}};
        for (String[] c : cases) {
            HasilCekResiActivity a = Launch.start(NIK, c[0]);
            // The result screen is expected to finish itself and start the error screen, passing
            // the NIK on as no_plat.
            assertTrue(a.isFinishing());
            Intent next = shadowOf(a).getNextStartedActivity();
            // The started Intent is built into a real activity so that its views can be read.
            HasilCekResiNullActivity n = Robolectric.buildActivity(HasilCekResiNullActivity.class, next).setup().get();
            assertEquals(NIK, text(n, R.id.tv_no_plat));
            assertEquals(c[1], text(n, R.id.tv_ket));
        }
    }

    @Test
    public void savesACheckOnceAndRefusesTheSameNik() throws Exception {
        HasilCekResiActivity a = Launch.start(NIK, par("Budi", "L", "{\"name\":\"Budi Santoso\"}"));
        // The first click saves; a second click on the same NIK must be refused, and the cursor
        // the activity opened for the check must be closed both times.
        a.findViewById(R.id.button_simpan_resi).performClick();
        assertEquals("Simpan pengecekan berhasil ..", latestAlert());
        assertTrue(a.cursor.isClosed());
        a.findViewById(R.id.button_simpan_resi).performClick();
        assertEquals("Nomor E-KTP " + NIK + " sudah ada.", latestAlert());
        assertTrue(a.cursor.isClosed());
        // Exactly one matching row shows that the refused click inserted nothing.
        assertEquals(1, DatabaseUtils.queryNumEntries(new SQLiteHelper(a).getReadableDatabase(), "tbl_resi",
                "no_resi = ? AND nama = ? AND kota = ?", new String[]{NIK, "BUDI SANTOSO", "JAKARTA PUSAT"}));
    }

    @Test
    public void copiesTheInfoToTheClipboard() throws Exception {
        HasilCekResiActivity a = Launch.start(NIK, par("Budi", "L", "{\"name\":\"Budi Santoso\"}"));
        a.findViewById(R.id.button_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only fragments of the copied text are asserted, not its full layout.
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied.contains("INFO E-KTP"));
        assertTrue(copied.contains("NIK : " + NIK));
        assertTrue(copied.contains("NAMA : BUDI SANTOSO"));
        assertTrue(copied.contains("TANGGAL LAHIR : 12-05-1990"));
        assertEquals("Copy hasil pengecekan berhasil ..", latestAlert());
    }

    @Test
    public void looksUpAHiddenName() throws Exception {
        // Starts the local lookup server and sets cek_ktp_secret.url; if that property is already
        // set, nothing starts and server is null.
        HttpServer server = Launch.lookupServer();
        try {
            // A name of "****" is expected to trigger the lookup, whose nama and alamat then
            // replace it and show the address row.
            HasilCekResiActivity a = Launch.start(NIK, par("****", "L", "error"));
            assertEquals("SITI RAHMAWATI", text(a, R.id.tv_merek));
            assertEquals("JL. MELATI NO. 12, MENTENG", text(a, R.id.tv_pkb_pok));
            assertEquals(View.VISIBLE, a.findViewById(R.id.lbl_alamat).getVisibility());
            // A NIK with no line in the data gets "not found", so the name stays "****" and no
            // address is shown.
            HasilCekResiActivity unknown = Launch.start("3171000000000000", par("****", "L", "error"));
            assertEquals("****", text(unknown, R.id.tv_merek));
            assertEquals(View.GONE, unknown.findViewById(R.id.lbl_alamat).getVisibility());
        } finally {
            if (server != null) server.stop(0);
            // Clearing the property keeps later tests from being sent to a server that has
            // stopped.
            System.clearProperty(Launch.URL);
        }
    }

    @Test
    public void backAndUpCloseTheScreenWithoutAnAd() throws Exception {
        // The interstitial stub's isLoaded() is always false, so both closes go through the no-ad
        // path.
        HasilCekResiActivity back = Launch.start(NIK, par("Budi", "L", "error"));
        back.onBackPressed();
        assertTrue(back.isFinishing());
        HasilCekResiActivity up = Launch.start(NIK, par("Budi", "L", "error"));
        // android.R.id.home is the action bar's up button.
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertTrue(up.isFinishing());
    }

    @Test
    public void listHeightIsItsItemsDividersAndPadding() {
        Context context = RuntimeEnvironment.getApplication();
        ListView list = new ListView(context);
        // With no adapter set, the method is expected to return false.
        assertFalse(HasilCekResiActivity.setListViewHeightBasedOnItems(list));
        // Layout params are set so that the method has a height to write into.
        list.setLayoutParams(new ViewGroup.LayoutParams(100, 0));
        list.setPadding(0, 3, 0, 5);
        list.setDividerHeight(2);
        list.setAdapter(new ArrayAdapter<String>(context, 0, new String[]{"a", "b", "c"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View item = new View(getContext());
                item.setMinimumHeight(40);
                return item;
            }
        });
        assertTrue(HasilCekResiActivity.setListViewHeightBasedOnItems(list));
        // Three items of 40, two dividers of 2 between them, plus top padding 3 and bottom padding
        // 5: 120 + 4 + 8 = 132.
        assertEquals(3 * 40 + 2 * 2 + 3 + 5, list.getLayoutParams().height);
    }
}
