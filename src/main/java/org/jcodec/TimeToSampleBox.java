package org.jcodec;

import org.jcodec.containers.mp4.boxes.FullBox;
import org.jcodec.containers.mp4.boxes.Header;

import java.nio.ByteBuffer;

/**
 * Box tagged "stts". What doWrite() writes after the parent's part is a 32-bit entry count, then one
 * count/duration pair per entry.
 */
public class TimeToSampleBox extends FullBox {
    private TimeToSampleEntry[] entries;

    /**
     * Leaves entries null, so doWrite() throws NullPointerException unless the object is built with the
     * other constructor.
     */
    public TimeToSampleBox() {
        super(new Header(fourcc()));
    }

    public TimeToSampleBox(TimeToSampleEntry[] entries) {
        super(new Header(fourcc()));
        // Keeps the caller's array by reference, so changes made to it later show up in the next
        // write.
        this.entries = entries;
    }

    public static String fourcc() {
        return "stts";
    }

    @Override
    public void doWrite(ByteBuffer byteBuffer) {
        // Runs first, so whatever the parent writes comes before the entry count.
        super.doWrite(byteBuffer);
        // Adds 4 + 8 * n bytes, so two entries take 4 + 16 = 20. If the buffer lacks that room,
        // putInt throws BufferOverflowException and leaves a partial write.
        byteBuffer.putInt(this.entries.length);
        for (TimeToSampleEntry entry : this.entries) {
            byteBuffer.putInt(entry.getSampleCount());
            byteBuffer.putInt(entry.getSampleDuration());
        }
    }

    @Override
    public int estimateSize() {
        return 16 + this.entries.length * 8;
    }

    public static class TimeToSampleEntry {
        int sampleCount;
        int sampleDuration;

        public TimeToSampleEntry(int sampleCount, int sampleDuration) {
            this.sampleCount = sampleCount;
            this.sampleDuration = sampleDuration;
        }

        public int getSampleCount() {
            return this.sampleCount;
        }

        public int getSampleDuration() {
            return this.sampleDuration;
        }
    }
}
