/*
 * Converts host records, scan batches, probe states, snapshots and bootstrap data between model
 * objects and plain string-keyed maps and lists. Encoders produce maps, and top-level documents
 * carry version 1. Decoders read every field through the strict getters below, which throw
 * IllegalArgumentException naming the key when a field is absent or has the wrong type. Record
 * keys travel as four-string lists in the order hostname, type, network, service, and addresses
 * travel as hex strings of their raw bytes. ttl is clamped on both write and read, while probe
 * intervals and failure counts are clamped only on read.
 */
package app.net.codec;

import app.core.model.Bootstrap;
import app.core.model.Environment2;
import app.core.model.Generations;
import app.core.model.HostRecord;
import app.core.model.NetworkInfo;
import app.core.model.ProbeKey;
import app.core.model.ProbeState;
import app.core.model.Purpose;
import app.core.model.RecordKey;
import app.core.model.RecordType;
import app.core.model.ScanBatch;
import app.core.model.Snapshot;
import app.core.model.Task;
import app.net.json.JsonValue;

import f.b0.j0;
import f.b0.o;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 记录与映射之间的编解码
 */
public final class RecordCodec {

    /**
     * Single shared instance; the codec holds no other state, so decodeBatch and decodeSequences
     * call back through it freely.
     */
    public static final RecordCodec INSTANCE = new RecordCodec();

    private RecordCodec() {
    }

    /**
     * 创建记录
     */
    public final HostRecord decodeRecord(Map<String, ? extends Object> model) {

        // 创建
        return new HostRecord(

                // 键值
                new RecordKey(

                        // 主机名称
                        getString(model, "hostname"),

                        // 类型
                        RecordType.valueOf(getString(model, "type")),

                        // 网络
                        getString(model, "network"),

                        // 服务
                        getString(model, "service")
                ),

                // 地址
                this.parseAddresses(getList(model, "addresses")),

                // 纪元
                getLong(model, "epoch"),

                // 已过
                getLong(model, "elapsed"),

                // 有效期
                RangesKt.coerceIn(getLong(model, "ttl"), 0L, 600_000L),

                // 轮次
                getLong(model, "round"),

                // 策略
                getString(model, "policy"),

                // 序列
                getLong(model, "sequence")
        );
    }

    /**
     * 编码记录
     */
    public final Map<String, Object> encodeRecord(HostRecord record) {
        // Writes the same eleven keys that decodeRecord reads. ttl is clamped to 0..600000 here as
        // it is on decode, so 900000 is stored as 600000 and a negative value as 0, and addresses
        // go through formatAddresses as hex strings.
        return j0.h(
                TuplesKt.to("hostname", record.getKey().getHostname()),
                TuplesKt.to("type", record.getKey().getType().name()),
                TuplesKt.to("network", record.getKey().getNetwork()),
                TuplesKt.to("service", record.getKey().getService()),
                TuplesKt.to("addresses", this.formatAddresses(record.getAddresses())),
                TuplesKt.to("epoch", record.getEpoch()),
                TuplesKt.to("elapsed", record.getElapsed()),
                TuplesKt.to("ttl", RangesKt.coerceIn(record.getTtl(), 0L, 600_000L)),
                TuplesKt.to("round", record.getRound()),
                TuplesKt.to("policy", record.getPolicy()),
                TuplesKt.to("sequence", record.getSequence())
        );
    }

    /**
     * 编码记录集
     */
    public final Map<String, Object> encodeRecordSet(
            List<HostRecord> records,
            Map<RecordKey, Long> sequences,
            long floor,
            Map<String, Long> domainSequences,
            long maxSequence) {
        // Six entries in fixed order: version, records, sequences, floor, domainSequences and
        // maxSequence.
        Pair[] pairs = new Pair[6];
        pairs[0] = TuplesKt.to("version", 1L);
        // Records are encoded one by one with encodeRecord, keeping list order.
        ArrayList<Object> encodedRecords = new ArrayList<>(o.r(records, 10));
        for (HostRecord record : records) {
            encodedRecords.add(encodeRecord(record));
        }
        pairs[1] = TuplesKt.to("records", encodedRecords);
        // Each per-key sequence becomes an object holding the key as its four-string list plus the
        // number, which is the shape decodeSequences reads back.
        ArrayList<Object> encodedSequences = new ArrayList<>(sequences.size());
        for (Map.Entry<RecordKey, Long> entry : sequences.entrySet()) {
            RecordKey key = entry.getKey();
            long value = entry.getValue().longValue();
            encodedSequences.add(
                    j0.h(
                            TuplesKt.to(
                                    "key",
                                    INSTANCE.encodeRecordKey(key)
                            ),
                            TuplesKt.to(
                                    "sequence",
                                    value
                            )
                    )
            );
        }
        pairs[2] = TuplesKt.to("sequences", encodedSequences);
        // Long.MIN_VALUE 表示没有下限
        pairs[3] = TuplesKt.to("floor", floor > Long.MIN_VALUE ? Long.valueOf(floor) : null);
        // domainSequences is placed into the result as given, with no conversion.
        pairs[4] = TuplesKt.to("domainSequences", domainSequences);
        pairs[5] = TuplesKt.to("maxSequence", maxSequence);
        return j0.h(pairs);
    }


