package org.jcodec;

import java.nio.ByteBuffer;

/**
 * Box tagged "stts". What a() writes after the parent's part is a 32-bit entry count, then one
 * count/duration pair per entry.
 */
public class TimeToSampleBox extends c0 {
    private Entry2[] entries;

    /**
     * Leaves entries null, so a() throws NullPointerException unless the object is built with the
     * other constructor.
     */
    public TimeToSampleBox() {
        super(new i0(getFourcc()));
    }

    public TimeToSampleBox(Entry2[] entries) {
        super(new i0(getFourcc()));
        // Keeps the caller's array by reference, so changes made to it later show up in the next
        // write.
        this.entries = entries;
    }

    public static String getFourcc() {
        return "stts";
    }

    @Override
    public void a(ByteBuffer byteBuffer) {
        // Runs first, so whatever the parent writes comes before the entry count.
        super.a(byteBuffer);
        // Adds 4 + 8 * n bytes, so two entries take 4 + 16 = 20. If the buffer lacks that room,
        // putInt throws BufferOverflowException and leaves a partial write.
        byteBuffer.putInt(this.entries.length);
        for (Entry2 entry2 : this.entries) {
            byteBuffer.putInt(entry2.getSampleCount());
            byteBuffer.putInt(entry2.getSampleDuration());
        }
    }

    public static class Entry2 {
        int sampleCount;
        int sampleDuration;

        public Entry2(int sampleCount, int sampleDuration) {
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
