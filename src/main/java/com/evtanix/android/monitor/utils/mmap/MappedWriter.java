/*
 * Appends bytes to a file through a memory-mapped buffer and can read back what was appended. The
 * first call to flush, isEnough, read or write creates the buffer: it creates the file if needed,
 * opens it read-write and maps a region from offset 0. The buffer position is the write offset.
 * write appends only when isEnough allows, read decodes the bytes before the position without
 * moving it, and flush forces the mapped bytes to the file. Setup and write failures are logged,
 * not thrown, so callers see dropped writes or null reads.
 */
package com.evtanix.android.monitor.utils.mmap;

import com.evtanix.android.monitor.utils.HXMonitorLogger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MappedWriter implements IMappedWriter {

    private static final String TAG = "Monitor.MappedWriter";
    private static final String NAME = "MappedWriter";
    private static final String LINE_SEPARATOR = "\n";

    /**
     * This is null when the writer is built with the no-argument constructor; prepare then returns
     * false and no buffer is ever mapped.
     */
    private File file;
    private long cacheSize;
    private RandomAccessFile accessFile;
    private FileChannel channel;

    // 首次使用时才创建映射缓存
    private final Lazy<MappedByteBuffer> bufferDelegate = LazyKt.lazy(new Function0<MappedByteBuffer>() {

        @Override
        public final MappedByteBuffer invoke() {
            // Kotlin's lazy keeps a null result as well, so after a failed creation every later
            // getBuffer returns null without retrying.
            MappedByteBuffer buffer = MappedWriter.this.createNewBuffer();
            if (buffer == null) {
                HXMonitorLogger.e("Monitor.MappedWriter", "createNewBuffer == null");
            }

            return buffer;
        }

    });

    private final MappedByteBuffer createNewBuffer() {
        try {
            if (!this.prepare()) {
                return null;
            } else {
                RandomAccessFile randomAccessFile = new RandomAccessFile(this.file, "rw");
                this.accessFile = randomAccessFile;
                this.channel = randomAccessFile != null ? randomAccessFile.getChannel() : null;
                // An existing file maps at most cacheSize of its length; a new, empty one maps
                // cacheSize, which grows the file to hold the messages.
                long length = accessFile != null && (channel = accessFile.getChannel()) != null ? channel.size() : 0L;
                // Example with cacheSize 12288: a 5000-byte file maps 5000 bytes, and a 20000-byte
                // file maps 12288.
                long size = length == 0L ? cacheSize : Math.min(length, cacheSize);
                HXMonitorLogger.d("Monitor.MappedWriter", "createNewBuffer size:" + size);
                FileChannel fileChannel = this.channel;
                // A new mapping starts at position 0, so writes begin at the start of the file
                // even when it already holds data.
                return fileChannel != null ? fileChannel.map(FileChannel.MapMode.READ_WRITE, 0L, size) : null;
            }
        } catch (Exception e) {
            HXMonitorLogger.printErrStackTrace("Monitor.MappedWriter", e, e.getMessage());
            return null;
        }
    }

    /**
     * 文件不存在时创建文件及其父目录
     */
    private final boolean prepare() throws IOException {
        File file = this.file;
        if (file != null) {
            // The result of mkdirs is ignored; if the directory is still missing, createNewFile
            // throws and createNewBuffer logs the error and returns null.
            if (!file.exists()) {
                File parentFile = file.getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }
                return file.createNewFile();
            }
            return true;
        }
        return false;
    }

    @Override
    public void close() {
        try {
            RandomAccessFile randomAccessFile = this.accessFile;
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }

            FileChannel fileChannel = this.channel;
            if (fileChannel != null) {
                fileChannel.close();
            }
        } catch (Exception e) {
            HXMonitorLogger.printErrStackTrace("Monitor.MappedWriter", e, e.getMessage());
        }

    }

    @Override
    public void flush() {
        try {
            // This may trigger the lazy mapping, creating the file if this is the first use.
            MappedByteBuffer buffer = this.getBuffer();
            if (buffer != null) {
                buffer.force();
            }
        } catch (Exception e) {
            HXMonitorLogger.printErrStackTrace("Monitor.MappedWriter", e, e.getMessage());
        }

    }

    @Override
    public boolean isEnough(byte[] data) {
        try {
            MappedByteBuffer buffer = this.getBuffer();
            // The strict less-than rejects data that would exactly fill the buffer: with 10 bytes
            // remaining, 9 bytes fit and 10 do not. Null data counts as fitting, and with no
            // buffer nothing fits.
            return buffer != null ? (data != null ? data.length < buffer.remaining() : true) : false;
        } catch (Exception e) {
            HXMonitorLogger.printErrStackTrace("Monitor.MappedWriter", e, e.getMessage());
            return false;
        }
    }

    @Override
    public String name() {
        File file = this.file;
        if (file != null) {
            return file.getName();
        } else {
            return "MappedWriter";
        }
    }

    @Override
    public void newLine() {
        // This goes through write, so the line break is dropped when the buffer has no room.
        byte[] data = "\n".getBytes(StandardCharsets.UTF_8);
        this.write(data);
    }

    @Override
    public String read() {
        MappedByteBuffer buffer = this.getBuffer();
        if (buffer != null) {
            // flip sets the limit to the saved position and rewinds to 0; after writing "ab\n"
            // (position 3), exactly those three bytes are decoded.
            int position = buffer.position();
            ((Buffer) buffer).flip();
            // Decoding moves the position to the limit. The lines after it restore the limit to
            // capacity and the position to the saved offset, or the next put would overflow at the
            // old limit.
            String text = StandardCharsets.UTF_8.decode(buffer).toString();
            ((Buffer) buffer).limit(buffer.capacity());
            ((Buffer) buffer).position(position);
            return text;
        } else {
            return null;
        }
    }

    @Override
    public void write(byte[] data) {
        // Data that does not fit is dropped whole and never partly written; put advances the
        // position for the next append.
        if (this.isEnough(data)) {
            try {
                MappedByteBuffer buffer = this.getBuffer();
                if (buffer != null) {
                    if (data != null) {
                        buffer.put(data);
                    }
                }
            } catch (Exception e) {
                HXMonitorLogger.printErrStackTrace("Monitor.MappedWriter", e, e.getMessage());
            }
        }

    }

    private final MappedByteBuffer getBuffer() {
        return this.bufferDelegate.getValue();
    }

    public MappedWriter(File file, long cacheSize) {
        this.file = file;
        this.cacheSize = cacheSize;
    }

    public MappedWriter(File file, long cacheSize, int defaultMask, DefaultConstructorMarker marker) {
        // Kotlin default-argument bridge: mask bit 1 replaces file with null, and bit 2 replaces
        // cacheSize with 12288, the DEFAULT_CACHE_SIZE value.
        this((defaultMask & 1) != 0 ? null : file, (defaultMask & 2) != 0 ? 12288L : cacheSize);
    }

    public MappedWriter() {
        // Mask 3 applies both defaults, giving a writer with no file whose reads return null and
        // whose writes are dropped.
        this(null, 0L, 3, null);
    }

    public static final MappedWriter.Companion Companion = new MappedWriter.Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