    /**
     * Rebuilds a ScanBatch from the map that encodeBatch writes. Any missing field, non-string
     * type name, or malformed record or address aborts the whole batch with an exception.
     */
    public final ScanBatch decodeBatch(Map<String, ? extends Object> model) {
        long round = this.getLong(model, "round");
        // Network name, epoch and connected flag are stored flat in the batch map and regrouped
        // into NetworkInfo here.
        NetworkInfo network = new NetworkInfo(
                this.getString(model, "network"),
                this.getLong(model, "networkEpoch"),
                this.getBoolean(model, "connected")
        );
        List<Object> typeNames = this.getList(model, "types");
        ArrayList<RecordType> types = new ArrayList<>(o.r(typeNames, 10));
        for (Object item : typeNames) {
            // A non-string entry is rejected here, and an unknown name still fails inside
            // RecordType.valueOf.
            String name = item instanceof String ? (String) item : null;
            if (name == null) {
                throw new IllegalArgumentException("Invalid record type");
            }
            types.add(RecordType.valueOf(name));
        }
        Set typeSet = o.I0(types);
        List<Object> recordModels = this.getList(model, "records");
        ArrayList<HostRecord> records = new ArrayList<>(o.r(recordModels, 10));
        for (Object item : recordModels) {
            // Each element must itself be a map, or asObject throws; decodeRecord then applies its
            // own field checks.
            records.add(INSTANCE.decodeRecord(INSTANCE.asObject(item)));
        }
        // Initial addresses use the same hex form as record addresses.
        Set initial = o.I0(this.parseAddresses(this.getList(model, "initial")));
        // count is optional: an absent key and an explicit null both give null. A present value
        // must be a JSON integer, and it is cast to int, which keeps only its low 32 bits.
        Integer count = model.get("count") == null ? null : Integer.valueOf((int) this.getLong(model, "count"));
        boolean completed = this.getBoolean(model, "completed");
        return new ScanBatch(
                round,
                network,
                typeSet,
                records,
                initial,
                count,
                completed
        );
    }

    /**
     * Inverse of decodeBatch: network info is flattened into network, networkEpoch and connected,
     * types are written by enum name, and count may be written as null.
     */
    public final Map<String, Object> encodeBatch(ScanBatch batch) {
        Iterable types = batch.getTypes();
        ArrayList<Object> typeNames = new ArrayList<>(o.r(types, 10));
        for (RecordType type : (Iterable<RecordType>) types) {
            typeNames.add(type.name());
        }
        Iterable records = batch.getRecords();
        ArrayList<Object> encodedRecords = new ArrayList<>(o.r(records, 10));
        for (HostRecord record : (Iterable<HostRecord>) records) {
            encodedRecords.add(encodeRecord(record));
        }
        return j0.h(
                TuplesKt.to("round", batch.getRound()),
                TuplesKt.to("network", batch.getNetwork().getNetwork()),
                TuplesKt.to("networkEpoch", batch.getNetwork().getNetworkEpoch()),
                TuplesKt.to("connected", batch.getNetwork().isConnected()),
                TuplesKt.to("types", typeNames),
                TuplesKt.to("records", encodedRecords),
                TuplesKt.to("initial", this.formatAddresses(o.E0(batch.getInitial()))),
                TuplesKt.to("count", batch.getCount()),
                TuplesKt.to("completed", batch.isCompleted())
        );
    }

