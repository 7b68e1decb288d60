/*
 * Stand-in for the fingerprint sensor and its vendor HAL service, which exist only on a device.
 * It plays the service vendor.qti.hardware.fingerprint.IQfpExtendedFingerprint/default inside
 * Robolectric: every session call the app makes is answered in the reply layout the app parses,
 * and every value the app judges comes from a sensor profile (stubs/hal/sensor-*.properties).
 */
package vendor.qti.hardware.fingerprint;

import com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.ShadowOemTypeXiaomi;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class HalStandIn extends IQfpExtendedFingerprint.Stub {

    /** The sound sensor; the system property hal.profile names a file whose keys override it. */
    public static final String DEFAULT_PROFILE = "stubs/hal/sensor-sound.properties";
    /** How long the sensor takes for one scan: a preview frame, an RCNT image, an air image. */
    private static final int SCAN_TIME_MS = 30;
    private static final int QFP_ERR_UNKNOWN_COMMAND = -110;
    private static final int QFP_ERR_VERSION_MISMATCH = -402;
    private static final int BGE_BINS_PER_REGION = 16;
    private static final int VERSION_LEN = 256;
    private static final int SERIAL_LEN = 32;
    /** The DMAI metric block in reply order, after its short result: i for int, d for double. */
    private static final String[][] DMAI_METRICS = {
            {"i", "dm_dp_total"}, {"i", "dm_dp_total_border"}, {"i", "dm_max_defS"}, {"i", "dm_n_pix"},
            {"i", "dm_n_spot"}, {"i", "dm_n_large"}, {"d", "dm_dp_density"}, {"i", "dm_dp_hlo"},
            {"i", "dm_dp_vlo"}, {"i", "dm_dp_hlo_pp"}, {"d", "dm_dp_cir"}, {"i", "dm_hlopp_cnt"},
            {"i", "dm_dp_bg_total"}, {"i", "dm_max_bg_defS"}, {"i", "dm_n_bg_pix"}, {"i", "dm_n_bg_spot"},
            {"i", "dm_n_bg_large"}, {"d", "dm_dp_bg_density"}, {"i", "dm_dp_bg_hlo"}, {"i", "dm_dp_bg_vlo"},
            {"i", "dm_dp_tgt_total"}, {"i", "dm_max_tgt_defS"}, {"i", "dm_dp_tgt_hlo"}, {"i", "dm_dp_tgt_vlo"},
            {"d", "L_g_mag"}, {"d", "L_pct_d"}, {"d", "L_gmag_max"}, {"d", "M_los_total"}, {"d", "M_mottle"},
            {"d", "M_gmag_max"}, {"d", "M_los_high"}, {"d", "H_pct_d"}, {"d", "tf_lpmm_mag"},
            {"d", "tf_lpmm_los"}, {"d", "tf_pat_clar"}};

    private final Properties profile;

    public HalStandIn(Properties profile) {
        this.profile = profile;
    }

    /** The default profile with the file named by the system property hal.profile laid over it. */
    public static Properties loadProfile() {
        Properties profile = new Properties();
        read(profile, DEFAULT_PROFILE);
        String other = System.getProperty("hal.profile");
        if (other != null && !other.isEmpty()) {
            read(profile, other);
        }
        return profile;
    }

    private static void read(Properties profile, String path) {
        try (Reader reader = new FileReader(path)) {
            profile.load(reader);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read sensor profile " + path, e);
        }
    }

    @Override
    public IQfpExtendedSession createSession(IQfpExtendedSessionCallback cb) {
        return new Session(cb);
    }

    @Override
    public int getInterfaceVersion() {
        return VERSION;
    }

    @Override
    public String getInterfaceHash() {
        return HASH;
    }

    private int integer(String key) {
        return Long.decode(profile.getProperty(key, "0").trim()).intValue();
    }

    private double number(String key) {
        return Double.parseDouble(profile.getProperty(key, "0").trim());
    }

    private static ByteBuffer reply(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static byte[] ints(int... values) {
        ByteBuffer buffer = reply(values.length * Integer.BYTES);
        for (int value : values) {
            buffer.putInt(value);
        }
        return buffer.array();
    }

    /** The text padded with NULs to a fixed-size field. */
    private static byte[] field(String text, int length) {
        byte[] field = new byte[length];
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, field, 0, Math.min(bytes.length, length - 1));
        return field;
    }

    private static void scan() {
        try {
            Thread.sleep(SCAN_TIME_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A grey ridge pattern that moves from frame to frame, as a finger image would. */
    private static byte[] frame(int width, int height, int frameNumber) {
        byte[] pixels = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = (byte) (128 + 100 * Math.sin((x + y + 4 * frameNumber) / 3.0));
            }
        }
        return pixels;
    }

    /**
     * A cancellation signal whose cancel() ends the capture it was returned for. It waits for a
     * frame being sent, so that no frame follows its return.
     */
    private static class Capture extends IQfpExtendedCancellationSignal.Stub {
        volatile boolean cancelled;

        @Override
        public synchronized void cancel() {
            cancelled = true;
        }

        @Override
        public int getInterfaceVersion() {
            return VERSION;
        }

        @Override
        public String getInterfaceHash() {
            return HASH;
        }
    }

    /**
     * One session: the sensor's state (test parameters, the INTR2 pin, the BGE bins) and the
     * callback its events go to.
     */
    private class Session extends IQfpExtendedSession.Stub {
        private final IQfpExtendedSessionCallback callback;
        private final Map<Integer, String> params = new ConcurrentHashMap<>();
        private volatile int intr2Pin = integer("intr2.pin");
        /** The INTR2 node's text and write time when the pin last took a value. */
        private volatile String intr2NodeSeen = intr2Node();
        private volatile int bgeFilledBins = integer("bge.bins");
        private volatile int bgeFirstTimestamp = integer("bge.timestamp");
        private volatile int frameNumber;

        Session(IQfpExtendedSessionCallback callback) {
            this.callback = callback;
        }

        @Override
        public byte[] openFramework() {
            return ints(integer("framework.status"));
        }

        @Override
        public byte[] handlePVCmd(byte[] cmd) {
            return ints(0, integer("pv"), integer("subPv"));
        }

        @Override
        public byte[] processRequest(byte[] cmd) {
            ByteBuffer request = ByteBuffer.wrap(cmd).order(ByteOrder.LITTLE_ENDIAN);
            int cmdId = request.getInt();
            switch (cmdId) {
                case 410: // process id
                    return ints(0);
                case 415: // command versions: request id, command, count of ints, (id, version) pairs
                    return ints(415, 1, 2, 308, integer("cmd.308.version"));
                case 308: // sensor properties
                    return sensorProperties(request.getInt());
                default:
                    return ints(QFP_ERR_UNKNOWN_COMMAND, 0);
            }
        }

        /**
         * A write to the INTR2 sysfs node drives the pin as the device's driver does: "1" high,
         * "3" or "0" low, unless the line is stuck. A write newer than the last pull decides.
         */
        private void followIntr2Node() {
            String node = intr2Node();
            if (node.equals(intr2NodeSeen)) {
                return;
            }
            intr2NodeSeen = node;
            if (!intr2FollowsPull()) {
                return;
            }
            if (node.startsWith("1")) {
                intr2Pin = 1;
            } else if (node.startsWith("3") || node.startsWith("0")) {
                intr2Pin = 0;
            }
        }

        private boolean intr2FollowsPull() {
            return Boolean.parseBoolean(profile.getProperty("intr2.followsPull", "true"));
        }

        private String intr2Node() {
            Path node = Paths.get(ShadowOemTypeXiaomi.NODE);
            try {
                return new String(Files.readAllBytes(node), StandardCharsets.UTF_8) + "@"
                        + Files.getLastModifiedTime(node);
            } catch (IOException e) {
                return "";
            }
        }

        private byte[] sensorProperties(int version) {
            int supported = integer("cmd.308.version");
            if (version < 1 || version > supported) {
                return ints(QFP_ERR_VERSION_MISMATCH, supported);
            }
            ByteBuffer reply = reply(3 * Integer.BYTES + 2 * SERIAL_LEN);
            reply.putInt(0).putInt(version).putInt(integer("chip.serialId"));
            reply.put(field(profile.getProperty("chip.serial", ""), SERIAL_LEN));
            reply.put(field(profile.getProperty("sensor.id", ""), SERIAL_LEN));
            return reply.array();
        }

        @Override
        public byte[] calibTest(byte[] type) throws android.os.RemoteException {
            ByteBuffer request = ByteBuffer.wrap(type).order(ByteOrder.LITTLE_ENDIAN);
            int test = request.getInt();
            // The commands the profile lists under remote.error fail as a call to a dead service does.
            for (String failing : profile.getProperty("remote.error", "").split(",")) {
                if (failing.trim().equals(String.valueOf(test))) {
                    throw new android.os.DeadObjectException();
                }
            }
            switch (test) {
                case 0: // test mode init
                case 1: // test mode deinit
                case 32: // INTR1 ping
                    return ints(0);
                case 2: { // parameter set: key, length, text
                    int key = request.getInt();
                    byte[] value = new byte[request.getInt()];
                    request.get(value);
                    params.put(key, new String(value, StandardCharsets.UTF_8));
                    return ints(0);
                }
                case 3: { // parameter get: the value as plain text
                    int key = request.getInt();
                    String value = params.getOrDefault(key, profile.getProperty("param." + key, "0"));
                    return value.getBytes(StandardCharsets.UTF_8);
                }
                case 4: { // digital: status, ASIC id, 16-bit serial
                    ByteBuffer reply = reply(10);
                    reply.putInt(0).putInt(integer("asic.id")).putShort((short) integer("asic.serial"));
                    return reply.array();
                }
                case 8: { // temperature: status, average, offset, no regions
                    ByteBuffer reply = reply(24);
                    reply.putInt(integer("temperature.status")).putDouble(number("temperature.avg"))
                            .putDouble(number("temperature.offset")).putInt(0);
                    return reply.array();
                }
                case 9:
                    return imageQuality();
                case 16: // BGE calibration: a calibration that succeeds writes every bin anew
                    int status = integer("bge.calibration.status");
                    if (status == 0) {
                        bgeFirstTimestamp = Math.max((int) (System.currentTimeMillis() / 1000),
                                bgeFirstTimestamp + BGE_BINS_PER_REGION);
                        bgeFilledBins = BGE_BINS_PER_REGION;
                    }
                    return ints(status);
                case 17:
                    return previewFrame();
                case 22:
                    return bgeStatus();
                case 29: { // OTP value of the code selected under key 73
                    String code = params.get(73);
                    String value = code == null ? null : profile.getProperty("otp." + code);
                    if (value == null) {
                        return ints(1);
                    }
                    ByteBuffer reply = reply(12);
                    reply.putInt(0).putDouble(Double.parseDouble(value.trim()));
                    return reply.array();
                }
                case 33: // INTR1 ping result
                    return ints(integer("intr1.pingResult"));
                case 34: { // versions: status, then four 256-byte fields
                    ByteBuffer reply = reply(4 + 4 * VERSION_LEN);
                    reply.putInt(0);
                    for (String key : new String[]{"version.m1", "version.qfs", "version.fw", "version.rawfw"}) {
                        reply.put(field(profile.getProperty(key, ""), VERSION_LEN));
                    }
                    return reply.array();
                }
                case 38: // DMAI background scan
                case 39: // DMAI foreground scan
                    scan();
                    return ints(integer("dmai.scan.status"));
                case 40:
                    return dmaiMetrics();
                case 45:
                    return contamination();
                case 48: { // cutoff lpmm: status, then cutoff and average MTF
                    ByteBuffer reply = reply(20);
                    reply.putInt(integer("cutoff.status")).putDouble(number("cutoff.lpmm"))
                            .putDouble(number("cutoff.mtfAvg"));
                    return reply.array();
                }
                case 61: // ASIC memory: status, result, first failure, expected, actual
                    return ints(integer("asic.memory.status"), integer("asic.memory.result"),
                            integer("asic.memory.firstFail"), integer("asic.memory.expected"),
                            integer("asic.memory.actual"));
                case 62: // rolling checker noise: status, score in thousandths
                    scan();
                    return ints(integer("rcnt.status"), (int) Math.round(number("rcnt.score") * 1000));
                case 67: // INTR2 state: return code, pin state
                    followIntr2Node();
                    return ints(0, intr2Pin);
                case 70: { // aline background: status, EMD frequency
                    ByteBuffer reply = reply(12);
                    reply.putInt(integer("aline.status")).putDouble(number("aline.emd"));
                    return reply.array();
                }
                case 73: // dot detector: status, dbias type and size, drgd type and size
                    return ints(integer("dot.status"), integer("dot.dbias.type"), integer("dot.dbias.size"),
                            integer("dot.drgd.type"), integer("dot.drgd.size"));
                case 74: { // INTR2 pull: the pin follows the pull unless the line is stuck
                    int pull = request.getInt();
                    followIntr2Node();
                    if (intr2FollowsPull()) {
                        intr2Pin = pull;
                    }
                    return ints(0);
                }
                case 87: // wafer CRC: status, actual, expected
                    return crc(integer("wafer.crc.actual"), integer("wafer.crc.expected"));
                case 88: // module CRC: status, computed, expected
                    return crc(integer("module.crc.computed"), integer("module.crc.expected"));
                case 90: { // BGE bin inspection: status, score, result (-2 for a bin never written)
                    int bin = request.getInt();
                    ByteBuffer reply = reply(16);
                    reply.putInt(integer("bge.status")).putDouble(number("bge.bin.score"))
                            .putInt(bin >= 0 && bin < bgeFilledBins ? 0 : -2);
                    return reply.array();
                }
                default:
                    return ints(QFP_ERR_UNKNOWN_COMMAND);
            }
        }

        private byte[] crc(int checksum, int expected) {
            return ints(checksum == expected ? 0 : 1, checksum, expected);
        }

        /** Status, region count, four doubles per region, rotation, coverage, 16-bit x and y. */
        private byte[] imageQuality() {
            int regions = integer("iq.regions");
            ByteBuffer reply = reply(8 + 32 * regions + 16 + 4);
            reply.putInt(integer("iq.status")).putInt(regions);
            for (int i = 0; i < regions; i++) {
                reply.putDouble(number("iq.snr")).putDouble(number("iq.dsnr"))
                        .putDouble(number("iq.signal")).putDouble(number("iq.noise"));
            }
            reply.putDouble(number("iq.rotation")).putDouble(number("iq.coverage"));
            reply.putShort((short) integer("iq.x")).putShort((short) integer("iq.y"));
            // A profile's iq.replyLength cuts the reply short, as a sensor that sends less than its count implies does.
            return profile.containsKey("iq.replyLength") ? Arrays.copyOf(reply.array(), integer("iq.replyLength")) : reply.array();
        }

        /** Status, then per region its temperature, the bin to replace and 16 bins. */
        private byte[] bgeStatus() {
            int regions = integer("bge.regions");
            int temperature = (int) Math.round(number("temperature.avg") * 1000);
            ByteBuffer reply = reply(8 + regions * (8 + BGE_BINS_PER_REGION * 12));
            reply.putInt(integer("bge.status")).putInt(regions);
            for (int region = 0; region < regions; region++) {
                reply.putInt(temperature).putInt(bgeFilledBins % BGE_BINS_PER_REGION);
                for (int bin = 0; bin < BGE_BINS_PER_REGION; bin++) {
                    reply.putInt(bin < bgeFilledBins ? bgeFirstTimestamp + bin : 0)
                            .putInt(temperature).putInt(0);
                }
            }
            return reply.array();
        }

        /** Status, then a short result and the metric block, each metric from the profile. */
        private byte[] dmaiMetrics() {
            ByteBuffer reply = reply(4 + 202);
            reply.putInt(integer("dmai.status")).putShort((short) 0);
            for (String[] metric : DMAI_METRICS) {
                if (metric[0].equals("i")) {
                    reply.putInt(integer("dmai." + metric[1]));
                } else {
                    reply.putDouble(number("dmai." + metric[1]));
                }
            }
            return reply.array();
        }

        /** Status, then weak, strong, score and result for Emi, Liquids and Solids, then the contaminant. */
        private byte[] contamination() {
            ByteBuffer reply = reply(92);
            reply.putInt(integer("contamination.status"));
            for (String classifier : new String[]{"emi", "liquids", "solids"}) {
                String key = "contamination." + classifier + ".";
                reply.putDouble(number(key + "weak")).putDouble(number(key + "strong"))
                        .putDouble(number(key + "score")).putInt(integer(key + "result"));
            }
            reply.putInt(integer("contamination.contaminant"));
            return reply.array();
        }

        /** Status, width, height, length, scan type, fake score, debug count, then 8-bit pixels. */
        private byte[] previewFrame() {
            scan();
            int width = integer("preview.width");
            int height = integer("preview.height");
            ByteBuffer reply = reply(28 + width * height);
            reply.putInt(0).putInt(width).putInt(height).putInt(width * height).putInt(0)
                    .putFloat(0f).putInt(0);
            reply.put(frame(width, height, frameNumber++));
            return reply.array();
        }

        @Override
        public IQfpExtendedCancellationSignal captureAirImage(int version, int command) throws android.os.RemoteException {
            scan();
            // The reply to the versioned command: cmd, version, config1, config2, flags.
            callback.onAirImageCapture(integer("qdb.status"), command,
                    ints(command, version, 0, 0, integer("qdb.flags")));
            return new Capture();
        }

        /** Sends one 64-byte-header sub-image per frame until the returned signal is cancelled. */
        @Override
        public IQfpExtendedCancellationSignal captureImage(int type, int timeout_s) {
            Capture capture = new Capture();
            int width = integer("preview.width");
            int height = integer("preview.height");
            new Thread(() -> {
                while (!capture.cancelled) {
                    scan();
                    ByteBuffer record = reply(64 + width * height);
                    record.putShort((short) width).putShort((short) height).putShort((short) 8)
                            .putShort((short) 500).putInt(0).putInt(width * height).putLong(0)
                            .putLong(frameNumber).putInt(1).putInt(width / 2).putInt(height / 2)
                            .putInt(0).putInt(0).putInt(width).putInt(height).putInt(8);
                    record.put(frame(width, height, frameNumber++));
                    synchronized (capture) {
                        if (capture.cancelled) {
                            return;
                        }
                        try {
                            callback.onCaptureImage(0, 0, 1, record.array());
                        } catch (android.os.RemoteException e) {
                            return;
                        }
                    }
                }
            }, "HalStandIn-capture").start();
            return capture;
        }

        // Calls the app never makes.

        @Override
        public String getConfigValue(String key) {
            return null;
        }

        @Override
        public int setConfigValue(String key, String value) {
            return 0;
        }

        @Override
        public EnrollRecord getEnrollRecord(String username) {
            return null;
        }

        @Override
        public IQfpExtendedCancellationSignal asyncProcessRequest(byte[] cmd) {
            return null;
        }

        @Override
        public int registerDebugDataCallback(IQfpExtendedSessionCallback peerCb) {
            return 0;
        }

        @Override
        public int closeFramework() {
            return 0;
        }

        @Override
        public int toggleIRQ(int type, int cmd) {
            return 0;
        }

        @Override
        public IQfpExtendedCancellationSignal captureHRM(int timeout) {
            return null;
        }

        @Override
        public IQfpExtendedCancellationSignal tieUntie(int operation, String fpId, AuthToken myHat,
                int UserId, int groupId, int flags, int[] args) {
            return null;
        }

        @Override
        public IQfpExtendedCancellationSignal retrieveTiedFingerList(int flags, String realm) {
            return null;
        }

        @Override
        public IQfpExtendedCancellationSignal updateQfsSetting(int opcode, AuthToken hat, int id,
                int size, byte[] data) {
            return null;
        }

        @Override
        public IQfpExtendedCancellationSignal retrieveQfsSetting(int opcode, int id, long authenId) {
            return null;
        }

        @Override
        public IQfpExtendedCancellationSignal startForceSense(int saOrPaCmd, int onFingerPresentCmd) {
            return null;
        }

        @Override
        public int notifyForceSense(int paCmd, int onFingerPresentCmd, int force, byte[] info) {
            return 0;
        }

        @Override
        public int setTouchInfo(int event, int onFingerPresentCmd, int size, byte[] info) {
            return 0;
        }

        @Override
        public IQfpExtendedCancellationSignal startStylus(int defaultEvent) {
            return null;
        }

        @Override
        public int notifyStylus(int paCmd, int onFingerPresentCmd, byte[] info) {
            return 0;
        }

        @Override
        public int getInterfaceVersion() {
            return VERSION;
        }

        @Override
        public String getInterfaceHash() {
            return HASH;
        }
    }
}
