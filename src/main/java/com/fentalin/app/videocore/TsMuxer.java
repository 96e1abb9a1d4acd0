/*
 * Each mux call resets the output and returns only that frame's packets, each exactly 188 bytes,
 * so concatenating the results gives a continuous transport stream. Continuity counters per PID
 * persist across calls, so one muxer must serve the whole stream. The PES header carries a 90 kHz
 * PTS, and the first packet's adaptation field repeats that same time as the PCR.
 */
package com.fentalin.app.videocore;

import java.io.ByteArrayOutputStream;

/** Packs H.264 access units into MPEG-TS: PAT and PMT before each key frame, one PES per frame. */
final class TsMuxer {
    private static final int VIDEO_PID = 0x100;
    private static final int PMT_PID = 0x1000;
    /**
     * Holds one continuity counter for each possible 13-bit PID. header writes only the low four
     * bits of each.
     */
    private final int[] counters = new int[0x2000];
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    byte[] mux(byte[] frame, long ptsUs, boolean keyFrame) {
        out.reset();
        if (keyFrame) {
            table(0, new byte[]{0x00, (byte) 0xB0, 0x0D, 0x00, 0x01, (byte) 0xC1, 0x00, 0x00, 0x00, 0x01, (byte) 0xF0, 0x00});
            table(PMT_PID, new byte[]{0x02, (byte) 0xB0, 0x12, 0x00, 0x01, (byte) 0xC1, 0x00, 0x00, (byte) 0xE1, 0x00, (byte) 0xF0, 0x00,
                    0x1B, (byte) 0xE1, 0x00, (byte) 0xF0, 0x00});
        }
        // Converts microseconds to 90 kHz ticks, so 1,000,000 µs gives 90,000.
        long pts = ptsUs * 9 / 100;
        byte[] pes = new byte[14 + frame.length];
        // Builds a 14-byte PES header for a video stream: PES length 0 (unbounded), a PTS-only
        // flag, and a 5-byte PTS split into 3, 15 and 15 bits with marker bits.
        byte[] head = {0, 0, 1, (byte) 0xE0, 0, 0, (byte) 0x80, (byte) 0x80, 5, (byte) (0x21 | ((pts >> 29) & 0x0E)), (byte) (pts >> 22),
                (byte) (((pts >> 14) & 0xFE) | 1), (byte) (pts >> 7), (byte) (((pts << 1) & 0xFE) | 1)};
        System.arraycopy(head, 0, pes, 0, 14);
        System.arraycopy(frame, 0, pes, 14, frame.length);
        for (int pos = 0; pos < pes.length; ) {
            boolean first = pos == 0;
            // The first packet reserves a 7-byte adaptation field, one flags byte plus a 6-byte
            // PCR. Later packets start with none, written as -1, which leaves room for 184 bytes.
            int adaptation = first ? 7 : -1;
            int room = 184 - (adaptation + 1);
            int n = Math.min(room, pes.length - pos);
            // A short last chunk is pushed to the packet's end by growing the adaptation field
            // with stuffing. For example, 100 bytes left on a later packet gives room 184 and
            // adaptation -1 + 84 = 83.
            if (n < room) {
                adaptation += room - n;
            }
            byte[] packet = header(VIDEO_PID, first, adaptation >= 0);
            if (adaptation >= 0) {
                packet[4] = (byte) adaptation;
                int i = 5;
                if (adaptation > 0) {
                    // In the flags byte, 0x10 marks a PCR, and 0x50 adds random access for key
                    // frames. A field that is only stuffing gets 0.
                    packet[i++] = (byte) (first ? (keyFrame ? 0x50 : 0x10) : 0);
                }
                if (first) {
                    // The PCR base is the 33-bit PTS, followed by six reserved one-bits and a zero
                    // 9-bit extension.
                    byte[] pcr = {(byte) (pts >> 25), (byte) (pts >> 17), (byte) (pts >> 9), (byte) (pts >> 1), (byte) (((pts & 1) << 7) | 0x7E), 0};
                    System.arraycopy(pcr, 0, packet, i, 6);
                    i += 6;
                }
                // Fills the rest of the adaptation field with 0xFF stuffing.
                while (i < 5 + adaptation) {
                    packet[i++] = (byte) 0xFF;
                }
            }
            // The payload is placed at the end of the packet, so it takes exactly the space the
            // header and adaptation field leave.
            System.arraycopy(pes, pos, packet, 188 - n, n);
            pos += n;
            out.write(packet, 0, 188);
        }
        return out.toByteArray();
    }

    /**
     * Writes one PSI section as a single packet: pointer field 0, then the section, its CRC and
     * 0xFF fill.
     */
    private void table(int pid, byte[] section) {
        byte[] packet = header(pid, true, false);
        packet[4] = 0;
        System.arraycopy(section, 0, packet, 5, section.length);
        // The CRC covers every section byte and is stored big-endian right after the section.
        int crc = crc32(section);
        for (int i = 0; i < 4; i++) {
            packet[5 + section.length + i] = (byte) (crc >> (24 - 8 * i));
        }
        // 9 + section.length counts the 4 header bytes, the pointer byte, the section and the 4
        // CRC bytes.
        for (int i = 9 + section.length; i < 188; i++) {
            packet[i] = (byte) 0xFF;
        }
        out.write(packet, 0, 188);
    }

    private byte[] header(int pid, boolean start, boolean adaptation) {
        byte[] packet = new byte[188];
        packet[0] = 0x47;
        // Sets the payload-unit-start bit and places the PID's top five bits for PIDs up to
        // 0x1FFF.
        packet[1] = (byte) ((start ? 0x40 : 0) | (pid >> 8));
        packet[2] = (byte) pid;
        // 0x30 means an adaptation field plus payload and 0x10 means payload only. The counter
        // wraps modulo 16 for each PID.
        packet[3] = (byte) ((adaptation ? 0x30 : 0x10) | (counters[pid]++ & 0x0F));
        return packet;
    }

    /**
     * MPEG-2 CRC-32: polynomial 0x04C11DB7, most significant bit first, starting from all ones,
     * with no final inversion.
     */
    private static int crc32(byte[] data) {
        int crc = 0xFFFFFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 24;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x80000000) != 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
            }
        }
        return crc;
    }
}