    /**
     * Wraps the encoded batches with version 1 and maxSequence; checkVersion rejects any other
     * version.
     */
    public final Map<String, Object> encodeBatches(List<ScanBatch> batches, long maxSequence) {
        Pair<String, Long> version = TuplesKt.to("version", 1L);
        ArrayList<Object> encodedBatches = new ArrayList<>(o.r(batches, 10));
        for (ScanBatch batch : batches) {
            encodedBatches.add(this.encodeBatch(batch));
        }
        return j0.h(version, TuplesKt.to("batches", encodedBatches), TuplesKt.to("maxSequence", maxSequence));
    }

    public final Map<String, Object> encodeSnapshot(Snapshot snapshot, Collection<Task> tasks) {
        Pair[] pairs = new Pair[7];
        Long version = 1L;
        pairs[0] = TuplesKt.to("version", version);
        // version and invalidationVersion both hold the same value, 1.
        pairs[1] = TuplesKt.to("invalidationVersion", version);
        pairs[2] = TuplesKt.to("emergencyVersion", snapshot.getEmergencyVersion());
        pairs[3] = TuplesKt.to("startTime", snapshot.getStartTime());
        pairs[4] = TuplesKt.to("endTime", snapshot.getEndTime());
        pairs[5] = TuplesKt.to("domains", o.w0(snapshot.getDomains()));
        // Each task maps its domain to the task kind's name. A later task with the same domain
        // replaces the earlier value, and the map keeps the order in which domains first appear.
        Map<Object, Object> taskKinds = new LinkedHashMap<>();
        for (Task task : tasks) {
            taskKinds.put(task.getDomain(), task.getKind().name());
        }
        pairs[6] = TuplesKt.to("tasks", taskKinds);
        return j0.h(pairs);
    }

