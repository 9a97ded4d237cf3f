/*
 * A ByteChannel that also reports its size and a movable position, names its file and accepts a
 * FileChannel.
 */
package org.jcodec;

import java.io.IOException;
import java.nio.channels.ByteChannel;
import java.nio.channels.FileChannel;

public interface SeekableByteChannel extends ByteChannel {
    long size();

    long position() throws IOException;

    SeekableByteChannel position(long newPosition) throws IOException;

    String getFileName();

    void setFileChannel(FileChannel fileChannel);
}
