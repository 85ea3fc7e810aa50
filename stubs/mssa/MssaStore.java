// Stand-in for the native library "mssa" (libmssa.so, not available): its licence check, its
// accounts and its store of certificates, keys, DNs and server public keys, kept in files.
// Layout: <basePath>/mssa/<SM3(account)>/pin holds salt || SM3(salt || pin); each item is one file
// <SM3(kind, deviceId, name)> holding iv || SM4-CBC(data) || HMAC-SM3, keyed by SM3 of account and
// pin, so an item reads back only under the account and password it was saved with.
// Results: save 1, read the data, delete 0; a password other than the account's gives
// SecErrorCode.PASSWORD_WRONG (-10200002) or null; check_account_pin on a missing account gives
// ACCOUNT_NOT_EXIST (-10200003).
// Licence: init_sdk accepts no licence and always answers false.
package mssa;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

public final class MssaStore {

    public static final int SUCCESS = 0;
    public static final int PASSWORD_WRONG = -10200002;
    public static final int ACCOUNT_NOT_EXIST = -10200003;
    public static final int IO_ERROR = -1;

    private MssaStore() {
    }

    /** The licence check of the library: this stand-in accepts no licence. */
    public static boolean init_sdk(Object context, String licence) {
        return false;
    }

    private static byte[] utf8(String s) {
        return (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
    }

    private static String hex(byte[] b) {
        return org.spongycastle.util.encoders.Hex.toHexString(b);
    }

    private static File accountDir(String basePath, String account) {
        return new File(new File(basePath == null ? "." : basePath, "mssa"), hex(MssaCrypto.sm3(utf8(account))));
    }

    private static File pinFile(String basePath, String account) {
        return new File(accountDir(basePath, account), "pin");
    }

    public static synchronized int check_account_pin(String basePath, String account, String pin) {
        try {
            File file = pinFile(basePath, account);
            if (!file.exists()) {
                return ACCOUNT_NOT_EXIST;
            }
            byte[] stored = Files.readAllBytes(file.toPath());
            byte[] salt = Arrays.copyOf(stored, 16);
            byte[] hash = MssaCrypto.sm3(salt, utf8(pin));
            return MessageDigest.isEqual(hash, Arrays.copyOfRange(stored, 16, stored.length)) ? SUCCESS : PASSWORD_WRONG;
        } catch (Exception e) {
            return IO_ERROR;
        }
    }

    /** Creates the account, or sets a new pin on an existing one. */
    public static synchronized int create_account_and_save_pin(String basePath, String account, String pin) {
        try {
            File file = pinFile(basePath, account);
            file.getParentFile().mkdirs();
            byte[] salt = MssaCrypto.rand(16);
            Files.write(file.toPath(), org.spongycastle.util.Arrays.concatenate(salt, MssaCrypto.sm3(salt, utf8(pin))));
            return SUCCESS;
        } catch (Exception e) {
            return IO_ERROR;
        }
    }

    /** An existing account must match the pin; items of an account never created are keyed by the pin alone. */
    private static boolean pinRefused(String basePath, String account, String pin) {
        return check_account_pin(basePath, account, pin) == PASSWORD_WRONG;
    }

    private static File itemFile(String kind, String basePath, String account, String deviceId, String name) {
        return new File(accountDir(basePath, account),
                hex(MssaCrypto.sm3(utf8(kind), new byte[1], utf8(deviceId), new byte[1], utf8(name))));
    }

    private static byte[] itemKey(String account, String pin, int use) {
        return Arrays.copyOf(MssaCrypto.sm3(utf8(account), new byte[]{0}, utf8(pin), new byte[]{(byte) use}), 16);
    }

    public static synchronized int save(String kind, String basePath, String account, String pin,
                                        String deviceId, String name, byte[] data) {
        if (data == null) {
            return IO_ERROR;
        }
        if (pinRefused(basePath, account, pin)) {
            return PASSWORD_WRONG;
        }
        try {
            byte[] iv = MssaCrypto.rand(16);
            byte[] body = org.spongycastle.util.Arrays.concatenate(iv,
                    MssaCrypto.sm4("CBC", true, true, itemKey(account, pin, 1), iv, data));
            File file = itemFile(kind, basePath, account, deviceId, name);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), org.spongycastle.util.Arrays.concatenate(body,
                    MssaCrypto.hmac_sm3(itemKey(account, pin, 2), body)));
            return 1;
        } catch (Exception e) {
            return IO_ERROR;
        }
    }

    public static synchronized byte[] read(String kind, String basePath, String account, String pin,
                                           String deviceId, String name) {
        File file = itemFile(kind, basePath, account, deviceId, name);
        if (!file.exists() || pinRefused(basePath, account, pin)) {
            return null;
        }
        try {
            byte[] stored = Files.readAllBytes(file.toPath());
            byte[] body = Arrays.copyOf(stored, stored.length - 32);
            if (!MessageDigest.isEqual(MssaCrypto.hmac_sm3(itemKey(account, pin, 2), body),
                    Arrays.copyOfRange(stored, stored.length - 32, stored.length))) {
                return null;
            }
            return MssaCrypto.sm4("CBC", false, true, itemKey(account, pin, 1),
                    Arrays.copyOf(body, 16), Arrays.copyOfRange(body, 16, body.length));
        } catch (Exception e) {
            return null;
        }
    }

    /** Deleting an item that is not there succeeds. */
    public static synchronized int delete(String kind, String basePath, String account, String pin,
                                          String deviceId, String name) {
        if (pinRefused(basePath, account, pin)) {
            return PASSWORD_WRONG;
        }
        File file = itemFile(kind, basePath, account, deviceId, name);
        return !file.exists() || file.delete() ? SUCCESS : IO_ERROR;
    }
}