    /**
     * 映射转整型
     *
     * @param map 输入模型
     * @return 整型
     */
    public final long getLong(Map<String, ? extends Object> map, String key) {
        Object value = map.get(key);
        // Only a JsonValue.JsonNumber counts, so a boxed Long or a string such as "5" is treated
        // as missing. Its text must also parse as a long, so "1.5" or a value beyond
        // Long.MAX_VALUE throws as well.
        JsonValue.JsonNumber jsonNumber = value instanceof JsonValue.JsonNumber ? (JsonValue.JsonNumber) value : null;
        Long readNumber = null;
        if (jsonNumber != null) {
            String text = jsonNumber.getText();
            if (text != null) {
                readNumber = StringsKt.toLongOrNull(text);
            }
        }
        if (readNumber == null) {
            throw new IllegalArgumentException("Missing integer " + key);
        }
        return readNumber;
    }
    /**
     * 读布尔值
     *
     * @param key 键
     */
    public final boolean getBoolean(Map<String, ? extends Object> input, String key) {
        Object value = input.get(key);
        // Only a real Boolean passes; the string "true", a missing key and null all throw.
        Boolean readBoolean = value instanceof Boolean ? (Boolean) value : null;
        if (readBoolean == null) {
            throw new IllegalArgumentException("Missing boolean " + key);
        }
        return readBoolean;
    }
    /**
     * 读字符串
     *
     * @param key 键
     * @return 字符串
     */
    public final String getString(Map<String, ? extends Object> map, String key) {
        Object value = map.get(key);
        // Any non-string value, including null, is reported as missing.
        String readString = value instanceof String ? (String) value : null;
        if (readString == null) {
            throw new IllegalArgumentException("Missing string " + key);
        }
        return readString;
    }
    /**
     * 读选字符串
     *
     * @param key 键
     * @return String or null
     */
    public final String getOptionalString(Map<String, ? extends Object> input, String key) {
        // Unlike getString, an absent or null value is allowed and yields null, but a present
        // non-string value still throws.
        Object value = input.get(key);
        if (value == null) {
            return null;
        }
        String readString = value instanceof String ? (String) value : null;
        if (readString == null) {
            throw new IllegalArgumentException("Invalid string " + key);
        }
        return readString;
    }
    /**
     * 取列表
     *
     * @param model 入参
     * @return 列表
     */
    public final List<Object> getList(Map<String, ? extends Object> model, String key) {
        Object value = model.get(key);
        // Any List is accepted and returned as is, with its elements unchecked; callers validate
        // each element themselves.
        List<Object> valueList = value instanceof List ? (List<Object>) value : null;
        if (valueList == null) {
            throw new IllegalArgumentException("Missing array " + key);
        }
        return valueList;
    }
    /**
     * 取对象
     *
     * @param value 入参
     * @return 映射
     */
    public final Map<String, Object> asObject(Object value) {
        Map<String, Object> valueMap = value instanceof Map ? (Map<String, Object>) value : null;
        if (valueMap == null) {
            throw new IllegalArgumentException("Expected object");
        }
        return valueMap;
    }
    /**
     * 检查版本
     *
     * @param model 入参
     */
    public final void checkVersion(Map<String, ? extends Object> model) {
        // Callers apply this to top-level documents. A version that is missing or not a JSON
        // integer throws from getLong, and any value other than 1 throws here.
        if (this.getLong(model, "version") != 1L) {
            throw new IllegalArgumentException("Unsupported file format version");
        }
    }
    /**
     * 解码序列
     *
     * @param model 入参
     * @return 键值到序列的映射
     */
    public final Map<RecordKey, Long> decodeSequences(Map<String, ? extends Object> model) {
        // Insertion-ordered; if a key appears twice, the later sequence wins.
        Map<RecordKey, Long> sequences = new LinkedHashMap<>();
        for (Object item : INSTANCE.getList(model, "sequences")) {
            Map<String, Object> entry = INSTANCE.asObject(item);
            // Each entry must be an object whose key is a list, and decodeRecordKey validates that
            // list.
            sequences.put(INSTANCE.decodeRecordKey(INSTANCE.getList(entry, "key")), INSTANCE.getLong(entry, "sequence"));
        }
        return sequences;
    }
    /**
     * 解码键值
     *
     * @param model 入参
     * @return 键值
     */
    public final RecordKey decodeRecordKey(List<? extends Object> model) {
        // Expects exactly four strings in the order encodeRecordKey writes them: hostname, type
        // name, network, service. The type name must match a RecordType constant.
        if (model.size() != 4) {
            throw new IllegalArgumentException("Invalid answer key");
        }
        ArrayList<String> parts = new ArrayList<>(o.r(model, 10));
        for (Object item : model) {
            String part = item instanceof String ? (String) item : null;
            if (part == null) {
                throw new IllegalArgumentException("Invalid answer key");
            }
            parts.add(part);
        }
            return new RecordKey(
                    parts.get(0),
                    RecordType.valueOf(parts.get(1)),
                    parts.get(2),
                    parts.get(3)
            );
    }
    /**
     * Fixed order that decodeRecordKey expects when reading the key back.
     */
    public final List<String> encodeRecordKey(RecordKey key) {
        return o.j(new String[]{key.getHostname(), key.getType().name(), key.getNetwork(), key.getService()});
    }
    /**
     * 解码地址
     *
     * @param list 入参
     * @return Addr List.
     */
    private final List<InetAddress> parseAddresses(List<? extends Object> list) {
        // The catch rethrows whatever was thrown without wrapping it. This includes the checked
        // UnknownHostException that InetAddress.getByAddress declares.
        try {
            ArrayList<InetAddress> addresses = new ArrayList<>(o.r(list, 10));
            for (Object item : list) {
                String hex = item instanceof String ? (String) item : null;
                if (hex == null) {
                    throw new IllegalArgumentException("Invalid address");
                }
                // IPv4 为 8 位十六进制，IPv6 为 32 位
                if (hex.length() != 8 && hex.length() != 32) {
                    throw new IllegalArgumentException("Invalid address length");
                }
                // Each pair of hex digits is one byte. "7f000001" gives 4 bytes (127, 0, 0, 1),
                // and a 32-digit string gives the 16 bytes of an IPv6 address.
                int size = hex.length() / 2;
                byte[] bytes = new byte[size];
                for (int i = 0; i < size; i++) {
                    int offset = i * 2;
                    // parseInt with radix 16 reads the pair, and the cast to byte maps 255 to -1.
                    // A non-hex pair such as "zz" throws NumberFormatException.
                    bytes[i] = (byte) Integer.parseInt(hex.substring(offset, offset + 2), 16);
                }
                // getByAddress picks IPv4 or IPv6 from the array length, which the check above
                // limits to 4 or 16 bytes.
                addresses.add(InetAddress.getByAddress(bytes));
            }
            return addresses;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    /**
     * 编码地址
     *
     * @param list 入参
     * @return 十六进制字符串列表
     */
    private final List<String> formatAddresses(List<? extends InetAddress> list) {
        Iterable iterable = o.O(list);
        ArrayList<String> formatted = new ArrayList<>(o.r(iterable, 10));
        for (InetAddress address : (Iterable<InetAddress>) iterable) {
            formatted.add(ArraysKt.joinToString(address.getAddress(), "", "", "", -1, "...", HexFormatter.INSTANCE));
        }
        return formatted;
    }


    /**
     * Writes every state under version 1; interval and discoveryFailures are written as stored and
     * are clamped only when decodeProbeState reads them.
     */
    public final Map<String, Object> encodeProbeStates(Collection<ProbeState> states) {
        Pair<String, Long> version = TuplesKt.to("version", 1L);
        ArrayList<Object> collection = new ArrayList<>(o.r(states, 10));
        for (ProbeState state : states) {
            collection.add(j0.h(
                    TuplesKt.to("purpose", state.getKey().getPurpose().name()),
                    TuplesKt.to("hostname", state.getKey().getHostname()),
                    TuplesKt.to("elapsed", state.getElapsed()),
                    TuplesKt.to("epoch", state.getEpoch()),
                    TuplesKt.to("interval", state.getInterval()),
                    TuplesKt.to("round", state.getRound()),
                    TuplesKt.to("discoveryFailures", state.getDiscoveryFailures())
            ));
        }
        return j0.h(version, TuplesKt.to("states", collection));
    }


    public final ProbeState decodeProbeState(Map<String, ? extends Object> model) {
        // An unknown purpose name makes valueOf throw before any other field is read.
        Purpose purpose = Purpose.valueOf(this.getString(model, "purpose"));
        String hostname = this.getString(model, "hostname");
        ProbeKey key = new ProbeKey(purpose, hostname);
        long elapsed = this.getLong(model, "elapsed");
        long epoch = this.getLong(model, "epoch");
        // Clamped to 60000..600000, so a stored 30000 becomes 60000 and 900000 becomes 600000.
        long interval = RangesKt.coerceIn(this.getLong(model, "interval"), 60_000L, 600_000L);
        long round = this.getLong(model, "round");
        // Failure counts apply only to the DISCOVERY purpose; every other purpose keeps 0.
        boolean discovery = this.getString(model, "purpose").equals(Purpose.DISCOVERY.name());
        int failures = 0;
        if (discovery) {
            if (model.containsKey("discoveryFailures")) {
                // A stored count is clamped to 0..5, so 7 becomes 5.
                failures = (int) RangesKt.coerceIn(this.getLong(model, "discoveryFailures"), 0L, 5L);
            } else {
                // 没有失败次数时按间隔推算
                long rawInterval = this.getLong(model, "interval");
                // With no stored count, failures come from the unclamped interval: up to 60000
                // keeps 0, 90000 gives 2, 200000 gives 3, 300000 gives 4, and anything above
                // 480000 gives 5.
                if (!(Long.MIN_VALUE <= rawInterval && rawInterval <= 60_000L)) {
                    if (60_001L <= rawInterval && rawInterval <= 120_000L) {
                        failures = 2;
                    } else if (120_001L <= rawInterval && rawInterval <= 240_000L) {
                        failures = 3;
                    } else if (240_001L <= rawInterval && rawInterval <= 480_000L) {
                        failures = 4;
                    } else {
                        failures = 5;
                    }
                }
            }
        }
        return new ProbeState(key, elapsed, epoch, interval, round, null, failures, 32, null);
    }

    /**
     * Key spellings such as environmentID and audience match the ones decodeEnvironment reads.
     */
    public final Map<String, Object> encodeBootstrap(Bootstrap bootstrap) {
        return j0.h(
                TuplesKt.to("version", 1L),
                TuplesKt.to("bootstrapDigest", bootstrap.getBootstrapDigest()),
                TuplesKt.to("environmentID", bootstrap.getEnvironmentId()),
                TuplesKt.to("audience", bootstrap.getAudience()),
                TuplesKt.to("rootPublicKey", bootstrap.getRootPublicKey()),
                TuplesKt.to("rootKeyID", bootstrap.getRootKeyId())
        );
    }

    /**
     * All four fields are required strings, and the generation text is handed to
     * Generations.Companion.parse.
     */
    public final Environment2 decodeEnvironment(Map<String, ? extends Object> model) {
        return new Environment2(
                this.getString(model, "environmentID"),
                this.getString(model, "audience"),
                Generations.Companion.parse(this.getString(model, "generation")),
                this.getString(model, "digest")
        );
    }

    // 不声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged even
        // when it is checked. The RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
