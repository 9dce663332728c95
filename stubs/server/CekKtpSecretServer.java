// Replacement for the lookup server's cek_ktp_secret.php, which can't be had here. It runs on this
// machine (127.0.0.1): it takes the form field b, the hex of a NIK that MCrypt encrypted, decrypts it
// with the same key and IV, and answers the nama and alamat that stubs/cek_ktp_secret.txt holds for it
// (NIK|nama|alamat a line). Alone: java -cp target/classes server.CekKtpSecretServer PORT
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CekKtpSecretServer {
    private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "fedcba9876543210".getBytes(StandardCharsets.UTF_8);
    public static final Path DATA = Paths.get("stubs/cek_ktp_secret.txt");

    public static void main(String[] args) throws IOException {
        System.out.println(url(start(Integer.parseInt(args[0]), DATA)));
    }

    public static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/cek_ktp_secret.php";
    }

    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/cek_ktp_secret.php", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String answer = "{\"status\":\"not found\"}";
            try {
                String nik = decrypt(URLDecoder.decode(form.replaceFirst("^b=", ""), "UTF-8"));
                for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
                    String[] f = line.split("\\|");
                    if (f.length == 3 && f[0].equals(nik)) {
                        answer = "{\"status\":\"success\",\"nama\":\"" + f[1] + "\",\"alamat\":\"" + f[2] + "\"}";
                    }
                }
            } catch (Exception e) {
                answer = "{\"status\":\"bad request\"}";
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    static String decrypt(String hex) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return new String(cipher.doFinal(HexFormat.of().parseHex(hex)), StandardCharsets.UTF_8).replace("\0", "");
    }
}
