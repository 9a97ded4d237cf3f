/*
 * Adapts a FileChannel to the SeekableByteChannel interface: position, read, write, isOpen and
 * close pass straight to the wrapped channel, while size() and getFileName() return values fixed
 * at construction.
 */
package org.jcodec;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FileChannelWrapper implements SeekableByteChannel {
    private FileChannel ch;
    private String file;
    private long wantedSize;

    public FileChannelWrapper(FileChannel fileChannel, String file, long wantedSize) throws FileNotFoundException {
        this.ch = fileChannel;
        this.file = file;
        this.wantedSize = wantedSize;
    }

    @Override
    public long size() {
        // Not read from the channel, so it stays the constructor value even after writes grow the
        // file or setFileChannel swaps channels.
        return this.wantedSize;
    }

    @Override
    public void close() throws IOException {
        this.ch.close();
    }

    @Override
    public boolean isOpen() {
        return this.ch.isOpen();
    }

    @Override
    public long position() throws IOException {
        return this.ch.position();
    }

    @Override
    public SeekableByteChannel position(long newPosition) throws IOException {
        this.ch.position(newPosition);
        return this;
    }

    @Override
    public int read(ByteBuffer byteBuffer) throws IOException {
        return this.ch.read(byteBuffer);
    }

    @Override
    public int write(ByteBuffer byteBuffer) throws IOException {
        return this.ch.write(byteBuffer);
    }

    @Override
    public String getFileName() {
        return this.file;
    }

    @Override
    public void setFileChannel(FileChannel fileChannel) {
        // Later calls go to the new channel; the previous one is not closed here.
        this.ch = fileChannel;
    }
}
