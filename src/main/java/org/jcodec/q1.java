package org.jcodec;

import java.io.IOException;
import java.nio.channels.ByteChannel;
import java.nio.channels.FileChannel;

public interface q1 extends ByteChannel {
    long O();

    long position() throws IOException;

    q1 position(long newPosition) throws IOException;

    String x();

    void x0(FileChannel fileChannel);
}
