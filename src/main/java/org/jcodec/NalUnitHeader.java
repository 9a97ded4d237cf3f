/*
 * Splits one byte of an H.264 NAL unit header into its type and reference indicator.
 */
package org.jcodec;

import org.jcodec.codecs.h264.io.model.NALUnitType;

import java.nio.ByteBuffer;

public class NalUnitHeader {
    public NALUnitType nalUnitType;
    public int nalRefIdc;

    public NalUnitHeader(NALUnitType type, int refIdc) {
        this.nalUnitType = type;
        this.nalRefIdc = refIdc;
    }

    public static NalUnitHeader parse(ByteBuffer byteBuffer) {
        int i = byteBuffer.get() & 255;
        // For example, 0x65 gives type value 5 from the low five bits and ref idc 3 from bits 5-6.
        return new NalUnitHeader(NALUnitType.fromValue(i & 31), (i >> 5) & 3);
    }
}
